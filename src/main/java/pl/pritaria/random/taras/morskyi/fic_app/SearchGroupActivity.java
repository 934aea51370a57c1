/*
 * Shows a fixed list of ten fandom groups in a GroupAdapter, each an AuthorItem that pairs a label
 * with a group id. Row taps go to a GroupItemClickListener built with this screen. Nothing is
 * fetched, so there is no connectivity check. After the list, setupDrawer builds the same
 * navigation drawer as the other search screens and stores the prefs, editor and user name that
 * navigate reads. Drawer rows 1 to 6 reopen MainActivity at the matching menu item, except that
 * row 5 logs out a logged-in user.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

/**
 * Entry screen listing a fixed set of fandom groups. Tapping one brings it back to the search form
 * (GroupItemClickListener).
 */
public class SearchGroupActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate and passed to the adapter.
     */
    List items = new ArrayList<>();
    String drawerOpenTitle;
    String drawerCloseTitle;
    String[] drawerTitles;
    ListView authorList;
    GroupAdapter adapter;
    SharedPreferences prefs;
    String userName;
    static String userNamePref = "user_name_pref";
    static String passwordPref = "password_pref";
    /**
     * Static and replaced on each setupDrawer call; navigate uses it to write the logout values.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Logout writes this one-character value over the stored credentials, so userName.length() > 2
     * is false afterwards.
     */
    public static String defaultValue = "0";
    static String phpsessidPref = "phpsessid_pref";
    static String cfduidPref = "CFDUID_PREF";
    public static int noValue = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.author_list_view);
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // Ids are the second argument and do not follow list order: the seventh row carries 9, the
        // eighth 7, and the last two 10 and 11, so a row's position is not its group id.
        AuthorItem auth1 = new AuthorItem("Аниме и манга", "1");
        items.add(auth1);
        AuthorItem auth2 = new AuthorItem("Книги", "2");
        items.add(auth2);
        AuthorItem auth3 = new AuthorItem("Мультфильмы", "3");
        items.add(auth3);
        AuthorItem auth4 = new AuthorItem("Игры", "4");
        items.add(auth4);
        AuthorItem auth5 = new AuthorItem("Фильмы и сериалы", "5");
        items.add(auth5);
        AuthorItem auth6 = new AuthorItem("Другое", "6");
        items.add(auth6);
        AuthorItem auth7 = new AuthorItem("Известные люди (RPF)", "9");
        items.add(auth7);
        AuthorItem auth8 = new AuthorItem("Ориджиналы", "7");
        items.add(auth8);
        AuthorItem auth9 = new AuthorItem("Комиксы", "10");
        items.add(auth9);
        AuthorItem auth10 = new AuthorItem("Мюзиклы", "11");
        items.add(auth10);

        authorList = (ListView) findViewById(R.id.lvAuthor);
        // If any of these three calls throws NullPointerException, the trace is printed and
        // setupDrawer still runs, possibly leaving the list without an adapter or a click handler.
        try {
            adapter = new GroupAdapter(getApplicationContext(), items);
            authorList.setAdapter(adapter);
            authorList.setOnItemClickListener(new GroupItemClickListener(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Called after setContentView, since it finds the drawer and toolbar views in the inflated
        // layout.
        setupDrawer();
    }

    private List drawerItems;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    Intent intent;
    Fragment fragment;

    /**
     * Each case builds a MainActivity intent whose menuitem extra is the row number; the intent is
     * then started in a new task that clears this one.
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
                // Logged in means the stored name is longer than two characters; in that case all
                // four credential strings are reset to defaultValue and MainActivity restarts at
                // once.
                if (userName.length() > 2) {
                    editor.putString(userNamePref, defaultValue);
                    editor.putString(passwordPref, defaultValue);
                    editor.putString(phpsessidPref, defaultValue);
                    editor.putString(cfduidPref, defaultValue);
                    editor.apply();

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    // finish comes before startActivity, and the return skips the shared start
                    // below, so only one MainActivity is launched.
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
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Chooses the drawer titles by login state, pairs title i with image i of random_imgs, and
     * wires the header, clicks, toolbar and GroupDrawerToggle. It also sets userName and editor
     * for navigate.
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
            // Obtained and recycled once per title; only index i is read on each pass.
            TypedArray arrData = getResources().obtainTypedArray(R.array.random_imgs);
            Bitmap bm = BitmapFactory.decodeResource(getResources(), arrData.getResourceId(i,  -1));

            arrData.recycle();
            drawerItems.add(new NavigationItem(drawerTitles[i], bm));
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        LayoutInflater inflater = getLayoutInflater();
        View header = inflater.inflate(R.layout.left_drawer_header, null);
        // The header is list position 0, which the click handler skips, so the first real row
        // reaches navigate as 1.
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

        drawerToggle = new GroupDrawerToggle(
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

        // Tapping the toolbar's navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
