/*
 * Shows a list of collections that FanficListLoader loads from the page address passed in the
 * "url" extra, using the same layout as the author lists. onCreate reads the extra and starts the
 * loader only when a network connection is reported; otherwise it shows a toast. It then builds
 * the navigation drawer. Drawer taps go to openMenuItem, which either restarts MainActivity on a
 * section in a cleared task or logs a signed-in user out by overwriting the stored login values.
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
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;

import pl.morskyi.ficapp.R;

/**
 * Lists collections fetched by FanficListLoader from the "url" extra, reusing the author list
 * layout, with the shared navigation drawer.
 */
public class CollectionActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    String pageTitle;
    String[] drawerTitles;
    private List drawerItems;
    String actionBarTitle;
    private ActionBarDrawerToggle drawerToggle;
    //Collections
    List items = new ArrayList<>();
    ListView listView;
    FanficAdapter adapter;

    String userName;

    /*Preferences*/
    static String userNamePref = "user_name_pref";
    static String passwordPref = "password_pref";
    public static String defaultValue = "0";
    static String phpsessidPref = "phpsessid_pref";
    static String cfduidPref = "CFDUID_PREF";
    /**
     * Static and shared by all instances. It is assigned in onCreate and again in
     * setupNavigationDrawer, so the later editor is the one openMenuItem writes through.
     */
    public static SharedPreferences.Editor prefsEditor;
    public static int defaultIndex = -1;
    SharedPreferences preferences;

    Intent intent;
    Fragment fragment;


    /**
     * Position 0 is the drawer header, so a tap on the first title arrives as 1 and becomes
     * menuitem 1 for MainActivity. Position 5 depends on login state; the other cases map straight
     * through. The chosen intent is kept in the intent field and started with NEW_TASK and
     * CLEAR_TASK.
     */
    void openMenuItem(int position) {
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
                // A stored name longer than two characters counts as logged in. Logout stores "0",
                // which has length 1, so the next drawer build uses the logged-out titles.
                if (userName.length() > 2) {
                    /*LogoOut*/
                    prefsEditor.putString(userNamePref, defaultValue);
                    prefsEditor.putString(passwordPref, defaultValue);
                    prefsEditor.putString(phpsessidPref, defaultValue);
                    prefsEditor.putString(cfduidPref, defaultValue);
                    prefsEditor.apply();

                    // This local shadows the field, so only it is started here, and the null check
                    // below reads the field.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(intent);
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
        // nothing to open for the drawer header or after logging out
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Picks the title array from the login state, pairs each title with the image at the same
     * index in random_imgs, and wires the drawer list, toolbar and toggle. It looks up views by
     * id, so it must come after setContentView.
     */
    public void setupNavigationDrawer() {
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = preferences.edit();
        userName = preferences.getString(userNamePref, "");
        if (userName.length() > 2) {
            drawerTitles = getResources().getStringArray(R.array.main_navigation_drawer_array_loged);
        } else {
            drawerTitles = getResources().getStringArray(R.array.main_navigation_drawer_array);
        }
        drawerItems = new ArrayList<NavigationItem>();
        for (int i = 0; i < drawerTitles.length; i++) {
            // Obtained and recycled on every pass; a title with no matching image index gets the
            // -1 fallback id.
            TypedArray imgs = getResources().obtainTypedArray(R.array.random_imgs);
            int id = imgs.getResourceId(i, -1);
            Bitmap img;
            img = BitmapFactory.decodeResource(getResources(), id);
            imgs.recycle();
            drawerItems.add(new NavigationItem(drawerTitles[i], img));
        }
        /**Navigation Drawer**/
        /** Configure Item in Navigation Drawer List **/
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        LayoutInflater LayC = getLayoutInflater();
        View header;
        header = LayC.inflate(R.layout.left_drawer_header, null);
        // Added before setAdapter so that it holds position 0, which is why openMenuItem's cases
        // start at 1.
        drawerList.addHeaderView(header);
        NavigationAdapter mClaculatersAdapter = new NavigationAdapter(
                this, drawerItems);
        drawerList.setAdapter(mClaculatersAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openMenuItem(position);
            }
        });

        /** Configure Left Navigation Icon Action Bar **/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerToggle = new CollectionDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        getSupportActionBar().setTitle(actionBarTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
        // Overrides the toggle's own handling of the navigation icon, so a tap opens the drawer
        // from the start edge instead of toggling it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    String url;

    //Check Internet
    public boolean isNetworkAvailable() {
        // Returns false when no active network is reported; a connection that is still being set
        // up counts as available.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    Document document;
    /**
     * The layout is set first because the ad view, toolbar and drawer views are all found in it;
     * the drawer is built after the loader has been started or the toast shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.author_list_view);

        /*Adding a View*/
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        // Set here and set again in setupNavigationDrawer, which also reads the stored user name
        // through them.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = preferences.edit();

        /*getting URL from Intent*/
        Intent intent = getIntent();
        // Without the extra, url stays null and that null is what FanficListLoader receives.
        if (intent.getStringExtra("url") != null) {
            url =intent.getStringExtra("url");
            }
        Log.d(url, "");

        if (isNetworkAvailable()) {
            // The loader is given this activity and the url. With no connection it is never
            // started, and only the toast appears.
            new FanficListLoader(this).execute(url);
        }
        else{
            Context context = getApplicationContext();
            CharSequence text = "Проверьте соединение с интернетом";
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }

        /*Navigation drawer*/
        setupNavigationDrawer();
    }
}
