/*
 * Shows one author's profile page as tabs, with the same drawer navigation as the app's main
 * screen. onCreate clears the shared section elements, seeds sectionItems with a reviews entry
 * and, when online, hands the intent's url to AuthorAboutLoadTask. parseAboutMe starts a chain of
 * steps that walk the cells of the profile table with the shared cursor, each step calling the
 * next. The sections found go into static fields that other activities read, and into instance
 * copies that onResume puts back. onScroll requests further pages of the works, coauthor and
 * collection lists as each list nears its end, gated by the ready flag.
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
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import pl.morskyi.ficapp.R;

public class AuthorAboutTabbedActivity extends AppCompatActivity implements AbsListView.OnScrollListener {

	/**
	 * These four preference keys hold the stored login values that the logout branch of navigateTo
	 * overwrites with emptyValue.
	 */
	static String userNameKey = "user_name_pref";
	static String passwordKey = "password_pref";
	public static String emptyValue = "0";
	static String phpsessidKey = "phpsessid_pref";
	static String cfduidKey = "CFDUID_PREF";
	SharedPreferences preferences;
	public static int selectedItem = -1;
	public static SharedPreferences.Editor prefsEditor;
	/**
	 * AuthorContactsActivity reads contactsElement from here; since every instance writes these
	 * same static fields, onResume refills them from this instance's saved copies.
	 */
	public static Element aboutMeElement, contactsElement, favoritesElement;
	FanficAdapter worksAdapter, coauthorAdapter;
	AuthorAboutAdapter aboutAdapter;
	AuthorListAdapter authorAdapter, collectionAdapter;
	List<AuthorItem> sectionItems = new ArrayList<AuthorItem>();
	List worksItems = new ArrayList(),
			coauthorItems = new ArrayList(),
			collectionItems = new ArrayList();
	TabHost tabHost;
	TabHost.TabSpec aboutTabSpec, worksTabSpec, coauthorTabSpec, collectionTabSpec;
	ListView worksList, coauthorList, collectionList;
	String url, title, userName, tabTitle;
	/**
	 * Index into the children of the profile cell, advanced by the parse chain; it starts at 0 and
	 * is never reset in this class.
	 */
	int cursor = 0;
	int pendingPage, pendingCount;
	AuthorItem authorItem;
	ExpandableHeightGridView grid;
	Element savedAboutMe, savedContacts, savedFavorites;
	int savedIndex;
	int savedTop, savedOffset;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private ActionBarDrawerToggle drawerToggle;
	private List drawerEntries;
	String[] drawerItems;
	Intent navIntent;
	Fragment fragment;
	View authorWorksFooter, coauthorFooterView, footerView, aboutView;
	/**
	 * Paging gate for onScroll: a next-page request starts only while this is false, and it is set
	 * true as soon as one is sent.
	 */
	boolean ready = true;
	int page = 1; // current page
	int lastFirstVisible, maxTotalItems; // in ListView
	int threshold; // start autoloading for N lines
	int worksCount, coauthorCount, collectionCount, worksPage, coauthorPage;
	ImageView footerImage, loadingWorks, loadingCoauthor, loadingCollection;
	Document document;

	/**
	 * Passes drawer entry num to MainActivity as the menuitem extra, in a new task that replaces
	 * this one. Entry 5 for a logged-in user logs out instead. userName comes from setupDrawer,
	 * which must have run first.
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
			// A user name longer than two characters means logged in: all four login values become
			// emptyValue, apply writes them asynchronously, and MainActivity starts again in a
			// cleared task.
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
		// navIntent is a field that is not cleared at the top, so it is null here only when no
		// intent has yet been built in this activity; NEW_TASK with CLEAR_TASK drops this task, so
		// Back does not return to the profile.
		if (navIntent == null) return;
		navIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(navIntent);

	}

	// Walks the profile table cells section by section, advancing cursor
	final Void parseAboutMe() {
		// Each step re-selects the first td whose inline style begins with padding-left; a section
		// is a heading child followed by its content two cells later. Example from cursor 0:
		// heading at 0, about text at 2, and the contacts check starts at 4. A page without such a
		// cell leaves e null.
		Element e = document.select("td[style^=padding-left]").first();
		// Without the about heading at cursor, the chain goes straight to the contacts check at
		// the same index.
		if (e.child(cursor).text().equals("О себе:")) {
			cursor = cursor + 2;
			aboutMeElement = e.child(cursor);
			savedAboutMe = aboutMeElement;
			cursor = cursor + 2;
			parseContacts();

		} else {
			parseContacts();
		}
		return null;
	}

	private Void parseContacts() {
		Element e = document.select("td[style^=padding-left]").first();
		// Unlike the other steps, a mismatch here moves one cell and tries again, so this scans
		// forward until it finds the contacts heading or reaches the cell's last child.
		if (e.child(cursor).text().equals("Контактная информация:")) {
			cursor = cursor + 2;
			// Contacts are taken through e.children() at the same index, which is the same cell as
			// e.child(cursor) in the other sections.
			List<Element> parent = e.children();
			contactsElement = parent.get(cursor);
			savedContacts = contactsElement;
			// The about-me entry is added only once contacts are found, so a scan that never
			// matches the contacts heading adds neither this entry nor the favourites one.
			authorItem = new AuthorItem("О СЕБЕ", "");
			sectionItems.add(authorItem);
			// Three single steps move from the contacts cell to the gifts heading. Example:
			// heading at 4, contacts at 6, gifts checked at 9.
			cursor = cursor + 1;
			cursor = cursor + 1;
			cursor = cursor + 1;
			parseGifts();
		} else if (cursor + 1 < e.children().size()) {
			// Each mismatch recurses once, so call depth grows with the number of cells skipped.
			cursor = cursor + 1;
			parseContacts();
		}
		return null;
	}

	private Void parseGifts() {
		Element e = document.select("td[style^=padding-left]").first();
		// Gifts are skipped, not stored: the favourites heading is checked four cells past the
		// gifts heading.
		if (e.child(cursor).text().equals("Подарки и награды:")) {
			cursor = cursor + 2;
			cursor = cursor + 1;
			cursor = cursor + 1;
			parseFavorites();
		} else {
			parseFavorites();
		}
		return null;
	}

	private Void parseFavorites() {
		Element e = document.select("td[style^=padding-left]").first();
		// Favourites end the chain; their element and entry are set only on a heading match, and
		// cursor is left on the favourites content.
		if (e.child(cursor).text().equals("В избранном:")) {
			cursor = cursor + 2;
			favoritesElement = e.child(cursor);
			savedFavorites = favoritesElement;
			authorItem = new AuthorItem("В ИЗБРАННОМ", "");
			sectionItems.add(authorItem);

		}

		return null;
	}

	/**
	 * Builds the drawer and toolbar and also loads userName and prefsEditor for navigateTo. The
	 * logged-in labels need a stored name longer than two characters, so both the default "" and
	 * the logged-out value "0" select the logged-out labels.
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

		drawerEntries = new ArrayList();
		for (int i = 0; i < drawerItems.length; i++) {

			// Label i takes image i of random_imgs; the typed array is obtained and recycled for
			// each label, as a TypedArray cannot be read after recycle.
			TypedArray randomImgs = getResources().obtainTypedArray(
					R.array.random_imgs);

			Bitmap bitmapImage = BitmapFactory.decodeResource(getResources(),
					randomImgs.getResourceId(i, -1));
			randomImgs.recycle();
			drawerEntries.add(new NavigationItem(drawerItems[i], bitmapImage));
		}

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		drawerList = (ListView) findViewById(R.id.left_drawer);
		// Setting the adapter to the listView
		drawerList.addHeaderView(getLayoutInflater().inflate(
				R.layout.left_drawer_header, null));
		// The header view was added before this call, as older ListView versions require; it takes
		// position 0, so drawer label i reaches the click listener as position i+1.
		drawerList.setAdapter(new NavigationAdapter(this, drawerEntries));
		drawerList.setOnItemClickListener(new AuthorAboutItemClickListener(this));
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		drawerToggle = new AuthorAboutTabbedDrawerListener(this, this, drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close);

		getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		drawerLayout.setDrawerListener(drawerToggle);
		toolbar.setNavigationOnClickListener(new AuthorAboutTabbedBackListener(this));

	}

	/**
	 * Returns true while a network is still connecting, not only once connected, so a load may
	 * start before the link is up.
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
		setContentView(R.layout.activity_author_about_tabbed);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		// The footer image's drawable must be an AnimationDrawable or the cast fails;
		// setVisible(true, true) restarts it from its first frame before start.
		footerImage = (ImageView) findViewById(R.id.footerImage);
		AnimationDrawable footerAnimation = (AnimationDrawable) footerImage
				.getDrawable();
		footerAnimation.setCallback(footerImage);
		footerAnimation.setVisible(true, true);
		footerAnimation.start();

		// Cleared so that sections parsed for a previously opened author are not shown before this
		// author's page is parsed.
		aboutMeElement = null;
		contactsElement = null;
		favoritesElement = null;

		preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		prefsEditor = preferences.edit();

		Intent incoming = getIntent();
		if (incoming.getStringExtra("url") != null) {
			url = incoming.getStringExtra("url");
		}

		Log.d(url, "");

		title = getIntent().getStringExtra("name");
		// The reviews entry goes in first, ahead of the about and favourites entries that the
		// parse chain appends.
		authorItem = new AuthorItem("ОТЗЫВЫ", "");
		sectionItems.add(authorItem);
		// Offline, only a toast is shown; nothing here retries the load.
		if (isOnline()) {

			new AuthorAboutLoadTask(this).execute(url);
		} else {
			Toast.makeText(getApplicationContext(),
					"Проверьте соединение с интернетом", Toast.LENGTH_LONG)
					.show();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Puts back this instance's sections, because another instance's onCreate nulls the shared
		// static fields and its parse overwrites them.
		aboutMeElement = savedAboutMe;
		contactsElement = savedContacts;
		favoritesElement = savedFavorites;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * maxTotalItems records the largest list size seen while ready. A request starts when ready is
	 * false and the rows below the visible ones number at most firstVisibleItem plus threshold.
	 * With 30 items, 10 visible and threshold 0, that is once firstVisibleItem reaches 20. Setting
	 * ready true first keeps later scroll events from sending the same request; page is used as it
	 * stands and is not changed here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (ready && totalItemCount > maxTotalItems) {
			maxTotalItems = totalItemCount;
		}
		// end of loaded data (prepare next page)
		if (!ready && (totalItemCount - visibleItemCount) <= (firstVisibleItem + threshold)) {

			// Each tab's list reports to this listener; the view id picks the url query and the
			// task.
			if (view.getId() == R.id.lvWorks) {
				Log.d("aaaaaaaaaaaaaaaaa", "");
				ready = true;
				Log.d("end", "end");

				if (isOnline()) {
					// The second argument names the tab that the task fills.
					new FanficListTask(this).execute(url + "?show=author&p="
							+ page + "#choose", "tab2");
				} else {
					Toast.makeText(getApplicationContext(),
							"Проверьте соединение с интернетом",
							Toast.LENGTH_LONG).show();
					// Offline, nothing was asked for: the next scroll to the end tries again.
					ready = false;
				}

				lastFirstVisible = firstVisibleItem;
			} else if (view.getId() == R.id.lvCoauthor) {
				Log.d("bbbbbbbbbbbbbbbb", "");
				// Coauthor paging continues only when at least 30 items are loaded; with fewer,
				// the footer spinner is removed and ready stays false.
				if (coauthorItems.size() > 29) {
					ready = true;
					Log.d("end", "end");

					if (isOnline()) {
						new FanficListTask(this).execute(url + "?show=coauthor&p="
								+ page + "#choose", "tab3");
					} else {
						Toast.makeText(getApplicationContext(),
								"Проверьте соединение с интернетом",
								Toast.LENGTH_LONG).show();
						ready = false;
					}

					lastFirstVisible = firstVisibleItem;
				} else {
					try {
						if (coauthorList.getFooterViewsCount() > 0) {
							coauthorList.removeFooterView(coauthorFooterView);
						}
					} catch (ClassCastException f) {
						f.printStackTrace();
					}
					Log.d("remove", "REMOOOOOOOOOVVVEEEE");
				}

			} else if (view.getId() == R.id.lvCollection) {
				Log.d("ccccccccccccccccc", "");
				ready = true;
				Log.d("end", "end");

				if (isOnline()) {
					// Collections use their own task, which takes only the url.
					new CollectionLoadTask(this).execute(url + "?show=collections&p="
							+ page + "#choose");
				} else {
					Toast.makeText(getApplicationContext(),
							"Проверьте соединение с интернетом",
							Toast.LENGTH_LONG).show();
					// Offline, nothing was asked for: the next scroll to the end tries again.
					ready = false;
				}

				lastFirstVisible = firstVisibleItem;

			}
		}
	}
}
