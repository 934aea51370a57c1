/*
 * Fetches popular fanfics from the url extra with a PopularLoadTask, started only when a network
 * is active, and otherwise shows a toast. onCreate loads the banner ad, starts the task and then
 * builds the navigation drawer in setupDrawer, whose clicks go through PopularDrawerClickListener.
 * navigateTo restarts MainActivity on the chosen screen with a "menuitem" extra, and logout blanks
 * the stored credentials first. The preference keys and the blank value "0" match those of the
 * other activities.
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

public class PopularFanficsActivity extends AppCompatActivity {
	GridView gridView;
	PopularAdapter gridAdapter;
	List fanfics = new ArrayList<AuthorItem>();
	private List drawerItems;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	Fragment currentFragment;
	Intent intent;
	String title, name, url;
	String[] navItems;
	SharedPreferences preferences;

	public static SharedPreferences.Editor prefsEditor;
	public static int currentPage = -1;
	static String userNameKey = "user_name_pref";
	static String passwordKey = "password_pref";
	/**
	 * Written over each stored credential on logout; at one character it fails the length > 2
	 * login check.
	 */
	public static String emptyValue = "0";
	static String phpsessidKey = "phpsessid_pref";
	static String cfduidKey = "CFDUID_PREF";
	String userName;

	/* Opens choosen menu item */
	void navigateTo(int position) {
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
			// A stored name longer than two characters means position 5 clears all four stored
			// keys and restarts MainActivity; otherwise it opens MainActivity with menuitem 5.
			if (userName.length() > 2) {
				prefsEditor.putString(userNameKey, emptyValue);
				prefsEditor.putString(passwordKey, emptyValue);
				prefsEditor.putString(phpsessidKey, emptyValue);
				prefsEditor.putString(cfduidKey, emptyValue);
				prefsEditor.apply();
				// Shadows the field; the return below skips the shared start at the end.
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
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
		// Each case from 1 to 6 sets intent; the header (0) sets none.
		if (intent == null) return;
		// NEW_TASK with CLEAR_TASK leaves MainActivity as the only activity in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/* Creating menu */
	public void setupDrawer() {
		// Checking if user loged in
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = preferences.edit();
		// The empty default sends a missing name down the logged-out branch.
		userName = preferences.getString(userNameKey, "");
		if (userName.length() > 2) {
			navItems = getResources()
					.getStringArray(
							R.array.main_navigation_drawer_array_loged);
		} else {
			navItems = getResources().getStringArray(
					R.array.main_navigation_drawer_array);
		}
		// Creating array of menu items
		drawerItems = new ArrayList<NavigationItem>();
		TypedArray typedArray;
		for (int i = 0; i < navItems.length; i++) {
			// The i-th drawer entry gets the i-th image from random_imgs; the array is obtained
			// and recycled again on each pass.
			typedArray = getResources().obtainTypedArray(R.array.random_imgs);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					typedArray.getResourceId(i, -1));
			typedArray.recycle();
			drawerItems.add(new NavigationItem(navItems[i], bitmap));
		}

		// Creating listView for menu items
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		// The header takes position 0, so navigateTo numbers drawer entries from 1.
		drawerList.addHeaderView(getLayoutInflater().inflate(
				R.layout.left_drawer_header, null));

		drawerList.setAdapter(new NavigationAdapter(PopularFanficsActivity.this,
				drawerItems));
		drawerList.setOnItemClickListener(new PopularDrawerClickListener(this));
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		/* Creating ActionBar */
		drawerToggle = new PopularDrawerToggle(this, this, drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);

		// The toolbar title comes from the name field.
		getSupportActionBar().setTitle(name);// This gets the action bar object that allows
										// you to control many of the action bar
										// features
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);

		// The navigation button goes to BackClickListener instead of the drawer toggle.
		toolbar.setNavigationOnClickListener(new BackClickListener(this));

	}

	/* Check Internet connection, return "true" if connection is active */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		boolean isAvailable = false;
		// A connection still being set up also counts as available.
		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			isAvailable = true;
		}
		return isAvailable;

	}

	/* Called when app loading */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popular_fanfic_view);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		Intent intent = getIntent();
		// Checking for URL availability
		if (intent.getStringExtra("url") != null) {
			url = intent.getStringExtra("url");
		}
		// Logs with the url as the tag and an empty message.
		Log.d(url, "");
		// Check Internet connection
		if (isNetworkAvailable()) {
			// The url is the task's only argument.
			new PopularLoadTask(this).execute(url);
		} else {
			Toast.makeText(getApplicationContext(),
					"Проверьте соединение с интернетом", Toast.LENGTH_LONG)
					.show();
		}

		// execute returns at once, so the drawer is built while the task runs in the background.
		setupDrawer();
	}
}
