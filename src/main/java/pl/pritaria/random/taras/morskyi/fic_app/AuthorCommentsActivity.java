/*
 * Shows comments about an author, loaded from the intent's url by AuthorCommentsLoader, with the
 * same drawer navigation as the profile screen. onCreate loads a banner ad, starts the looping
 * footer animation and starts the loader when online. It then calls setupDrawer, which also loads
 * userName and prefsEditor for navigateTo. navigateTo sends drawer choices on to MainActivity; for
 * entry 5 with a logged-in user, it wipes the stored login values and restarts MainActivity.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

public class AuthorCommentsActivity extends AppCompatActivity {

	List items = new ArrayList();
	ListView listView;
	AuthorCommentsAdapter adapter;
	String url, title, subtitle, userName;
	Intent navIntent;
	ImageView footerImage;
	static String userNameKey = "user_name_pref";
	static String passwordKey = "password_pref";
	public static String emptyValue = "0";
	static String phpsessidKey = "phpsessid_pref";
	static String cfduidKey = "CFDUID_PREF";
	public static int selectedItem = -1;
	public static SharedPreferences.Editor prefsEditor;
	Fragment fragment;
	private List navItems;
	SharedPreferences preferences;
	String[] drawerItems;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;

	/**
	 * Each of numbers 1 to 6 builds an intent to MainActivity carrying that number as the menuitem
	 * extra, started in a new task that clears this one. The intent stays in the navIntent field,
	 * which is not reset between calls.
	 */
	void navigateTo(int num) {
		fragment = null;
		switch (num) {

		case 1:
			navIntent = new Intent(getApplicationContext(), MainActivity.class);
			navIntent.putExtra("menuitem", 1);
			break;
		case 2:
			navIntent = new Intent(getApplicationContext(), MainActivity.class);
			navIntent.putExtra("menuitem", 2);
			break;
		case 3:
			navIntent = new Intent(getApplicationContext(), MainActivity.class);
			navIntent.putExtra("menuitem", 3);
			break;
		case 4:
			navIntent = new Intent(getApplicationContext(), MainActivity.class);
			navIntent.putExtra("menuitem", 4);
			break;
		case 5:
			// A name longer than two characters means logged in: the four login preferences become
			// emptyValue, this activity finishes and MainActivity starts in a cleared task.
			if (userName.length() > 2) {
				prefsEditor.putString(userNameKey, emptyValue);
				prefsEditor.putString(passwordKey, emptyValue);
				prefsEditor.putString(phpsessidKey, emptyValue);
				prefsEditor.putString(cfduidKey, emptyValue);
				prefsEditor.apply();
				Intent mStartActivity = new Intent(getApplicationContext(),
						MainActivity.class);
				mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				finish();
				startActivity(mStartActivity);
				// logged out: the fresh MainActivity is already started
				return;
			} else {
				navIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				navIntent.putExtra("menuitem", 5);
			}

			break;
		case 6:
			navIntent = new Intent(getApplicationContext(), MainActivity.class);
			navIntent.putExtra("menuitem", 6);
			break;

		default:
			break;
		}
		if (navIntent == null) return;
		navIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(navIntent);

	}

	/**
	 * Builds drawer labels and images and wires the toolbar toggle and back listener. A stored
	 * name of "" or the logged-out value "0" is at most two characters long, so both select the
	 * logged-out labels.
	 */
	public void setupDrawer() {

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = preferences.edit();
		userName = preferences.getString(userNameKey, "");
		if (userName.length() > 2) {
			drawerItems = getResources().getStringArray(
					R.array.main_navigation_drawer_array_loged);
		} else {
			drawerItems = getResources().getStringArray(
					R.array.main_navigation_drawer_array);
		}

		navItems = new ArrayList();
		for (int i = 0; i < drawerItems.length; i++) {

			// The typed array is obtained and recycled for each label; label i takes image i of
			// random_imgs.
			TypedArray randomImgs = getResources().obtainTypedArray(
					R.array.random_imgs);

			Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(),
					randomImgs.getResourceId(i, -1));
			randomImgs.recycle();
			navItems.add(new NavigationItem(drawerItems[i], bitmapImage));
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		drawerList = (ListView) findViewById(R.id.left_drawer);
		// Setting the adapter to the listView
		drawerList.addHeaderView(getLayoutInflater().inflate(
				R.layout.left_drawer_header, null));
		// The header view was added before setAdapter and takes position 0, so label i is clicked
		// as position i+1.
		drawerList.setAdapter(new NavigationAdapter(this, navItems));
		drawerList.setOnItemClickListener(new AuthorCommentsItemClickListener(this));
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		drawerToggle = new AuthorCommentsDrawerToggle(this, this, drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);

		getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);
		toolbar.setNavigationOnClickListener(new AuthorCommentsBackListener(this));

	}

	/**
	 * Returns true while a network is still connecting, not only once it is connected.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.author_list_view);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		Intent incoming = getIntent();
		if (incoming.getStringExtra("url") != null) {
			url = incoming.getStringExtra("url");
		}
		// footerImage's drawable must be an AnimationDrawable or the cast fails; setVisible(true,
		// true) restarts it at its first frame.
		footerImage = (ImageView) findViewById(R.id.footerImage);
		AnimationDrawable footerAnimation = (AnimationDrawable) footerImage
				.getDrawable();
		footerAnimation.setCallback(footerImage);
		footerAnimation.setVisible(true, true);
		footerAnimation.start();

		Log.d(url, "");
		// Offline, a toast is the only result and nothing retries the load.
		if (isOnline()) {

			new AuthorCommentsLoader(this).execute(url);
		} else {
			Toast.makeText(getApplicationContext(),
					"Проверьте соединение с интернетом", Toast.LENGTH_LONG)
					.show();
		}
		// Drawer setup runs after the loader has started and is what fills userName, so navigateTo
		// depends on onCreate having reached this call.
		setupDrawer();

	}

}
