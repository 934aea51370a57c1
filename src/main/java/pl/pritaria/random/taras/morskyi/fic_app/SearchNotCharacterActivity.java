/*
 * Shows a checkable list filled by NotCharacterLoadTask, which onCreate starts only when a network
 * is available. The Done item gathers every checked entry of listAdapter.allItems and then closes
 * the activity. The search item reveals and focuses the filter input, then posts
 * SearchFocusDelayRunnable. Drawer navigation matches the search results screen, with setupDrawer
 * reading the login state that openMenuItem later needs.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

/**
 * Checkable list loaded by NotCharacterLoadTask. On Done, the checked entries are written into
 * SearchFragment's static fields.
 */
public class SearchNotCharacterActivity extends AppCompatActivity {

    ListView authorList;
    EditText searchInput;
    JSONObject jsonResult;
    JSONArray jsonArray = null;
    HttpRequestHelper client = new HttpRequestHelper();
    CharacterAdapter listAdapter;
    List items = new ArrayList();
    String charactersUrl = "https://ficbook.net/ajax/fandoms/characters";
    int page = 1;
    Intent menuIntent;
    private List drawerItems;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    /**
     * Static, so one value is shared by every instance of this activity.
     */
    public static AuthorItem lastSelected;
    String[] drawerTitles;
    String loggedUserName;
    static String userNameKey = "user_name_pref";
    static String passwordKey = "password_pref";
    static String phpSessionKey = "phpsessid_pref";
    static String cfduidKey = "CFDUID_PREF";
    /**
     * Replaces each login value on logout. "0" has one character, so the length > 2 login test
     * then fails.
     */
    public static String emptyValue = "0";
    public static int invalidId = -1;
    /**
     * A static editor that each setupDrawer call replaces. openMenuItem writes the logout through
     * it.
     */
    public static SharedPreferences.Editor prefsEditor;
    String drawerOpenTitle;
    String drawerCloseTitle;
    Fragment currentFragment;
    SharedPreferences preferences;

    /**
     * Maps drawer entries 1 to 6 onto MainActivity sections through the "menuitem" extra and
     * starts it as the root of a fresh task. Entry 5 logs the user out instead when someone is
     * logged in.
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

                // loggedUserName comes from setupDrawer, so this method must not run before
                // setupDrawer has run.
                if (loggedUserName.length() > 2) {
                    prefsEditor.putString(userNameKey, emptyValue);
                    prefsEditor.putString(passwordKey, emptyValue);
                    prefsEditor.putString(phpSessionKey, emptyValue);
                    prefsEditor.putString(cfduidKey, emptyValue);
                    // The in-memory preferences change at once, even though apply finishes the
                    // disk write later.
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

        // The field keeps its value between calls, so it is null only until some case has first
        // set it.
        if (menuIntent == null) return;
        menuIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(menuIntent);
    }

    /**
     * Picks the logged-in or logged-out title array, pairs each title with the image at the same
     * index of random_imgs, and connects the drawer list, toolbar and toggle.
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
            // Obtained and recycled within each pass. An index i with no resource yields -1.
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
        // As a header, this view takes position 0, which moves every title down by one position.
        drawerList.addHeaderView(header);
        drawerList.setAdapter(new NavigationAdapter(this, drawerItems));
        drawerList.setOnItemClickListener(new NotCharacterItemClickListener(this));
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerToggle = new DrawerToggleListener(this, this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        getSupportActionBar().setTitle(drawerCloseTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
        // Because it is set afterwards, this replaces the navigation handler that the toggle's
        // constructor put on the toolbar.
        toolbar.setNavigationOnClickListener(new NotCharacterBackListener(this));
    }

    /**
     * False when there is no active network. It is also true while a connection is still being
     * made.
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
        // The same author_list_view layout as the search results screen. It must contain lvAuthor
        // and inputSearch.
        setContentView(R.layout.author_list_view);

        AdView adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        authorList = (ListView) findViewById(R.id.lvAuthor);
        searchInput = (EditText) findViewById(R.id.inputSearch);
        if (isOnline()) {
            // The task receives an empty parameter array.
            new NotCharacterLoadTask(this).execute(new String[0]);
        } else {
            Toast.makeText(getApplicationContext(),
                    "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
        }
        initSearch();
        setupDrawer();
    }

    private void initSearch() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated done and search items show.
        getMenuInflater().inflate(R.menu.search_with_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        StringBuffer responseText;

        if (item.getItemId() == R.id.done) {
            // Nothing loaded yet (offline, or still loading): the earlier picks stay.
            if (listAdapter == null) {
                finish();
                return true;
            }
            responseText = new StringBuffer();
            responseText.append("The following were selected...\n");
            // Both fields are reset before the loop, so the checked entries replace earlier picks
            // instead of adding to them. With nothing checked, both end up empty.
            SearchFragment.ignoredCharacterIds = new ArrayList<>();
            SearchFragment.selectedNotCharacter = "";
            List<AuthorItem> authorItems = listAdapter.allItems;
            for (int i = 0 ; i < authorItems.size() ; i++) {
                AuthorItem aItem = authorItems.get(i);
                if(aItem.isChecked()){
                    // responseText only feeds the toast that lists the chosen URLs.
                    responseText.append("\n" + aItem.getUrl());
                    SearchFragment.ignoredCharacterIds.add(aItem.getUrl());
                    // Each key is followed by a space: keys a and b give "a b ".
                    SearchFragment.selectedNotCharacter += aItem.getKey() + " ";
                }
            }
            // Shown before finish, so the toast stays on screen after the activity closes.
            Toast.makeText(getApplicationContext(), responseText, Toast.LENGTH_LONG).show();
            finish();
            result = true;

        } else if (item.getItemId() == R.id.search) {
            searchInput.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            // A Handler created here on the UI thread runs the runnable on that same thread 100 ms
            // later, after focus has been requested.
            Handler handler = new Handler();
            Runnable r = new SearchFocusDelayRunnable(this);
            handler.postDelayed(r, 100);
            result = true;
        } else {
            // Any other item is left to the superclass, and its result is returned.
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
