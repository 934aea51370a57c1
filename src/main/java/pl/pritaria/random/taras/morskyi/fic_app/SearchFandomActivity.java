/*
 * Lists fandoms that SearchFandomLoadTask fetches, passing the current query to each load.
 * onCreate starts the first load with an empty query when online, sets up the drawer, and attaches
 * a FandomTextWatcher to the search field. When onScroll is called as the list's scroll listener,
 * canLoad and lastTotal let it start one more load each time the user reaches the end after the
 * row count has grown. The Search action shows the field and sets searchOpen, and onBackPressed
 * checks that flag so Back hides the field before it leaves the screen.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.morskyi.ficapp.R;

public class SearchFandomActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
    List items = new ArrayList<>();
    //Fandoms
    String url = "https://ficbook.net/ajax/fandoms/fandoms";
    HttpRequestHelper client = new HttpRequestHelper();
    int page = 1;
    JSONObject jsonResult;
    JSONArray jsonArray = null;
    String drawerOpenTitle;
    String drawerCloseTitle;
    EditText searchField;
    String[] drawerTitles;
    ListView listView;
    AuthorItem currentItem;
    GroupAdapter adapter;
    private int firstVisible;
    /**
     * True while waiting for the row count to grow, false once it has grown; false arms the
     * end-of-list check in onScroll.
     */
    boolean canLoad = true;
    /**
     * Row count recorded at the last growth; the end check is armed again only once totalItemCount
     * goes above it.
     */
    private int lastTotal = 0;
    /**
     * How many rows before the end a load fires; 0 means only once the last row is in view.
     */
    private int visibleThreshold = 0;
    /**
     * Passed to every load task; it starts empty, so the first load runs with no text.
     */
    String query = "";
    SearchFandomLoadTask loadTask;
    /**
     * 1 while the search field is shown after the Search action, 0 otherwise.
     */
    int searchOpen = 0;
    EditText searchInput;
    SharedPreferences prefs;
    String userName;
    static String userNamePref = "user_name_pref";
    static String passwordPref = "password_pref";
    public static SharedPreferences.Editor editor;
    public static String defaultValue = "0";
    static String phpsessidPref = "phpsessid_pref";
    static String cfduidPref = "CFDUID_PREF";
    public static int noValue = -1;

    /**
     * Returns false when there is no active network, and otherwise whether that network is
     * connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // With the search field open, Back hides it and clears its focus; only a second Back
        // leaves the screen.
        if (searchOpen == 1) {
            searchInput.clearFocus();
            searchInput.setVisibility(View.GONE);
            searchOpen = 0;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.author_list_view);
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        searchInput = (EditText) findViewById(R.id.inputSearch);
        listView = (ListView) findViewById(R.id.lvAuthor);

        if(isOnline()) {
            // Only this first task is kept in loadTask; the loads that onScroll starts are not
            // stored.
            loadTask = new SearchFandomLoadTask(this);
            loadTask.execute(query);
        } else {
            Toast.makeText(getApplicationContext(), "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
        }

        setupDrawer();

        // Same id as searchInput, so the watcher listens to the field that the Search action
        // reveals.
        searchField = (EditText) findViewById(R.id.inputSearch);
        searchField.addTextChangedListener(new FandomTextWatcher(this));
    }

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private List drawerItems;

    Intent intent;
    Fragment fragment;

    /**
     * Opens MainActivity with the row number as the menuitem extra, in a new task that clears this
     * one. For row 5 with a user logged in, it erases the stored credentials and restarts
     * MainActivity instead.
     */
    void navigate(int position){
        fragment = null;
        switch (position) {
            case 1:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 1);
                break;
            case 2:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 2);
                break;
            case 3:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 3);
                break;
            case 4:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 4);
                break;
            case 5:
                // Logged in means a stored name longer than two characters; after logout the
                // stored "0" has length 1 and fails this test.
                if (userName.length() > 2) {
                    editor.putString(userNamePref, defaultValue);
                    editor.putString(passwordPref, defaultValue);
                    editor.putString(phpsessidPref, defaultValue);
                    editor.putString(cfduidPref, defaultValue);
                    editor.apply();

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(intent);
                    return;
                } else {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("menuitem", 5);
                }
                break;
            case 6:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 6);
                break;
        }
        // Both flags together make MainActivity the root of a fresh task, closing this screen and
        // the screens below it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Picks the logged-in or logged-out titles by userName length and pairs each title with the
     * image at the same index. It then adds a header, wires clicks to navigate, and installs the
     * toolbar and FandomDrawerToggle.
     */
    public void setupDrawer() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        userName = prefs.getString(userNamePref, "");

        if (userName.length() > 2) {
            drawerTitles = getResources().getStringArray(R.array.main_navigation_drawer_array_loged);
        } else {
            drawerTitles = getResources().getStringArray(R.array.main_navigation_drawer_array);
        }

        drawerItems = new ArrayList<NavigationItem>();

        for (int i = 0; i < drawerTitles.length; i++) {
            TypedArray arrData = getResources().obtainTypedArray(R.array.random_imgs);
            Bitmap bm = BitmapFactory.decodeResource(getResources(), arrData.getResourceId(i,  -1));

            arrData.recycle();
            drawerItems.add(new NavigationItem(drawerTitles[i], bm));
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        LayoutInflater inflater = getLayoutInflater();
        View header = inflater.inflate(R.layout.left_drawer_header, null);
        // With the header at position 0, drawer rows are numbered from 1, matching the cases in
        // navigate.
        drawerList.addHeaderView(header);
        drawerList.setAdapter(new NavigationAdapter(this, drawerItems));

        drawerList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position != 0) {
                            navigate(position);
                        }
                    }
                }
        );
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerToggle = new FandomDrawerToggle(
                this,
                this,
                drawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close);

        getSupportActionBar().setTitle(drawerCloseTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        drawerLayout.setDrawerListener(drawerToggle);

        // The toolbar's navigation icon finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.search) {
            // The field is made visible and focused first; the keyboard is forced open 100 ms
            // later through a posted runnable.
            searchInput.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
                }
            }, 100);
            // Recorded so that onBackPressed hides the field instead of leaving.
            searchOpen = 1;
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Scroll state changes are ignored; paging is driven only by onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Growth past lastTotal, say from 0 to 20 rows after the first page, records 20 and clears
        // canLoad, arming the end check below. Without growth canLoad stays true and the check
        // cannot fire.
        if(canLoad) {
            if (totalItemCount > lastTotal) {
                canLoad = false;
                lastTotal = totalItemCount;
            }
        }

        // This fires when first + visible >= total. For example, 20 rows with 8 visible and first
        // 12 gives 12 <= 12. Afterwards canLoad is true and lastTotal is unchanged, so no other
        // load starts until the list gains rows. A page that arrives with no rows ends paging.
        if(!canLoad && ((totalItemCount - visibleItemCount) <= (visibleThreshold + firstVisibleItem))) {
            canLoad = true;
            Log.d("end", "end");
            if (isOnline()) {
                new SearchFandomLoadTask(this).execute(query);

            } else {
                // When offline, nothing was asked for: the next scroll to the end tries again.
                Toast.makeText(getApplicationContext(), "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
                canLoad = false;
                return;
            }
            // Records the first visible position at the time of the request.
            firstVisible = firstVisibleItem;
            canLoad = true;
        }
    }
}
