/*
 * Lets the user write a comment and send it to the site. onCreate reads the target number, part
 * and one-page flag from the launching intent, and the password and the phpsessid and cfduid
 * values from default preferences, then builds the navigation drawer. The done action reads the
 * text box, checks connectivity and hands the activity itself to a PostCommentTask. Drawer rows go
 * through startMenuItem, which reopens MainActivity as a fresh task or, for a logged-in user,
 * first wipes the stored login values.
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
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import pl.morskyi.ficapp.R;

public class AddCommentActivity extends AppCompatActivity {

    Intent intent;
    Fragment fragment;
    SharedPreferences prefs;
    /**
     * Static and public, so every instance shares one editor. setupDrawer assigns it and
     * startMenuItem's logout branch writes through it, so setupDrawer must run first.
     */
    public static SharedPreferences.Editor editor;
    static String userNamePrefKey = "user_name_pref";
    static String passwordPrefKey = "password_pref";
    /**
     * Written into all four login preferences on logout. Its length of 1 fails the three-character
     * userName test, so the user then reads as logged out, the same as when the key is absent and
     * the default "" comes back.
     */
    public static String emptyValue = "0";
    static String phpsessidPrefKey = "phpsessid_pref";
    static String cfduidPrefKey = "CFDUID_PREF";
    public static int noValue = -1;

    HttpRequestHelper commentModel = new HttpRequestHelper();
    JSONArray jsonComments = null;

    String userName;
    String password;
    String comment;
    String number;
    String title;
    String pageTitle;
    String part;
    String phpsessid;
    String cfduid;
    String postUrl;
    int onePage;
    String[] menuTitles;

    private List drawerItems;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Items 1 to 6 reopen MainActivity with that number as the "menuitem" extra, except item 5 for
     * a logged-in user, which logs out instead. Both paths clear the task so MainActivity becomes
     * its root and Back does not return here.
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
                // Logged in means a stored name of three or more characters. For example, "0"
                // (length 1) or "" fails, and item 5 is passed on to MainActivity like the others.
                if (userName.length() > 2) {
                    // logged in: this item logs out and restarts the main screen
                    editor.putString(userNamePrefKey, emptyValue);
                    editor.putString(passwordPrefKey, emptyValue);
                    editor.putString(phpsessidPrefKey, emptyValue);
                    editor.putString(cfduidPrefKey, emptyValue);
                    editor.apply();
                    Intent restartIntent = new Intent(getApplicationContext(), MainActivity.class);
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // finish() comes before startActivity and the method then returns, so the
                    // shared launch code below is skipped for this branch.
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
        // intent is a field, not a local, so this returns only when no branch has assigned it
        // during this activity's life.
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void setupDrawer() {
        // Re-reads userName from preferences and replaces any value onCreate took from the "user"
        // extra, because this call comes after it. The drawer titles and the logout branch both go
        // by this stored name.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        userName = prefs.getString(userNamePrefKey, "");
        if (userName.length() > 2) {
            menuTitles = getResources().getStringArray(R.array.main_navigation_drawer_array_loged);
        } else {
            menuTitles = getResources().getStringArray(R.array.main_navigation_drawer_array);
        }
        drawerItems = new ArrayList();

        for (int i = 0; i < menuTitles.length; i++) {
            // A fresh TypedArray is obtained and recycled for each row because typed arrays are
            // pooled and must be handed back. Row i gets image i.
            TypedArray randomImageIds = getResources().obtainTypedArray(R.array.random_imgs);
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), randomImageIds.getResourceId(i, -1));

            randomImageIds.recycle();
            drawerItems.add(new NavigationItem(menuTitles[i], bmp));
        }

        //get layout items
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        // The header occupies list position 0, so the menu rows follow from position 1.
        drawerList.addHeaderView(getLayoutInflater().inflate(R.layout.left_drawer_header, null));

        drawerList.setAdapter(new NavigationAdapter(this, drawerItems));
        //setup the listener
        drawerList.setOnItemClickListener(new CommentItemClickListener(this));


        //Setup custom toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Setup the drawer toggle
        drawerToggle = new AddCommentDrawerToggle(this, this,
                drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);


        getSupportActionBar().setTitle(pageTitle);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
        // Set after the toggle is built, so this listener is the one the toolbar's navigation icon
        // runs.
        toolbar.setNavigationOnClickListener(new AddCommentBackListener(this));
    }

    /**
     * Also true while a connection is still being set up. False when the system has no active
     * network and getActiveNetworkInfo returns null.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_comment_view);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());

        Intent intent = getIntent();

        if (intent.getStringExtra("number") != null) {
            number = intent.getStringExtra("number");
        }
        if (intent.getStringExtra("part") != null) {
            part = intent.getStringExtra("part");
        }
        if (intent.getStringExtra("user") != null) {
            userName = intent.getStringExtra("user");
        }
        // Defaults to -1, the same value as noValue, when the caller sends no "onepage" extra.
        onePage = intent.getIntExtra("onepage", -1);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // These come from the same preferences the logout branch overwrites, so after a logout
        // they read as "0" and before any login as "".
        password = prefs.getString(passwordPrefKey, "");
        phpsessid = prefs.getString(phpsessidPrefKey, "");
        cfduid = prefs.getString(cfduidPrefKey, "");
        setupDrawer();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The comment is sent only when the text box is non-empty and a network is up. Empty text
        // is ignored without a message, and either way the item counts as handled.
        if (item.getItemId() == R.id.done) {

            EditText commentEditText = (EditText) findViewById(R.id.comment);
            comment = commentEditText.getText().toString();
            if (comment.length() > 0) {
                if (isOnline()) {
                    // The task is given the activity itself, so it has access to the comment read
                    // above along with the fields filled in onCreate.
                    PostCommentTask postCommentTask = new PostCommentTask(this);
                    postCommentTask.execute();

                } else {
                    Toast.makeText(getApplicationContext(),
                            "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
                }

            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
