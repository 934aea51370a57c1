/*
 * Builds the screen listing fandoms and genres. Each time the view is created, the group titles
 * and item lists are reset, and a FandomLoadTask is started when a network is available. The task
 * fills fanficList, genreList and categoryMap and then installs the adapter into rootView. The
 * static rootView is shared by every instance, so the task reads whichever view was created last.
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
import android.widget.ExpandableListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.morskyi.ficapp.R;

public class FanficFragment extends Fragment{
    List fanficList = new ArrayList();
    List genreList = new ArrayList();
    List titles = new ArrayList();
    /**
     * This map is not cleared here; each load overwrites its two keys with the refilled lists.
     */
    HashMap categoryMap = new HashMap();
    FanficExpandableAdapter adapter;
    ExpandableListView expandableList;
    /**
     * Static, so FandomLoadTask reaches it through the class rather than the instance.
     */
    static View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.fanfic_fragment, container, false);

        // A view built again starts from empty lists, so no group or entry shows twice.
        titles.clear();
        fanficList.clear();
        genreList.clear();
        // The order is significant: group 0 opens category screens and every other group opens
        // genre screens.
        titles.add("Категории");
        titles.add("Жанры");

        if(isOnline()){
            FandomLoadTask loader = new FandomLoadTask(this);
            // No arguments are passed; the task uses its own fixed address.
            loader.execute();
        }else{
            Toast.makeText(getActivity(), "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }
    public boolean isOnline(){
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);      //Получаем менеджер подключений
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // With no active network, netInfo is null and the answer is false; a connection still
        // being set up counts as online.
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
