/*
 * Shows the authors linked from a favourites page that AuthorAboutTabbedActivity has already
 * parsed into its static favoritesElement, as a list whose taps go to AuthorFavoritesOpenListener.
 * onCreate builds the screen in a fixed order: layout, ad, footer animation, author list, then the
 * navigation drawer, which needs the toolbar and drawer views from the layout. Drawer taps go
 * through openMenuItem. That method either restarts MainActivity on a chosen section in a cleared
 * task, or, for a logged-in user, overwrites the stored login values and restarts MainActivity.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import pl.morskyi.ficapp.R;

public class AuthorFavoritesActivity extends AppCompatActivity {

    ListView authorList;
    AuthorListAdapter authorAdapter;

    /**
     * Filled once in onCreate with one AuthorItem per matched link, in page order; the adapter is
     * given this same list.
     */
    List authorItems = new ArrayList<AuthorItem>();

    /*Navigation Drawer*/
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    String[] drawerTitles;
    private List drawerItems;
    String actionBarTitle;
    private ActionBarDrawerToggle drawerToggle;

    String userName;

    /*Preferences*/
    static String userNamePref = "user_name_pref";
    static String passwordPref = "password_pref";
    public static String defaultValue = "0";
    static String phpsessidPref = "phpsessid_pref";
    static String cfduidPref = "CFDUID_PREF";
    /**
     * Static, so every instance of this activity shares the editor last created by
     * setupNavigationDrawer; the logout branch of openMenuItem writes through it.
     */
    public static SharedPreferences.Editor prefsEditor;
    public static int defaultIndex = -1;
    SharedPreferences preferences;
    Intent intent;
    Fragment currentFragment;

    /**
     * The header view added in setupNavigationDrawer occupies position 0, so a tap on the first
     * title arrives as 1 and is sent to MainActivity as menuitem 1. Position 5 depends on login
     * state; the other cases map straight through. The chosen intent is kept in the intent field
     * and started with NEW_TASK and CLEAR_TASK, so this screen is not left behind it.
     */
    void openMenuItem(int position) {
        currentFragment = null;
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
                // A stored name longer than two characters counts as logged in. Logging out writes
                // defaultValue "0", which has length 1, so the same check then reads as logged out
                // and the next drawer build loads the logged-out title array.
                if (userName.length() > 2) {
                    /*LogoOut*/
                    prefsEditor.putString(userNamePref, defaultValue);
                    prefsEditor.putString(passwordPref, defaultValue);
                    prefsEditor.putString(phpsessidPref, defaultValue);
                    prefsEditor.putString(cfduidPref, defaultValue);
                    prefsEditor.apply();

                    // This local shadows the intent field, so only it is started here and the null
                    // check after the switch reads the field.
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
     * Chooses the title array from the stored user name, pairs each title with the image at the
     * same index of random_imgs, and wires the drawer list, toolbar and toggle. It looks up views
     * by id, so it must run after setContentView; onCreate calls it last.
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
            // The typed array is obtained and recycled on every pass; if random_imgs has no entry
            // at index i, getResourceId returns the -1 fallback for that title.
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
        // Adding the header before setAdapter keeps it at position 0, which is why openMenuItem's
        // cases start at 1.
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
        drawerToggle = new AuthorFavoritesDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        getSupportActionBar().setTitle(actionBarTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
        // This listener replaces the toggle's own handling of the navigation icon, so a tap opens
        // the drawer from the start edge instead of toggling it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.author_list_view);

        /*Adding a View*/
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        /**
         * Footer image
         */
        ImageView footerImage = (ImageView) findViewById(R.id.footerImage);
        // The cast requires the footer image's drawable to be an AnimationDrawable;
        // setVisible(true, true) restarts it from its first frame before start.
        AnimationDrawable frameAnimation = (AnimationDrawable) footerImage.getDrawable();
        frameAnimation.setCallback(footerImage);
        frameAnimation.setVisible(true, true);
        frameAnimation.start();

        // favoritesElement must already be loaded by AuthorAboutTabbedActivity before this screen
        // starts. The selector takes every link whose href begins with /author, so an author
        // linked twice is listed twice.
        Elements authorElements = AuthorAboutTabbedActivity.favoritesElement.select("a[href^=/author]");

        // Puts the number of matched links into the log tag, with an empty message; a count of 0
        // means the parsed page had no author links.
        Log.d("qqqqqqqqqqqqqqqqqqq"+ String.valueOf(authorElements.size()) +"qqqqqqqqqqqqqqqqq", "");

        for (Element author : authorElements)
        {
            String authorName = author.text();
            String authorHref = author.attr("href");
            AuthorItem au = new AuthorItem(authorName, "http://ficbook.net" + authorHref);
            authorItems.add(au);
        }

        //AuthorsList

        footerImage.setVisibility(View.GONE);
        authorAdapter = new AuthorListAdapter(this, authorItems);
        authorList = (ListView) findViewById(R.id.lvAuthor);
        authorList.setAdapter(authorAdapter);

        authorList.setOnItemClickListener(new AuthorFavoritesOpenListener(this));

        /*Navigation drawer*/
        setupNavigationDrawer();
    }

}
