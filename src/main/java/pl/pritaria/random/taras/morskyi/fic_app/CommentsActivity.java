/*
 * Runs a screen whose list is filled by CommentsLoadTask for the story and part passed in the
 * intent, with the shared navigation drawer, a banner ad and an add-comment action for logged-in
 * users. onCreate reads the extras and calls setupDrawer, which loads the preferences, the static
 * editor and the stored user name. It then starts the first CommentsLoadTask. onScroll keeps the
 * loading and lastTotal flags so that a further task starts only after the item count has grown
 * since the last request. Drawer clicks go through CommentsItemClickListener to openMenuItem,
 * which restarts MainActivity on a section or logs the user out.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.morskyi.ficapp.R;

public class CommentsActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

	List comments = new ArrayList();
	private List drawerItems;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	SharedPreferences preferences;
	/**
	 * Static, so every instance shares one editor; setupDrawer assigns it, and the logout branch
	 * of openMenuItem relies on that having run first.
	 */
	public static SharedPreferences.Editor editor;
	String userName;
	Intent intent;
	private int firstVisibleItem;
	// User login preference keys
	static String userNamePrefKey = "user_name_pref";
	static String passwordPrefKey = "password_pref";
	/**
	 * Logout writes this into all four login keys; its length of 1 fails the length > 2 test used
	 * to decide whether someone is logged in, just as the empty default does.
	 */
	public static String clearedValue = "0";
	static String phpSessionPrefKey = "phpsessid_pref";
	static String cfduidPrefKey = "CFDUID_PREF";
	public static int unsetValue = -1;
	String commentsUrl = "https://ficbook.net/ajax/get_comments";
	HttpRequestHelper requester = new HttpRequestHelper();
	String storyNumber;
	String partNumber;
	int pageNumber = 0;
	int pageCount;
	int onePage;
	JSONArray commentsArray = null;
	JSONObject response;
	Fragment fragment;
	ListView commentList;
	CommentsAdapter commentAdapter;
	View footerView;
	ImageView footerImage;
	String title;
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
	 * Loads the next page of comments when the list is scrolled to the end
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Remember the new item count once a page has been added
		if (loading == true) {
			// A growing item count is the only sign that a requested page arrived. Until the count
			// grows again, loading stays true and no further request is made, unless the page
			// could not be asked for or did not arrive.
			if (totalItemCount > lastTotal) {
				// The first time rows appear after a request, say 20 rows with lastTotal 0, the
				// request counts as done and 20 becomes the new baseline.
				loading = false;
				lastTotal = totalItemCount;
			}
		}
		// Request the next page when the end of the list is reached
		if (!loading) {
			// Rows below the visible window are totalItemCount - visibleItemCount; with threshold
			// 0 this holds only when the last row is on screen, e.g. 20 total, 8 visible and first
			// visible 12 gives 12 <= 12 and starts a load.
			if ((totalItemCount - visibleItemCount) <= (visibleThreshold + firstVisibleItem)) {
				loading = true;
				Log.d("end", "end");
				if (isOnline()) {
					// The task runs asynchronously, so loading stays true until a later onScroll
					// sees a larger item count.
					new CommentsLoadTask(this).execute();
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
	 * Maps a drawer position to a MainActivity start with that number as the menuitem extra,
	 * except that position 5 with a logged-in user logs out instead; the flags clear the task
	 * before MainActivity starts.
	 */
	void openMenuItem(int position) {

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
			// Same login test as setupDrawer, so this branch matches the logged-in drawer titles;
			// userName must be non-null, which setupDrawer ensures.
			if (userName.length() > 2) {
				// clear user login
				editor.putString(userNamePrefKey, clearedValue);
				editor.putString(passwordPrefKey, clearedValue);
				editor.putString(phpSessionPrefKey, clearedValue);
				editor.putString(cfduidPrefKey, clearedValue);
				editor.apply();
				Intent restartIntent = new Intent(getApplicationContext(), MainActivity.class);
				restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				// The activity finishes and MainActivity starts in a fresh task; the early return
				// skips the shared start at the end of the method.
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

		// Positions outside 1 to 6 build no new intent; this check stops the method when none has
		// been built in this activity yet.
		if (intent == null) return;
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	/**
	 * Must run after setContentView, since it looks up the drawer, list and toolbar views, and
	 * before any drawer click or menu build, since those read userName and editor.
	 */
	public void setupDrawer() {

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		editor = preferences.edit();
		// check if the user is not logged in to fic and choose and set
		// correspondent drawer layout array
		userName = preferences.getString(userNamePrefKey, "");
		if (userName.length() > 2) {
			drawerTitles = getResources().getStringArray(
					R.array.main_navigation_drawer_array_loged);
		} else {
			drawerTitles = getResources().getStringArray(
					R.array.main_navigation_drawer_array);
		}

		drawerItems = new ArrayList();

		for (int i = 0; i < drawerTitles.length; i++) {
			// Icon i comes from random_imgs at the title's own index, with -1 as the fallback id
			// if that array is shorter; the typed array is opened and recycled on each pass.
			TypedArray images = getResources().obtainTypedArray(
					R.array.random_imgs);
			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					images.getResourceId(i, -1));
			images.recycle();
			drawerItems.add(new NavigationItem(drawerTitles[i], icon));
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);

		// The header takes list position 0, so the first drawer entry sits at position 1; it is
		// added before setAdapter, which older ListView versions require.
		drawerList.addHeaderView(getLayoutInflater().inflate(
				R.layout.left_drawer_header, null));
		NavigationAdapter adapter = new NavigationAdapter(this, drawerItems);
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(new CommentsItemClickListener(this));

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawerToggle = new CommentsDrawerToggle(this, this, drawerLayout,
				toolbar, R.string.drawer_open, R.string.drawer_close);
		getSupportActionBar().setTitle(pageTitle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);
		toolbar.setNavigationOnClickListener(new CommentsBackListener(this));

	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// isConnectedOrConnecting also counts a link still being set up, so a load can start
		// before it carries data; with no active network netInfo is null and the result is false.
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
		footerView = getLayoutInflater().inflate(R.layout.footer, null);
		Intent intent = getIntent();
		if (intent.getStringExtra("number") != null) {
			storyNumber = intent.getStringExtra("number");
		}
		if (intent.getStringExtra("part") != null) {
			partNumber = intent.getStringExtra("part");
		}
		if (intent.getStringExtra("user") != null) {
			// setupDrawer below overwrites userName with the stored preference, so this extra only
			// lasts until then.
			userName = intent.getStringExtra("user");
		}
		onePage = intent.getIntExtra("onepage", -1);
		
		setupDrawer();

		if (isOnline()) {

			// Starts the first load; loading starts true, so onScroll asks for nothing more until
			// this load adds rows.
			new CommentsLoadTask(this).execute();

		} else {
			Toast.makeText(getApplicationContext(),
					"Проверьте соединение с интернетом", Toast.LENGTH_LONG)
					.show();
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The add-comment action is added only for a logged-in name; returning true in both
		// branches still shows the menu, which is empty for guests.
		if (userName.length() > 2) {
			getMenuInflater().inflate(R.menu.add_comment, menu);
			return true;
		} else {
			return true;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.addComment) {
			Intent addCommentIntent = new Intent(getApplicationContext(),
					AddCommentActivity.class);
			addCommentIntent.putExtra("number", storyNumber);
			addCommentIntent.putExtra("part", partNumber);
			addCommentIntent.putExtra("user", userName);
			addCommentIntent.putExtra("onepage", onePage);
			startActivity(addCommentIntent);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

}
