/*
 * Fragment whose view starts a GenreLoadTask when a network is available. The task fills genres on
 * a worker thread and then sets adapter and gridView, so those fields stay null until it finishes.
 * Without a connection only a toast is shown, and no genres are loaded.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.morskyi.ficapp.R;

/**
 * Shows a grid of popular-list genres, loaded once when onCreateView inflates the layout.
 */
public class PopularFragment extends Fragment {
     /**
      * Static, so the most recently inflated view is shared by every instance, and GenreLoadTask
      * looks up the grid in it.
      */
     static View fragmentView;
     /**
      * GenreLoadTask appends to this list on its worker thread and then wraps it in
      * NameListAdapter.
      */
     List genres = new ArrayList();
     GridView gridView;
     NameListAdapter adapter;
     AuthorItem currentGenre;
     private List fanfics = new ArrayList();
     private HashMap cache = new HashMap();
     List popularFanfics = new ArrayList();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView  = inflater.inflate(R.layout.popular_fragment, container, false);
        if (isNetworkAvailable()) {
            // The single empty-string argument is ignored, because GenreLoadTask always fetches
            // the same page.
            new GenreLoadTask(this).execute(new String[]{""});
        } else {
            Toast.makeText(getActivity(), "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
        }
       return fragmentView;
    }

    /**
     * Returns true only when an active network exists and is connected or connecting. getActivity
     * must be non-null, so call this only while the fragment is attached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
}
