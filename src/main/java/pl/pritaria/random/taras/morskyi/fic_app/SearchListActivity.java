/*
 * Shows search results page by page. onCreate asks SearchFanficTask for page 1 of the query passed
 * in the "url" extra, and onScroll asks for each next page once the last row is visible. The
 * loading flag, maxScrolled and pageNumber together track whether a fetch is outstanding and which
 * page comes next. A drawer choice goes to openMenuItem, which restarts MainActivity on a section
 * or, for entry 5 when logged in, clears the stored login. setupDrawer must run before
 * openMenuItem, because only setupDrawer reads loggedUserName.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

public class SearchListActivity extends AppCompatActivity implements AbsListView.OnScrollListener  {

    /**
     * True while a page request is outstanding. It starts true because onCreate already asks for
     * page 1.
     */
    boolean loading = true;
    /**
     * onScroll raises this after each page arrives, so it names the next page to request: it
     * becomes 2 once page 1 has arrived.
     */
    int pageNumber = 1;
    private int maxScrolled = 0;
    /**
     * This is added to the first visible position in the end test. At 0, a request starts only
     * when the last row is on screen.
     */
    private int scrollOffset = 0;
    private int firstVisibleItem;
    ListView listView;
    FanficAdapter adapter;
    List items = new ArrayList();
    Intent menuIntent;
    ImageView footerImage;
    View footerView;
    int lastCount;
    SharedPreferences preferences;
    private List drawerItems;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    String searchQuery;
    String currentUrl;
    String[] drawerTitles;
    String loggedUserName;
    /**
     * Preference keys for the stored login. openMenuItem overwrites all four on logout.
     */
    static String userNameKey = "user_name_pref";
    static String passwordKey = "password_pref";
    static String phpSessionKey = "phpsessid_pref";
    static String cfduidKey = "CFDUID_PREF";
    /**
     * Written in place of each login value on logout. Its length of 1 fails the length > 2 test,
     * so the user then counts as logged out.
     */
    public static String emptyValue = "0";
    public static int invalidId = -1;
    public static SharedPreferences.Editor prefsEditor;
    String drawerOpenTitle;
    String drawerCloseTitle;
    Fragment currentFragment;

    /**
     * Entries 1 to 6 restart MainActivity with the entry number as the "menuitem" extra; entry 5
     * logs out instead when a user is logged in. NEW_TASK with CLEAR_TASK makes MainActivity the
     * only activity of a fresh task.
     */
    void openMenuItem(int i) {

        currentFragment = null;

        switch(i) {

            case 1:
            {
                menuIntent = new Intent(getApplicationContext(), MainActivity.class);
                menuIntent.putExtra("menuitem", 1);
                break;
            }
            case 2:
            {
                menuIntent = new Intent(getApplicationContext(), MainActivity.class);
                menuIntent.putExtra("menuitem", 2);
                break;
            }
            case 3:
            {
                menuIntent = new Intent(getApplicationContext(), MainActivity.class);
                menuIntent.putExtra("menuitem", 3);
                break;
            }
            case 4:
            {
                menuIntent = new Intent(getApplicationContext(), MainActivity.class);
                menuIntent.putExtra("menuitem", 4);
                break;
            }
            case 5:
            {

                // Logged in means a stored name longer than 2 characters, the same test
                // setupDrawer uses to pick the drawer titles.
                if (loggedUserName.length() > 2) {
                    prefsEditor.putString(userNameKey, emptyValue);
                    prefsEditor.putString(passwordKey, emptyValue);
                    prefsEditor.putString(phpSessionKey, emptyValue);
                    prefsEditor.putString(cfduidKey, emptyValue);
                    // apply finishes the disk write later, but the in-memory values change at
                    // once, so later reads in this process already see "0".
                    prefsEditor.apply();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(intent);
                    return;
                } else {
                    menuIntent = new Intent(getApplicationContext(), MainActivity.class);
                    menuIntent.putExtra("menuitem", 5);
                }
                break;
            }
            case 6:
            {
                menuIntent = new Intent(getApplicationContext(), MainActivity.class);
                menuIntent.putExtra("menuitem", 6);
                break;
            }
            default:
                break;
        }

        // menuIntent is a field that keeps its value between calls, so it is null here only when
        // no case has set it yet.
        if (menuIntent == null) return;
        menuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(menuIntent);
    }

    /**
     * Reads the login state, builds one NavigationItem per drawer title, and wires up the drawer
     * list, toolbar and toggle.
     */
    public void setupDrawer() {

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = preferences.edit();
        loggedUserName = preferences.getString(userNameKey, "");
        if (loggedUserName.length() > 2) {
            drawerTitles = getResources().getStringArray(R.array.main_navigation_drawer_array_loged);
        } else {
            drawerTitles = getResources().getStringArray(R.array.main_navigation_drawer_array);
        }
        drawerItems = new ArrayList<>();
        for (int i = 0; i < drawerTitles.length; i++) {
            // Each title i takes the drawable at index i of random_imgs. getResourceId gives -1
            // when there is no resource at that index.
            TypedArray imgs = getResources().obtainTypedArray(R.array.random_imgs);
            int imgResourceId = imgs.getResourceId(i, -1);
            Bitmap drawImg = BitmapFactory.decodeResource(this.getResources(), imgResourceId);
            imgs.recycle();
            drawerItems.add(new NavigationItem(drawerTitles[i], drawImg));
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        LayoutInflater inflater = getLayoutInflater();
        View header = inflater.inflate(R.layout.left_drawer_header,
                null);
        // As a header, this view takes position 0 of drawerList, so the first title sits at
        // position 1 in click callbacks.
        drawerList.addHeaderView(header);
        drawerList.setAdapter(new NavigationAdapter(this, drawerItems));
        drawerList.setOnItemClickListener(new SearchItemClickListener(this));
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerToggle = new ListDrawerToggle(this, this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        getSupportActionBar().setTitle(drawerCloseTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
        // This is set after the toggle, whose constructor installs its own navigation handler on
        // this toolbar, so this listener replaces that one.
        toolbar.setNavigationOnClickListener(new ListBackListener(this));
    }

    /**
     * Returns false when there is no active network. A network that is still connecting already
     * counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.author_list_view);

        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        footerView = getLayoutInflater().inflate(R.layout.footer, null);
        footerImage = (ImageView) findViewById(R.id.footerImage);
        // The footerImage view in the activity's layout must hold an AnimationDrawable, or this
        // cast throws. setVisible(true, true) restarts the animation from its first frame before
        // start runs.
        AnimationDrawable mAnimationDrawable = (AnimationDrawable)footerImage.getDrawable();
        mAnimationDrawable.setCallback(footerImage);
        mAnimationDrawable.setVisible(true, true);
        mAnimationDrawable.start();

        Intent intent = getIntent();

        // For later pages the query follows the page number after an "&". For example, "title=x"
        // gives "find?title=x" for page 1 and "find?p=2&title=x" for page 2.
        if (intent.getStringExtra("url") != null) {
            searchQuery = intent.getStringExtra("url");
        }
        if (isOnline()) {
            new SearchFanficTask(this).execute(new String[]{"https://ficbook.net/find?" + searchQuery});
        } else {
            Toast.makeText(getApplicationContext(),
                    "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
        }
        setupDrawer();
    }

    /**
     * Called on each scroll and layout pass. Example: once page 1 brings 20 rows, maxScrolled
     * becomes 20 and pageNumber becomes 2. With 8 rows visible from position 12, 20 - 8 <= 12 + 0
     * holds, so page 2 is requested.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Only growth past maxScrolled ends a fetch. A row count that stays the same leaves
        // loading true.
        if (loading && totalItemCount > maxScrolled) {
            loading = false;
            maxScrolled = totalItemCount;
            pageNumber += 1;
        }

        if (!loading && (totalItemCount - visibleItemCount) <= ( firstVisibleItem + scrollOffset)) {
            // Set before requesting so scroll events during the fetch start no duplicate request.
            // If a page arrives with no rows, this stays true and no further pages are requested.
            loading = true;

            Log.d("end", "end");
            if (isOnline()) {
                new SearchFanficTask(this).execute(new String[]{"https://ficbook.net/find?p=" + pageNumber + "&" + searchQuery});
            } else {
                Toast.makeText(getApplicationContext(),
                        "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
                // Offline, nothing was asked for: the next scroll to the end tries again.
                loading = false;
                return;
            }

            this.firstVisibleItem = firstVisibleItem;
            loading = true;
        }
    }

    /**
     * Required by the scroll listener interface. Scroll state plays no part in paging.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
