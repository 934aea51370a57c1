/*
 * Shows an author's profile. onCreate starts AuthorLoadTask for the URL from the intent and
 * AuthorWorksTask for the works list, prepares the works and co-author tabs, and builds a
 * text-only navigation drawer. The parse chain parseAbout, parseContacts, parseGifts,
 * parseFavorites walks the children of one profile table cell with the shared position counter,
 * each step handing on to the next. It stores the about, contacts and favourites cells in static
 * fields here and on AuthorAboutTabbedActivity, and adds section entries for the ones it finds.
 * Because those statics are shared, onCreate clears them and onResume restores this instance's
 * copies.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import pl.morskyi.ficapp.R;

public class AuthorAboutActivity extends AppCompatActivity {

    Intent intent;
    Fragment fragment;
    SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    static String userNamePrefKey = "user_name_pref";
    static String passwordPrefKey = "password_pref";
    public static String emptyValue = "0";
    static String phpsessidPrefKey = "phpsessid_pref";
    static String cfduidPrefKey = "CFDUID_PREF";
    public static int noValue = -1;

    List sectionItems = new ArrayList();
    List worksItems = new ArrayList();
    List coauthorItems = new ArrayList();
    List honorItems = new ArrayList();

    String url;
    Document page;
    String userName;

    AuthorAboutAdapter aboutAdapter;
    /**
     * Public statics that outlive this instance. onCreate sets them to null and the parsers fill
     * them, while the matching Temp fields keep this instance's own values for onResume.
     */
    public static Element aboutElement;
    public static Element contactElement;
    public static Element favoritesElement;
    Element aboutElementTemp;
    Element contactElementTemp;
    Element favoritesElementTemp;

    ExpandableHeightGridView grid;
    String title;
    String pageTitle;

    /**
     * Index into the children of the profile cell, shared by all four parse steps. Each step reads
     * the child here as a label and moves the index forward.
     */
    int position = 0;
    AuthorItem currentItem;

    TabHost tabHost;
    TabHost.TabSpec worksTabSpec;
    TabHost.TabSpec coauthorTabSpec;
    FanficAdapter worksAdapter;
    FanficAdapter coauthorAdapter;

    ListView worksList;
    ListView coauthorList;
    ScrollView scrollView;

    private String[] menuTitles;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    /**
     * Items 1 to 10 reopen MainActivity on a menu item as a new, cleared task. Item 7 logs out
     * instead when the stored user name has three or more characters.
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
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 5);
                break;
            case 6:
                intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("menuitem", 6);
                break;
            case 7:
                if (userName.length() > 2) {
                    // logged in: this item logs out and restarts the main screen
                    editor.putString(userNamePrefKey, emptyValue);
                    editor.putString(passwordPrefKey, emptyValue);
                    editor.putString(phpsessidPrefKey, emptyValue);
                    editor.putString(cfduidPrefKey, emptyValue);
                    editor.apply();
                    Intent restartIntent = new Intent(getApplicationContext(), MainActivity.class);
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    startActivity(restartIntent);
                    return;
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
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    // walks the profile cell from "position" onward: about, contacts, gifts, favourites
    final Void parseAbout() {
        // Takes the first td whose style attribute starts with "padding-left", and page must
        // already hold the loaded document. Trace with every label present from position 0: about
        // content at 2, contacts label at 4 and content at 6, gifts label at 9, favourites label
        // at 13 and content at 15.
        Element faintHorizontal = page.select("td[style^=padding-left]").first();
        String aboutMe = faintHorizontal.child(position).text();
        // The label means "About me:". Without it, the same position is tried as the contacts
        // label, so an absent section uses up no cells.
        if (aboutMe.equals("О себе:")) {
            // Two steps from the label reach the content cell, and the next two steps reach where
            // the contacts label is expected.
            position += 2;
            aboutElement = faintHorizontal.child(position);
            aboutElementTemp = aboutElement;
            AuthorAboutTabbedActivity.aboutMeElement = aboutElement;

            position += 2;
            parseContacts();
        } else {
            parseContacts();
        }
        return null;
    }

    private Void parseContacts() {
        Element faintHorizontal = page.select("td[style^=padding-left]").first();
        String contactInfo = faintHorizontal.child(position).text();

        // Unlike the other steps, this one searches. When the label is not at position, it moves
        // one cell ahead and calls itself again, up to the cell's last child.
        if (contactInfo.equals("Контактная информация:")) {
            // Content sits two cells after the label. The "О СЕБЕ" section entry is added here,
            // not in parseAbout, so it appears only when contacts are found.
            position += 2;
            contactElement = faintHorizontal.children().get(position);
            contactElementTemp = contactElement;
            AuthorAboutTabbedActivity.contactsElement = contactElement;
            currentItem = new AuthorItem("О СЕБЕ", "");
            sectionItems.add(currentItem);
            // Three cells past the contact content is where the gifts label is expected, one more
            // than the other steps skip.
            position += 3;

            parseGifts();
        } else if (position + 1 < faintHorizontal.children().size()) {
            position++;
            parseContacts();
        }
        return null;
    }

    private Void parseGifts() {
        Element faintHorizontal = page.select("td[style^=padding-left]").first();
        String gifts = faintHorizontal.child(position).text();
        // Gifts are skipped, not stored: four cells pass the label and its content to where the
        // favourites label is expected.
        if (gifts.equals("Подарки и награды:")) {
            position += 2;
            position += 2;
            parseFavorites();
        } else {
            parseFavorites();
        }
        return null;
    }

    private Void parseFavorites() {
        Element faintHorizontal = page.select("td[style^=padding-left]").first();
        String honors = faintHorizontal.child(position).text();

        // Without this label, favoritesElement stays null as set in onCreate, and no entry is added.
        if (honors.equals("В избранном:")) {
            position += 2;
            // The favourites content is the cell two after the label, and the Temp copy is what
            // onResume restores.
            favoritesElement = faintHorizontal.child(position);
            favoritesElementTemp = favoritesElement;
            AuthorAboutTabbedActivity.favoritesElement = favoritesElement;

            currentItem = new AuthorItem("В ИЗБРАННОМ", "");
            sectionItems.add(currentItem);
        }
        return null;
    }

    public void setupDrawer() {
        // Unlike the other drawers, rows here are plain titles in an ArrayAdapter with no images.
        // The same three-character test on the stored name picks the logged-in title array.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();
        userName = prefs.getString(userNamePrefKey, "");
        if (userName.length() > 2) {
            menuTitles = getResources().getStringArray(R.array.main_navigation_drawer_array_loged);
        } else {
            menuTitles = getResources().getStringArray(R.array.main_navigation_drawer_array);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ListView) findViewById(R.id.left_drawer);

        drawerList.setAdapter(new ArrayAdapter(this,
                R.layout.main_navigation_drawer_item, R.id.name, menuTitles));

        // The header added here takes list position 0 in front of the titles.
        drawerList.addHeaderView(getLayoutInflater().inflate(R.layout.left_drawer_header, null));
        //setup the listener
        drawerList.setOnItemClickListener(new AuthorAboutDrawerClickListener(this));

        //Setup custom toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Setup the drawer toggle
        drawerToggle = new AuthorDrawerToggle(this, this,
                drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);


        getSupportActionBar().setTitle(pageTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerLayout.setDrawerListener(drawerToggle);
        toolbar.setNavigationOnClickListener(new AuthorAboutBackListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.author_about_view);
        // Cleared before loading so that a previous author's cells are not shown while this
        // author's page is parsed.
        aboutElement = null;
        contactElement = null;
        favoritesElement = null;
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = prefs.edit();

        Intent intent = getIntent();

        if (intent.getStringExtra("url") != null) {
            url = intent.getStringExtra("url");
        }

        Log.d(url, "");

        AuthorLoadTask aboutTask = new AuthorLoadTask(this);
        aboutTask.execute(new String[]{url});

        // These three section entries are added straight away. "О СЕБЕ" and "В ИЗБРАННОМ" are
        // appended later by the parsers, only when their labels are found.
        currentItem = new AuthorItem("БЕТА", "");
        sectionItems.add(currentItem);
        currentItem = new AuthorItem("ЗАЯВКИ", "");
        sectionItems.add(currentItem);
        currentItem = new AuthorItem("ОТЗЫВЫ", "");
        sectionItems.add(currentItem);

        tabHost = (TabHost) findViewById(R.id.tabHost);
        // A TabHost found by id needs setup() before tab specs are used with it.
        tabHost.setup();

        AuthorWorksTask worksTask = new AuthorWorksTask(this);
        // The works request uses the author URL with "?show=author#choose" appended, and "tab1" as
        // the second argument.
        worksTask.execute(new String[]{url + "?show=author#choose", "tab1"});

        worksTabSpec = tabHost.newTabSpec("tag1");
        worksTabSpec.setIndicator("Работы");

        coauthorTabSpec = tabHost.newTabSpec("tag2");
        coauthorTabSpec.setIndicator("Соавтор", getResources().getDrawable(R.mipmap.background2));

        tabHost.setCurrentTabByTag("tag1");

        scrollView = (ScrollView) findViewById(R.id.author_about_scrollView);

        worksList = (ListView) findViewById(R.id.lvWorks);
        coauthorList = (ListView) findViewById(R.id.lvCoauthor);
        setupDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the shared statics from this instance's copies, since another instance's
        // onCreate sets them to null and its parsers overwrite them.
        aboutElement = aboutElementTemp;
        contactElement = contactElementTemp;
        favoritesElement = favoritesElementTemp;
        // The about-me and favourites screens read the tabbed profile's statics.
        AuthorAboutTabbedActivity.aboutMeElement = aboutElementTemp;
        AuthorAboutTabbedActivity.contactsElement = contactElementTemp;
        AuthorAboutTabbedActivity.favoritesElement = favoritesElementTemp;
    }
}
