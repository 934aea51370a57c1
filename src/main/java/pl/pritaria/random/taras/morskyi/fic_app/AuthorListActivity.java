/*
 * Lists authors that AuthorListLoader fetches, started from onCreate only when a network
 * connection is reported; otherwise a toast asks the user to check the connection. footerImage,
 * listView, adapter and authors are fields rather than locals of onCreate, so they stay reachable
 * after onCreate returns. A toolbar search action reveals the search field and raises the
 * keyboard. The navigation drawer is built last in onCreate, and its taps go to openMenuItem,
 * which restarts MainActivity on a section or logs the user out.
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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

/**
 * Lists authors fetched by AuthorListLoader, with a search field opened from the toolbar and the
 * shared navigation drawer.
 */
public class AuthorListActivity extends AppCompatActivity{
    /**
     * Raw list of author entries for this screen; it starts empty and onCreate itself adds nothing
     * to it.
     */
    List authors = new ArrayList<>();
    /**
     * Used as the toolbar title in setupNavigationDrawer (Russian for "Authors").
     */
    String sectionTitle = "Авторы";
    Intent intent;
    Fragment fragment;
    /*Navigation Drawer*/
    private List drawerItems;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    String[] drawerTitles;
    String actionBarTitle;
    private ActionBarDrawerToggle drawerToggle;

    /*Preferences*/
    static String userNamePref = "user_name_pref";
    static String passwordPref = "password_pref";
    public static String defaultValue = "0";
    static String phpsessidPref = "phpsessid_pref";
    static String cfduidPref = "CFDUID_PREF";
    /**
     * Static, so all instances share the editor most recently created in setupNavigationDrawer;
     * the logout branch of openMenuItem writes through it.
     */
    public static SharedPreferences.Editor prefsEditor;
    public static int defaultIndex = -1;
    SharedPreferences preferences;

    /**
     * The header view takes position 0, so a tap on the first title arrives as 1. This drawer has
     * ten numbered cases. Position 7 logs out when a user is logged in; the other cases put a
     * menuitem extra on an intent for MainActivity. The chosen intent is kept in the intent field
     * and started with NEW_TASK and CLEAR_TASK, removing this screen from the back stack.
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
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 5);
                break;
            case 6:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 6);
                break;
            case 7:
                // More than two characters in the stored name means logged in. The logout below
                // writes "0", which has length 1, so the next drawer build falls back to the
                // logged-out title array.
                if (userName.length() > 2) {
                    /*LogoOut*/
                    prefsEditor.putString(userNamePref, defaultValue);
                    prefsEditor.putString(passwordPref, defaultValue);
                    prefsEditor.putString(phpsessidPref, defaultValue);
                    prefsEditor.putString(cfduidPref, defaultValue);
                    prefsEditor.apply();

                    // Shadows the intent field: only this local is started here, and the field's
                    // value is left to the null check after the switch.
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(intent);
                } else {
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.putExtra("menuitem", 7);
                }
                break;
            case 8:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 1);
                break;
            case 9:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 9);
                break;
            case 10:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 10);
                break;
        }
        // nothing to open for the drawer header or after logging out
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    String userName;
    /**
     * Chooses the logged-in or logged-out title array from the stored user name, pairs each title
     * with the image at the same index of random_imgs, and wires the drawer list, toolbar and
     * toggle. It finds views by id, so it has to run after setContentView.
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
            // Obtained and recycled on each pass; if random_imgs has fewer entries than there are
            // titles, getResourceId yields the -1 fallback.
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
        // The header must be added before setAdapter; it then holds position 0, which is why
        // openMenuItem counts from 1.
        drawerList.addHeaderView(header);
        NavigationAdapter mClaculatersAdapter = new NavigationAdapter(this, drawerItems);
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
        drawerToggle = new AuthorListDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        getSupportActionBar().setTitle(sectionTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
        // Replaces the toggle's own handling of the navigation icon, so tapping it opens the
        // drawer from the start edge instead of toggling it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    //Check Internet
    public boolean isNetworkAvailable() {
        // Returns false when the system reports no active network; a connection that is still
        // being set up counts as available.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    //Searching
    EditText searchField;
    EditText searchInput;

    /**
     * A field rather than a local; onCreate starts its animation but does not hide it.
     */
    ImageView footerImage;
    String url;
    ListView listView;
    AuthorListAdapter adapter;

    /**
     * The layout is set first because every later step finds its views in it, and the drawer is
     * built last, after the loader has been started or the toast shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.author_list_view);

        /*Adding a View*/
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        /*Searching*/
        searchInput = (EditText) findViewById(R.id.inputSearch);

        // The cast requires the image's drawable to be an AnimationDrawable; setVisible(true,
        // true) restarts it from the first frame before start.
        footerImage = (ImageView) findViewById(R.id.footerImage);
        AnimationDrawable frameAnimation = (AnimationDrawable) footerImage.getDrawable();
        frameAnimation.setCallback(footerImage);
        frameAnimation.setVisible(true, true);
        frameAnimation.start();

        /*getting URL from Intent*/
        Intent intent = getIntent();
        // Without the extra, url stays null; it is only logged and is not passed to AuthorListLoader.
        if (intent.getStringExtra("url") != null) {
            url =intent.getStringExtra("url");
        }
        Log.d(url, "");

        if (isNetworkAvailable()) {
            // With no connection the loader is never started, so the list stays empty and only the
            // toast appears.
            new AuthorListLoader(this).execute();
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

    /**
     * Adds the search action from R.menu.search; onOptionsItemSelected handles taps on it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the search action is consumed here: it reveals searchInput, gives it focus and asks for
     * the keyboard. Any other item, including the home button, goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search) {
            searchInput.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            // The keyboard request waits 100 ms so that the field just made visible can be laid
            // out and take focus first, since showSoftInput works on a focused view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(searchInput, 0);
                }
            }, 100);

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
