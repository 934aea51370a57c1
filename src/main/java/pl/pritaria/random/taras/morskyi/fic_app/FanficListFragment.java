package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;

import pl.morskyi.ficapp.R;

/**
 * Paged list of fanfics: onCreateView requests the first page, and each further page is requested
 * once the list is scrolled to its end.
 */
public class FanficListFragment extends Fragment implements AbsListView.OnScrollListener {
    static View mainView;
    static View footerView;
    public static SharedPreferences.Editor prefsEditor;
    static String userNameKey = "user_name_pref";
    static String passwordKey = "password_pref";
    public static String startPage = "0";
    static String phpSessionKey = "phpsessid_pref";
    static String cfduidKey = "CFDUID_PREF";
    List fanfics = new ArrayList();
    Document document;
    ListView listView;
    SharedPreferences prefs;
    int lastItemCount;
    private int previousTotal = 0;
    private int visibleThreshold = 0;
    boolean loading = true;
    int pageNumber = 1;
    private int previousFirstVisible;
    String url;
    FanficAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.main_fragment, container, false);
        footerView = inflater.inflate(R.layout.footer, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsEditor = prefs.edit();
        // Without a connection no task starts, so the scroll listener is never attached and no
        // later page loads either.
        if (isNetworkAvailable()) {
            new FanficListLoadTask(this).execute(new String[]{"https://ficbook.net/all_fanfiction"});
        } else {
            Toast.makeText(getActivity(), "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
        }
        return mainView;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // loading starts true. Rows from the first page clear it and move pageNumber to 2, so the
        // first scroll request asks for p=2. A page that arrives with no rows leaves loading true,
        // and no further page is requested; one that did not arrive clears it again.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
            pageNumber++;
        }
        // Near the end of the list: load the next page
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // With visibleThreshold 0 this runs only once the last row is visible: total 21, 8
            // visible and first 13 give 21 - 8 = 13 <= 13.
            loading = true;
            Log.d("end", "end");
            new FanficListLoadTask(this).execute(new String[]{"https://ficbook.net/all_fanfiction?p=" + pageNumber});
            previousFirstVisible = firstVisibleItem;
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
