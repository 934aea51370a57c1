/*
 * Shows one category as a single list, loaded once by CategoryLoadTask from the site address
 * joined with the url extra, with the shared navigation drawer and a banner ad. onCreate reads the
 * url and name extras, starts the task when a network is reported and then calls setupDrawer.
 * setupDrawer loads the preferences, the static editor and the stored user name and titles the
 * toolbar with the name. The scroll callbacks are empty, so no further pages are requested. Drawer
 * clicks reach openMenuItem through CategoryItemClickListener, which restarts MainActivity on a
 * section or logs the user out.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

public class FanficCategoryActivity extends AppCompatActivity implements AbsListView.OnScrollListener{

	String pageTitle;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Holds the drawer's NavigationItem entries, not category data; setupDrawer rebuilds it on
	 * every call.
	 */
	private List categories;
	SharedPreferences preferences;
	/**
	 * Static and shared by all instances; setupDrawer assigns it, and the logout branch needs that
	 * done first.
	 */
	public static SharedPreferences.Editor editor;
	public static int unsetValue = -1;
	static String userNamePrefKey = "user_name_pref";
	static String passwordPrefKey = "password_pref";
	public static String clearedValue = "0";
	static String phpSessionPrefKey = "phpsessid_pref";
	static String cfduidPrefKey = "CFDUID_PREF";
	String[] drawerTitles;
	Intent intent;
	Fragment fragment;
	String userName;
	ImageView footerImage;
	String categoryUrl;
	List categoryList2 = new ArrayList();
	FanficListAdapter categoryAdapter;
	ListView categoryList;

	String categoryTitle;

	/**
	 * Positions 1 to 6 start MainActivity with that number as the menuitem extra in a cleared
	 * task; position 5 logs out instead when a name longer than 2 characters is stored, and other
	 * positions build no new intent.
	 */
	void openMenuItem(int position) {

		fragment = null;

		switch (position) {
		case 1:
			intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.putExtra("menuitem", 1);
			break;
		case 2:
			intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.putExtra("menuitem", 2);
			break;
		case 3:
			intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.putExtra("menuitem", 3);
			break;
		case 4:
			intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.putExtra("menuitem", 4);
			break;
		case 5:
			if (userName.length() > 2) {
				// clear user login
                editor.putString(userNamePrefKey, clearedValue);
                editor.putString(passwordPrefKey, clearedValue);
                editor.putString(phpSessionPrefKey, clearedValue);
                editor.putString(cfduidPrefKey, clearedValue);
                // Every login key is reset to clearedValue, whose length of 1 fails the length > 2
                // test, so the next setupDrawer picks the logged-out drawer.
                editor.apply();
                Intent restartIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// finish plus the new-task and clear-task flags leave the restarted MainActivity
				// alone in its task; the return skips the shared start below.
				finish();
				startActivity(restartIntent);
				return;
			} else {
				intent = new Intent(getApplicationContext(),
						MainActivity.class);
				intent.putExtra("menuitem", 5);
			}
			break;
		case 6:
			intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.putExtra("menuitem", 6);
			break;

		}

		if (intent == null) return;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}
	
	public void setupDrawer() {

		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        editor = preferences.edit();
        // check if the user is not logged in to fic and choose and set correspondent drawer layout array
        userName = preferences.getString(userNamePrefKey, "");
        // The length > 2 test treats both the empty default and the cleared "0" as logged out;
        // userName is never null after this read.
        if (userName.length() > 2) {
        	drawerTitles = getResources().getStringArray(
					R.array.main_navigation_drawer_array_loged);
        }
        else {
        	drawerTitles = getResources().getStringArray(
					R.array.main_navigation_drawer_array);
        }

		categories = new ArrayList();

		for (int i = 0; i < drawerTitles.length; i++) {
			// Icon i comes from random_imgs at the title's own index, with -1 as the fallback id
			// if that array is shorter; the typed array is recycled before the next pass.
			TypedArray images = getResources().obtainTypedArray(
                    R.array.random_imgs);
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					images.getResourceId(i, -1));
			images.recycle();
			categories.add(new NavigationItem(drawerTitles[i], icon));
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		
		// The header takes list position 0, so drawer entries start at position 1.
		drawerList.addHeaderView(getLayoutInflater().inflate(
                R.layout.left_drawer_header, null));
		NavigationAdapter adapter = new NavigationAdapter(this, categories);
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new CategoryItemClickListener(this));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawerToggle = new CategoryDrawerToggle(this, this, drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		// pageTitle must already hold the name extra, which is why onCreate reads the extras
		// before calling this method.
		getSupportActionBar().setTitle(pageTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);
		toolbar.setNavigationOnClickListener(new CategoryBackListener(this));
	}
	
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True also while a connection is still being set up; no active network yields false.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fanfic_category_view);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());
		footerImage = (ImageView) findViewById(R.id.footerImage);
		AnimationDrawable frameAnimation = (AnimationDrawable) footerImage
				.getDrawable();
		frameAnimation.setCallback(footerImage);
		frameAnimation.setVisible(true, true);
		frameAnimation.start();
		Intent intent = getIntent();
		// url and name are read together, so without a url extra both fields stay null.
		if (intent.getStringExtra("url") != null) {
			categoryUrl = intent.getStringExtra("url");
			pageTitle = intent.getStringExtra("name");
		}
		if (isOnline()) {
			// One request covers the whole category; with the scroll callbacks empty, nothing is
			// loaded later.
			new CategoryLoadTask(this).execute("https://ficbook.net" + categoryUrl);
		} else {
			Toast.makeText(getApplicationContext(),
					"Проверьте соединение с интернетом", Toast.LENGTH_LONG)
					.show();
		}
		// Runs after the load has been started and after setContentView, whose views it looks up.
		setupDrawer();
	}
	
	/**
	 * Left empty: this screen does not page, unlike the genre and comments screens.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	
}
