/*
 * Lets the user tick characters in a list and hands the ticked ones to SearchFragment. onCreate
 * builds the layout and starts a CharacterLoadTask only when a network is up. It then sets up the
 * navigation drawer, whose click handler calls navigate. setupDrawer stores the user name in
 * userName and refreshes the static editor, and navigate relies on both, so setupDrawer must run
 * before any drawer click. The Done action walks adapter.allItems and rebuilds
 * SearchFragment.characterIds and selectedCharacter from the selected rows; the Search action
 * reveals the search field and raises the keyboard.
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
import android.view.inputmethod.InputMethodManager;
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

/**
 * Screen for picking characters. The Done action writes the picks into SearchFragment and then
 * closes the screen.
 */
public class SearchCharacterActivity extends AppCompatActivity {
    List items = new ArrayList<>();
    String url = "https://ficbook.net/ajax/fandoms/characters";
    HttpRequestHelper client = new HttpRequestHelper();
    int page = 1;
    JSONObject jsonResult;
    JSONArray jsonArray = null;
    String name;
    String title;
    String[] drawerTitles;
    ListView authorList;
    /**
     * Static, so one value is shared by every instance of this screen.
     */
    public static AuthorItem currentItem;
    CharacterAdapter adapter;
    EditText searchInput;
    SharedPreferences prefs;
    String userName;
    static String userNamePref = "user_name_pref";
    static String passwordPref = "password_pref";
    /**
     * Static and replaced by a fresh editor each time setupDrawer runs; navigate writes the logout
     * values through it.
     */
    public static SharedPreferences.Editor editor;
    /**
     * Written over all four stored credential strings on logout. At one character long it fails
     * the userName.length() > 2 test, so the next setupDrawer shows the logged-out drawer.
     */
    public static String defaultValue = "0";
    static String phpsessidPref = "phpsessid_pref";
    static String cfduidPref = "CFDUID_PREF";
    public static int noValue = -1;

    /**
     * True only when the connectivity service reports an active network that is connected or
     * connecting; a null active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.author_list_view);
        AdView adView = (AdView)this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        authorList = (ListView) findViewById(R.id.lvAuthor);
        searchInput = (EditText) findViewById(R.id.inputSearch);
        // When offline only a toast is shown and no list is requested; the drawer is still set up
        // below.
        if (isOnline()) {
            new CharacterLoadTask(this).execute();
        } else {
            Toast.makeText(getApplicationContext(), "Проверьте соединение с интернетом", Toast.LENGTH_LONG).show();
        }
        // Runs after setContentView because it looks up the drawer, drawer list and toolbar in
        // this layout.
        setupDrawer();
    }

    private List drawerItems;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    Intent intent;
    Fragment fragment;

    /**
     * Maps a drawer row (1 to 6, after the header) to MainActivity with the same number in the
     * menuitem extra, started as a new task that clears this one. Row 5 instead logs out when a
     * user is stored.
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
                // Logged in means a stored user name longer than two characters, the same test
                // setupDrawer uses to choose the logged-in titles.
                if (userName.length() > 2) {
                    // The name, password and both session cookie values are overwritten with
                    // defaultValue and saved asynchronously by apply before the restart.
                    editor.putString(userNamePref, defaultValue);
                    editor.putString(passwordPref, defaultValue);
                    editor.putString(phpsessidPref, defaultValue);
                    editor.putString(cfduidPref, defaultValue);
                    editor.apply();

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // This local intent hides the field, and the return skips the shared start at
                    // the end of the method, so MainActivity is started once.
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
        // Together these flags put MainActivity at the root of a new task and drop this screen and
        // everything under it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Builds the drawer rows from one of two title arrays, pairing title i with the image at index
     * i of random_imgs, then installs the toolbar as action bar with the drawer toggle. It also
     * sets prefs, editor and userName, which navigate reads.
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
            // The typed array is obtained and recycled again on every pass; each pass reads only
            // index i.
            TypedArray arrData = getResources().obtainTypedArray(R.array.random_imgs);
            Bitmap bm = BitmapFactory.decodeResource(getResources(), arrData.getResourceId(i,  -1));

            arrData.recycle();
            drawerItems.add(new NavigationItem(drawerTitles[i], bm));
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);
        LayoutInflater inflater = getLayoutInflater();
        View header = inflater.inflate(R.layout.left_drawer_header, null);
        // The header takes list position 0, so drawer rows start at 1; that is why the click
        // handler ignores 0 and navigate counts from 1.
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

        drawerToggle = new SearchDrawerToggle(
                this,
                this,
                drawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close);

        getSupportActionBar().setTitle(title);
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_with_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.done) {
            // Nothing loaded yet (offline, or still loading): the earlier picks stay.
            if (adapter == null) {
                finish();
                return true;
            }
            // The toast lists the ids of the selected rows one per line, under the header text.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("The following were selected...\n");
            // Both SearchFragment fields are replaced rather than added to, so earlier picks that
            // are now unticked are dropped.
            SearchFragment.characterIds = new ArrayList<>();
            SearchFragment.selectedCharacter = "";

            // Each element of the adapter's allItems is cast to AuthorItem, and its isSelected
            // flag decides whether it is included.
            List tmpList = adapter.allItems;
            for(int i = 0; i < tmpList.size(); i++) {
                AuthorItem tmpAuthor = (AuthorItem)tmpList.get(i);
                if(tmpAuthor.isSelected()) {
                    stringBuffer.append("\n" + tmpAuthor.getId());
                    SearchFragment.characterIds.add(tmpAuthor.getId());
                    // Names are joined with a trailing space: picks named A and B give "A B ".
                    SearchFragment.selectedCharacter = SearchFragment.selectedCharacter + tmpAuthor.getName() + " ";
                }
            }
            Toast.makeText(getApplicationContext(), stringBuffer, Toast.LENGTH_LONG).show();
            finish();
            return true;
        } else if (id == R.id.search) {
            searchInput.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            // The keyboard request runs 100 ms later on the main thread, after the field has been
            // made visible and focused; SHOW_FORCED asks for the keyboard even though the user did
            // not tap the field.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
                }
            }, 100);
            return true;
        }

        // Other items, such as the home button, go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
