/*
 * Shows one page of a fanfic whose url, name and page index arrive as intent extras, starting a
 * FanficTextLoader when a network is active and otherwise showing a toast. The page index picks
 * the options menu: -1 marks a single-page work, and other values index the static pages list,
 * which the next and previous items use to start a fresh copy of this activity for the
 * neighbouring page. setupDrawer builds the navigation drawer whose clicks lead to navigateTo.
 * Each drawer choice restarts MainActivity with a "menuitem" extra, except logout, which blanks
 * the stored credentials first.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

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
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;

import pl.morskyi.ficapp.R;

public class FanficTextActivity extends AppCompatActivity {
	Intent intent;
	/**
	 * title copies the name extra, or is "" when the extra is absent, and setupDrawer shows it in
	 * the toolbar.
	 */
	String url, title, name;
	Document document;
	/**
	 * part and number are passed to CommentsActivity as extras; nothing in this class assigns
	 * them.
	 */
	String text, part, number;
	ListView contentList;
	NameListAdapter adapter;
	String[] navItems;
	/**
	 * The options menu is inflated only while this flag is false.
	 */
	boolean menuReady = true;
	private List drawerItems;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	Fragment currentFragment;
	SharedPreferences preferences;

	public static SharedPreferences.Editor prefsEditor;
	/**
	 * Static list of AuthorItem entries shared by every instance; page indexes into it, so the
	 * entry at page + 1 or page - 1 gives the url of the next or previous page.
	 */
	public static List pages = new ArrayList<AuthorItem>();
	public static int currentPage = -1;
	static String userNameKey = "user_name_pref";
	static String passwordKey = "password_pref";
	/**
	 * Written over each stored credential on logout; at one character it fails the length > 2
	 * check, so a cleared name reads as logged out.
	 */
	public static String emptyValue = "0";
	static String phpsessidKey = "phpsessid_pref";
	static String cfduidKey = "CFDUID_PREF";
	/**
	 * Page index from the intent, -1 when the extra is missing.
	 */
	int page;
	String userName;

	/*
	 * Open choosen menu item
	 */
	void navigateTo(int position) {
		currentFragment = null;
		// Position 0 is the list header, so drawer entries are numbered from 1.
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
			// With a stored name longer than two characters, position 5 clears the user name,
			// password and the two other stored keys, then restarts MainActivity as a new task;
			// otherwise it opens MainActivity with menuitem 5.
			if (userName.length() > 2) {
				currentPage = FanficTextActivity.currentPage;
				prefsEditor.putString(userNameKey, emptyValue);
				prefsEditor.putString(passwordKey, emptyValue);
				prefsEditor.putString(phpsessidKey, emptyValue);
				prefsEditor.putString(cfduidKey, emptyValue);
				prefsEditor.apply();
				// This local intent shadows the field, and the return below skips the shared start
				// at the end of the method.
				Intent intent = new Intent(getApplicationContext(),	MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				finish();
				startActivity(intent);
				return;
			} else {
				intent = new Intent(getApplicationContext(),	MainActivity.class);
				intent.putExtra("menuitem", 5);

			}
			break;
		case 6:
			intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.putExtra("menuitem", 6);
			break;
		}
		// Each case from 1 to 6 sets intent; the header (0) sets none.
		if (intent == null) return;
		// NEW_TASK together with CLEAR_TASK empties the task, so MainActivity becomes its only
		// activity and back does not return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		startActivity(intent);
	}

	public void setupDrawer() {
		// Determining if user loged in and chose menu items
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = preferences.edit();
		// The empty default sends a missing name down the logged-out branch.
		userName = preferences.getString(userNameKey, "");
		if (userName.length() > 2) {
			navItems = getResources().getStringArray(
					R.array.main_navigation_drawer_array_loged);
		} else {
			navItems = getResources().getStringArray(
					R.array.main_navigation_drawer_array);
		}
		drawerItems = new ArrayList<NavigationItem>();
		TypedArray typedArray;

		// Creating objects for each menu item
		for (int i = 0; i < navItems.length; i++) {
			// The icon array is obtained and recycled again on each pass; the i-th drawer entry
			// gets the i-th image, with -1 passed as the default resource id.
			typedArray = getResources().obtainTypedArray(R.array.random_imgs);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),	typedArray.getResourceId(i, -1));
			typedArray.recycle();
			drawerItems.add(new NavigationItem(navItems[i], bitmap));
		}

		// Creating listView for navigation drawer
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);

		// Set adapter for listView
		drawerList.addHeaderView(getLayoutInflater().inflate(R.layout.left_drawer_header, null));

		drawerList.setAdapter(new NavigationAdapter(FanficTextActivity.this, drawerItems));
		drawerList.setOnItemClickListener(new PartItemClickListener(this));
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Attach listener to current drawer
		drawerToggle = new FanficTextDrawerToggle(this, this, drawerLayout,
				toolbar, R.string.drawer_open, R.string.drawer_close);

		getSupportActionBar().setTitle(title);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);

		// The toolbar's navigation button goes to BackButtonListener instead of the drawer toggle.
		toolbar.setNavigationOnClickListener(new BackButtonListener(this));

	}

	/*
	 * Check network availability
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		// isConnectedOrConnecting also accepts a connection that is still being set up.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			isAvailable = true;
		}
		return isAvailable;
	
	}

	/* Called when the fanfic text page loading */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Checking for url availability
		if (intent.getStringExtra("url") != null) {
			url = intent.getStringExtra("url");
		}
		// Checking is for title availability
		if (intent.getStringExtra("name") != null) {
			name = intent.getStringExtra("name");
			title = name;
		} else {
			name = "";
			title = "";
		}
		// Check page number
		page = intent.getIntExtra("page", -1);
		// Logs with the page number as the tag and an empty message.
		Log.d(String.valueOf(page), "");
		// Check internet availability
		if (isNetworkAvailable()) {
			FanficTextLoader textLoader = new FanficTextLoader(this);
			textLoader.execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Проверьте соединение с интернетом", Toast.LENGTH_LONG)
					.show();
		}
	
	}

	/* Called when menu loading */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		if (!menuReady) {

			// The menu depends on which page of the fanfic is shown
			if (page == -1) {
				getMenuInflater().inflate(R.menu.fanfic_one_page, menu);
			} else {
				// Example with three pages: page 0 inflates the first-page menu, page 2
				// (pages.size() - 1) the last-page menu, and page 1 the general menu.
				if (page == 0) {
					getMenuInflater().inflate(R.menu.fanfic_first_page, menu);
				} else {
					if (page == pages.size() - 1) {
						getMenuInflater()
								.inflate(R.menu.fanfic_last_page, menu);
					} else {
						getMenuInflater().inflate(R.menu.fanfic_menu, menu);
					}
				}
			}

		}
		return true;
	
	}

	/* Called when comment menu item pressed */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == R.id.menuComments) {
			Intent intent = new Intent(getApplicationContext(),
					CommentsActivity.class);
			intent.putExtra("number", number);
			intent.putExtra("part", part);
			intent.putExtra("user", userName);

			// The onepage extra marks a single-page work for CommentsActivity.
			if (page == -1)
				intent.putExtra("onepage", 1);

			startActivity(intent);
		} else {

			/* Called when next page menu item pressed */
			if (id == R.id.menuNext) {
				Intent intent = getIntent();
				// Needs page + 1 to be a valid index in pages; the name extra is passed on
				// unchanged, so the new page keeps the same title.
				String url = ((AuthorItem) FanficTextActivity.pages
						.get(page + 1)).getUrl();
				String name = intent.getStringExtra("name");
				Intent ficTextIntent = new Intent(getApplicationContext(),
						FanficTextActivity.class);
				ficTextIntent.putExtra("url", url);
				ficTextIntent.putExtra("name", name);
				ficTextIntent.putExtra("page", page + 1);
				startActivity(ficTextIntent);
				// Finishing after the start leaves one text activity in the back stack instead of
				// one per page turned.
				FanficTextActivity.this.finish();
			}
			/* Called when previous page menu item pressed */
			if (id == R.id.menuPrevious) {
				Intent intent = getIntent();
				String url = ((AuthorItem) FanficTextActivity.pages
						.get(page - 1)).getUrl();
				String name = intent.getStringExtra("name");
				Intent ficTextIntent = new Intent(getApplicationContext(),
						FanficTextActivity.class);
				ficTextIntent.putExtra("url", url);
				ficTextIntent.putExtra("name", name);
				ficTextIntent.putExtra("page", page - 1);

				startActivity(ficTextIntent);
				finish();
			}
			// Next and previous also reach this call after starting their new activity, so the
			// value returned is the superclass result.
			result = super.onOptionsItemSelected(item);
		}

		return result;
	
	}
}
