/*
 * Shows one genre's list as an endlessly scrolling list with the shared navigation drawer and a
 * banner ad. onCreate reads the url and name extras, starts AuthorListTask on the site address
 * joined with the url, then calls setupDrawer for the preferences, the static editor, the user
 * name and the toolbar title. onScroll counts pages: each time the item count grows it steps
 * pageNumber. When the last row is visible it starts AuthorListTask again with ?p= and that
 * number. Drawer clicks reach openMenuItem through GenreItemClickListener.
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
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import pl.morskyi.ficapp.R;

public class FanficGenreActivity extends AppCompatActivity implements AbsListView.OnScrollListener{
	
	List genres = new ArrayList();
	private List drawerItems;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	SharedPreferences preferences;
	/**
	 * Static and shared by all instances; setupDrawer assigns it, and the logout branch needs that
	 * done first.
	 */
	public static SharedPreferences.Editor editor;
	String userName;
	Intent intent;
	private int firstVisibleItem;
	// User login preference keys
	public static int unsetValue = -1;
	static String userNamePrefKey = "user_name_pref";
	static String passwordPrefKey = "password_pref";
	public static String clearedValue = "0";
	static String phpSessionPrefKey = "phpsessid_pref";
	static String cfduidPrefKey = "CFDUID_PREF";
	String genreUrl;
	/**
	 * Starts at 1 for the unnumbered first request; onScroll raises it to 2 when those rows
	 * arrive, so the first paged request asks for ?p=2.
	 */
	int pageNumber = 1;
	int totalPages;
	Fragment fragment;
	ListView genreList;
	FanficAdapter genreAdapter;
	View footerView;
	ImageView footerImage;
	String genreTitle;
	String[] drawerTitles;
	String pageTitle;
	boolean loading = true; // true while a requested page has not arrived yet
	private int lastTotal = 0; // item count after the last load
	private int visibleThreshold = 0; // Sensitivity
	
	/*
	 * Stub for onScrollStateChanged method of OnScrollListener
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	/*
	 * Loads the next page when the list is scrolled to the end
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Remember the new item count once a page has been added
		if (loading == true) {
			// A growing item count marks the arrival of a requested page. Until then loading
			// stays true and nothing new is requested, unless the page could not be asked for or
			// did not arrive.
			if (totalItemCount > lastTotal) {
				// First rows after the opening load, say 20 with lastTotal 0: loading clears, 20
				// becomes the baseline and pageNumber goes from 1 to 2.
				loading = false;
				lastTotal = totalItemCount;
				// Stepped on arrival rather than on request, so a request that was not sent leaves
				// it unchanged and the next try asks for the same page.
				pageNumber = pageNumber + 1;
			}
		}
		// Request the next page when the end of the list is reached
		if (!loading) {
			// With threshold 0 this holds only once the last row is on screen: 40 rows, 10 visible
			// and first visible 30 give 30 <= 30.
			if ((totalItemCount - visibleItemCount) <= (visibleThreshold + firstVisibleItem)) {
				loading = true;
				// The request appends ?p= and pageNumber to the genre address; the task runs
				// asynchronously, so loading stays true until more rows appear.
				if (isOnline()) {
					// Open corresponding page
					new AuthorListTask(this).execute("https://ficbook.net"
							+ genreUrl + "?p=" + pageNumber);
				} else {
					Toast.makeText(getApplicationContext(),
							"Проверьте соединение с интернетом",
							Toast.LENGTH_LONG).show();
					// Offline, nothing was asked for: the next scroll to the end tries again.
					loading = false;
					return;
				}
				this.firstVisibleItem = firstVisibleItem;
				loading = true;
			}
		}
	}

	/**
	 * Positions 1 to 6 start MainActivity with that number as the menuitem extra in a cleared
	 * task; position 5 logs out instead for a logged-in user, and other positions build no new
	 * intent.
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
			// userName must be non-null, which setupDrawer ensures; a stored name longer than 2
			// characters counts as logged in.
			if (userName.length() > 2) {
				// clear user login
                editor.putString(userNamePrefKey, clearedValue);
                editor.putString(passwordPrefKey, clearedValue);
                editor.putString(phpSessionPrefKey, clearedValue);
                editor.putString(cfduidPrefKey, clearedValue);
                editor.apply();
                // apply writes the cleared values in the background; finish plus the clear-task
                // flags leave MainActivity alone in its task.
                Intent restartIntent = new Intent(getApplicationContext(),
						MainActivity.class);
				restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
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

		// Stops the method when no intent has been built in this activity yet.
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
        if (userName.length() > 2) {
        	drawerTitles = getResources().getStringArray(
					R.array.main_navigation_drawer_array_loged);
        }
        else {
        	drawerTitles = getResources().getStringArray(
					R.array.main_navigation_drawer_array);
        }

		drawerItems = new ArrayList();

		for (int i = 0; i < drawerTitles.length; i++) {
			// Icon i comes from random_imgs at the title's own index, with -1 as the fallback id
			// if that array is shorter; the typed array is recycled each pass.
			TypedArray images = getResources().obtainTypedArray(
                    R.array.random_imgs);
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					images.getResourceId(i, -1));
			images.recycle();
			drawerItems.add(new NavigationItem(drawerTitles[i], icon));
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		
		// The header takes list position 0, so drawer entries start at position 1.
		drawerList.addHeaderView(getLayoutInflater().inflate(
                R.layout.left_drawer_header, null));
		NavigationAdapter adapter = new NavigationAdapter(this, drawerItems);
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new GenreItemClickListener(this));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawerToggle = new GenreDrawerToggle(this, this, drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);
		// pageTitle must already hold the name extra, which onCreate reads before calling this
		// method.
		getSupportActionBar().setTitle(pageTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);
		// Set after the toggle is built, so GenreBackListener replaces the toggle's own handling
		// of the navigation button.
		toolbar.setNavigationOnClickListener(new GenreBackListener(this));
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
		setContentView(R.layout.author_list_view);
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
			genreUrl = intent.getStringExtra("url");
			pageTitle = intent.getStringExtra("name");
		}
		if (isOnline()) {
			// The first request has no ?p parameter; loading is already true, so onScroll waits
			// for these rows before asking for page 2.
			new AuthorListTask(this).execute("https://ficbook.net" + genreUrl);
		} else {
			Toast.makeText(getApplicationContext(),
					"Проверьте соединение с интернетом", Toast.LENGTH_LONG)
					.show();
		}
		// Runs after setContentView, whose drawer and toolbar views it looks up.
		setupDrawer();
	}

}
