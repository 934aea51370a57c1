/*
 * Shows an author's about-me text and first contact entry. It reads them from static jsoup
 * elements that AuthorAboutTabbedActivity holds and AuthorAboutActivity fills, with fallback texts
 * when they are missing. The rest is the navigation drawer, with its logout item, and a banner ad.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class AuthorAboutMeActivity extends AppCompatActivity {

    Intent intent;
    Fragment fragment;
    SharedPreferences prefs;
    /**
     * Shared by all instances through the static field. It is assigned in setupDrawer and used by
     * the logout branch of startMenuItem.
     */
    public static SharedPreferences.Editor editor;
    static String userNamePrefKey = "user_name_pref";
    static String passwordPrefKey = "password_pref";
    public static String emptyValue = "0";
    static String phpsessidPrefKey = "phpsessid_pref";
    static String cfduidPrefKey = "CFDUID_PREF";
    public static int noValue = -1;
    /**
     * Reused for two views: onCreate first points it at the about-me text and then at the contacts
     * text.
     */
    TextView aboutMeText;

    String[] menuTitles;
    String userName;
    String title;
    String pageTitle;

    private List menuItems;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Items 1 to 6 reopen MainActivity on that item as a new, cleared task. Item 5 logs out
     * instead when the stored user name has at least three characters, setting the name, password,
     * phpsessid and cfduid preferences to "0".
     */
    void startMenuItem(int selectedMenuItem) {
        fragment = null;

        switch (selectedMenuItem) {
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
                if (userName.length() > 2) {
                    // logged in: this item logs out and restarts the main screen
                    editor.putString(userNamePrefKey, emptyValue);
                    editor.putString(passwordPrefKey, emptyValue);
                    editor.putString(phpsessidPrefKey, emptyValue);
                    editor.putString(cfduidPrefKey, emptyValue);
                    editor.apply();
                    Intent restartIntent = new Intent(getApplicationContext(), MainActivity.class);
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Finishing before starting the restart intent, then returning, keeps the
                    // shared launch code below from running.
                    finish();
                    startActivity(restartIntent);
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
        // intent is a field, so it is null here only if no branch has set it during this
        // activity's life.
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void setupDrawer() {
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        // The stored name decides the drawer titles and, later, whether item 5 logs out. Both ""
        // (no preference) and "0" (after logout) count as logged out.
        userName = prefs.getString(userNamePrefKey, "");
        if (userName.length() > 2) {
            menuTitles = getResources().getStringArray(R.array.main_navigation_drawer_array_loged);
        } else {
            menuTitles = getResources().getStringArray(R.array.main_navigation_drawer_array);
        }
        menuItems = new ArrayList();

        for (int i = 0; i < menuTitles.length; i++) {
            // A fresh TypedArray is obtained and recycled for each row, and row i gets image i.
            TypedArray randomImageIds = getResources().obtainTypedArray(R.array.random_imgs);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), randomImageIds.getResourceId(i, -1));

            randomImageIds.recycle();
            menuItems.add(new NavigationItem(menuTitles[i], bmp));
        }

        //get layout items
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        //add a header to the list, using the header layout
        drawerList.addHeaderView(getLayoutInflater().inflate(R.layout.left_drawer_header, null));

        //tell the listview that the entries came from NAVIGATION ITEM adapter instead of array adapter
        drawerList.setAdapter(new NavigationAdapter(this, menuItems));
        //setup the listener
        drawerList.setOnItemClickListener(new AuthorAboutMeItemClickListener(this));


        //Setup custom toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Setup the drawer toggle
        drawerToggle = new AuthorAboutMeDrawerListener(this, this,
                drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);


        getSupportActionBar().setTitle(pageTitle);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
        // Set after the drawer toggle is built, so this back listener is the one the navigation
        // icon runs.
        toolbar.setNavigationOnClickListener(new AuthorAboutMeBackListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.author_aboutme_view);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        aboutMeText = (TextView) findViewById(R.id.tvAboutMe);
        // Set by AuthorAboutActivity's parse chain and its onResume. It is null when that profile
        // had no about-me label or was never parsed.
        if (AuthorAboutTabbedActivity.aboutMeElement != null) {
            // text() gives the element's combined text without markup.
            aboutMeText.setText(AuthorAboutTabbedActivity.aboutMeElement.text());
        } else {
            // Fallback text meaning "no information".
            aboutMeText.setText("Информация отсутствует");
        }

        aboutMeText = (TextView) findViewById(R.id.tvContacts);
        // contactsElement must be non-null here. Only the span count is checked.
        Elements spans = AuthorAboutTabbedActivity.contactsElement.select("span");
        if (spans.size() > 0) {
            // Only the first span's text is shown, even when the contact cell holds several spans.
            aboutMeText.setText(spans.first().text());
        } else {
            // Fallback meaning "private messages only", shown when the contact cell has no span.
            aboutMeText.setText("Только приватные сообщения");
        }

        // Runs after the text views are filled. It reads the stored user name and builds the
        // drawer and toolbar.
        setupDrawer();
    }
}
