/*
 * Hosts the app's main screens as fragments in a frame under a navigation drawer, choosing the
 * first one from the "menuitem" intent extra that the other activities send (default 1).
 * navigateTo maps a drawer position to a fragment and an item code, and swaps the fragment only
 * when that code differs from currentItem, so choosing the shown screen again does nothing. The
 * drawer entries depend on whether a user name longer than two characters is stored, and position
 * 5 either clears the stored credentials and restarts this activity or opens the login fragment. A
 * second back press within two seconds ends the process.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

public class MainActivity extends AppCompatActivity {
	String[] navItems;
	Fragment currentFragment;
	private List drawerItems;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Item code of the shown fragment: positions 1 to 4 use their own number, login uses 7, search
	 * 10, and -1 means none yet.
	 */
	int currentItem = -1;
	CharSequence title;
	CharSequence currentTitle;

	SharedPreferences preferences;
	public static SharedPreferences.Editor prefsEditor;
	/**
	 * Static, so it keeps the value last read in onCreate.
	 */
	static String userName;
	static String userNameKey = "user_name_pref";
	static String passwordKey = "password_pref";
	public static String emptyValue = "0";
	static String phpsessidKey = "phpsessid_pref";
	static String cfduidKey = "CFDUID_PREF";
	/**
	 * Static and zero at start, so the first press always shows the toast.
	 */
	private static long lastBackPressTime;

	@Override
	public void onBackPressed() {
			// Example: a press at 10000 ms stores that time; a second press at 11500 ms is below
			// 10000 + 2000 and exits, while one at 12500 ms only shows the toast again.
			if (lastBackPressTime + 2 * 1000 > System.currentTimeMillis()) {
				super.onBackPressed();
				// Ends the whole process, not just this activity.
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				Toast.makeText(getBaseContext(), "Press once again to exit!",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			}
	}

	/*
	 * Open choosen menu item
	 */
	void navigateTo(int position) {
		currentFragment = null;
		// This local shadows the field and stays -1 for positions outside 1 to 6, such as the
		// header, where no fragment is created and the error branch logs.
		int currentItem = -1;
		switch (position) {
		case 1:
			currentFragment = new FanficListFragment();
			currentItem = 1;
			break;
		case 2:
			currentFragment = new FanficFragment();
			currentItem = 2;
			break;
		case 3:
			currentFragment = new AuthorsFragment();
			currentItem = 3;
			break;
		case 4:
			currentFragment = new PopularFragment();
			currentItem = 4;
			break;
		case 5:
			if (userName.length() > 2) {
				// Copying the field makes the comparison below fail, so no fragment is swapped
				// while the activity restarts.
				currentItem = this.currentItem;
				prefsEditor.putString(userNameKey, emptyValue);
				prefsEditor.putString(passwordKey, emptyValue);
				prefsEditor.putString(phpsessidKey, emptyValue);
				prefsEditor.putString(cfduidKey, emptyValue);
				prefsEditor.apply();
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				finish();
				startActivity(intent);
			} else {
				currentFragment = new LoginFragment();
				currentItem = 7;
			}
			break;
		case 6:
			currentFragment = new SearchFragment();
			currentItem = 10;
			break;

		}
		// Example: with Authors (3) shown, choosing position 3 again gives 3 == 3 and nothing
		// changes.
		if (this.currentItem != currentItem) {
			if (currentFragment != null) {
				// setItemChecked below uses the raw list position with the header counted, while
				// the title comes from drawerItems, which has no header entry, hence position - 1.
				this.currentItem = currentItem;
				// Insert the chosen fragment
				getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, currentFragment).commit();

				// Highlight the chosen item
				drawerList.setItemChecked(position, true);

				// Set toolbar title
				setTitle(((NavigationItem) drawerItems.get(position - 1))
						.getName());
				drawerLayout.closeDrawer(drawerList);
			} else {
				// If there is an error, write it to the logcat
				Log.e(this.getClass().getName(),
						"Error. Fragment is not created");
			}
		}
	}

	/*
	 * Called when window changes it's configuration
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lets the toggle update itself for the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/*
	 * Called when window loading
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Crash reporting is started before the rest of the setup.
		Fabric.with(this, new Crashlytics());
		setContentView(R.layout.main);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		currentTitle = title = getTitle();
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = preferences.edit();
		// Checking if user loged in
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
			// Same pairing as the names: the i-th entry gets the i-th icon from random_imgs.
			typedArray = getResources().obtainTypedArray(R.array.random_imgs);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					typedArray.getResourceId(i, -1));
			typedArray.recycle();
			drawerItems.add(new NavigationItem(navItems[i], bitmap));
		}

		// Creating listView for menu items
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.addHeaderView(getLayoutInflater().inflate(
				R.layout.left_drawer_header, null));

		drawerList.setAdapter(new NavigationAdapter(MainActivity.this,drawerItems));
		drawerList.setOnItemClickListener(new MainItemClickListener(this));
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Attach listener to current drawer
		drawerToggle = new MainDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);
		Intent intent = getIntent();
		// The default of 1 opens the first screen when the extra is absent.
		int menuitem = intent.getIntExtra("menuitem", 1);
		// Reset so the first navigateTo always differs from currentItem and installs a fragment.
		currentItem = -1;
		navigateTo(menuitem);
	}

	/*
	 * Called when menu creating
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so the toolbar has no option items.
		return true;
	}

	/*
	 * Menu items(from drawer)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle gets the home button first and opens or closes the drawer.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/*
	 * Called when activity finished
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Brings the toggle icon in line with the drawer state after the activity is restored.
		drawerToggle.syncState();
	}

	/*
	 * Called if you push main button on drawer
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	/*
	 * Setting title CharSequence
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Kept in currentTitle and shown on the support toolbar; the superclass setTitle is not
		// called.
		currentTitle = title;

		getSupportActionBar().setTitle(currentTitle);
	}
}
