/*
 * Tests the author screens end to end under Robolectric: the author index opened from
 * MainActivity's drawer, AuthorListActivity with its search field, and AuthorAboutTabbedActivity
 * with its section grid, its three list tabs tag2 (works), tag3 (coauthored works) and tag4
 * (collections), and the sections the grid opens. Each test starts logged out, builds a screen
 * from an intent carrying "url" and often "name", and polls with StandInSite.idleUntil until the
 * loaded adapter exists. Rows are then tapped and the next started activity and its extras
 * checked. Paging is driven by calling the screen's onScroll directly, some calls wrapped in
 * StandInSite.offline or unreachable, after which the footer is expected to stay.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.pritaria.random.taras.morskyi.fic_app.StandInSite.next;
import static pl.pritaria.random.taras.morskyi.fic_app.StandInSite.tap;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.morskyi.ficapp.R;

/**
 * The author jobs: author index and list, profile with its tabs and sections, each from the screen a
 * user comes from, against the stand-in site.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorJobsTest extends StandInSite {

    /**
     * The profile most tests open, and the url the author list is expected to pass when its
     * filtered row is tapped.
     */
    static final String LISA = "https://ficbook.net/authors/101";

    @Before
    public void loggedOut() {
        // Clears every stored preference so each test starts logged out; the one test that needs a
        // login writes its own values afterwards.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    /** Builds the activity that the given one started last, with that intent. */
    static void tapToolbarIcon(Activity activity) {
        // Clicks each ImageButton that is a direct child of the toolbar; the tests then expect the
        // drawer open, so that button is taken to be the navigation icon.
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Scrolls the list to its last row, through the screen's own scroll listener. */
    static void scrollToEnd(AuthorAboutTabbedActivity a, ListView list) {
        int total = list.getCount();
        // Reports the last five rows as visible, or all rows when there are fewer: with 20 rows
        // the call is onScroll(list, 15, 5, 20) and with 3 it is onScroll(list, 0, 3, 3), so first
        // plus visible equals total in both cases.
        a.onScroll(list, Math.max(0, total - 5), Math.min(5, total), total);
    }

    static AuthorAboutTabbedActivity profile(String url, String name) throws Exception {
        Intent intent = new Intent().putExtra("url", url).putExtra("name", name);
        AuthorAboutTabbedActivity a = Robolectric.buildActivity(AuthorAboutTabbedActivity.class, intent).setup().get();
        // The section grid gets its adapter once the profile page has been parsed, so this wait
        // marks the end of loading.
        StandInSite.idleUntil(() -> a.grid != null && a.grid.getAdapter() != null);
        return a;
    }

    static String sections(AuthorAboutTabbedActivity a) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < a.aboutAdapter.getCount(); i++) {
            // A ';' follows every name, so two sections give "ОТЗЫВЫ;О СЕБЕ;" and one comparison
            // checks names, count and order.
            b.append(a.aboutAdapter.getEntry(i).getName()).append(';');
        }
        return b.toString();
    }

    static <T extends Activity> T openSection(AuthorAboutTabbedActivity a, String name, Class<T> cls) {
        for (int i = 0; i < a.aboutAdapter.getCount(); i++) {
            if (a.aboutAdapter.getEntry(i).getName().equals(name)) {
                // The adapter index is used as the grid position, which holds while the grid shows
                // aboutAdapter's entries in order; with no matching name nothing is tapped.
                tap(a.grid, i);
            }
        }
        return next(a, cls);
    }

    /** Whether the screen added the tab (Robolectric's TabHost keeps its tabs in its shadow). */
    static boolean hasTab(AuthorAboutTabbedActivity a, String tag) {
        return shadowOf(a.tabHost).getSpecByTag(tag) != null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void authorsIndexFromTheDrawerOpensALetter() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drawer item 3 shows the author index inside MainActivity, so its two lists are found in
        // the same activity once the looper has run.
        tap((ListView) main.findViewById(R.id.left_drawer), 3);
        shadowOf(Looper.getMainLooper()).idle();
        ListView special = (ListView) main.findViewById(R.id.lvAuthors);
        AdapterView<?> letters = (AdapterView<?>) main.findViewById(R.id.gvAuthors);
        assertEquals(2, special.getAdapter().getCount());
        // 58 letter cells, so index 57 below is the last one.
        assertEquals(58, letters.getAdapter().getCount());
        assertEquals("\u042f", ((AuthorItem) letters.getAdapter().getItem(57)).getName());
        tap(special, 1);
        // The second special row starts a screen with its own listing address as the "url" extra.
        assertEquals("https://ficbook.net/authors?beginning=other",
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        // Cell 37 opens AuthorListActivity, and that letter's list holds one author.
        tap(letters, 26 + 11);
        AuthorListActivity list = next(main, AuthorListActivity.class);
        StandInSite.idleUntil(() -> list.adapter != null);
        assertEquals(1, list.adapter.getCount());
        assertEquals("Лунная Лиса", list.adapter.getAuthor(0).getName());
    }

    @Test
    public void authorListFiltersBySearchAndOpensTheProfile() throws Exception {
        Intent intent = new Intent().putExtra("url", "https://ficbook.net/authors");
        AuthorListActivity a = Robolectric.buildActivity(AuthorListActivity.class, intent).setup().get();
        StandInSite.idleUntil(() -> a.adapter != null);
        // Six authors are listed before any search.
        assertEquals(6, a.listView.getAdapter().getCount());
        // The search menu item is what makes inputSearch visible.
        shadowOf(a).clickMenuItem(R.id.search);
        EditText search = (EditText) a.findViewById(R.id.inputSearch);
        assertEquals(View.VISIBLE, search.getVisibility());
        // any case, any part of the name; the list narrows and widens again
        search.setText("ЛИС");
        // An adapter filter publishes its result later on the main thread, so the count is polled
        // rather than read at once.
        StandInSite.idleUntil(() -> a.listView.getAdapter().getCount() == 1);
        tap(a.listView, 0);
        // Position 0 of the filtered list opens the matching author's profile with both its url
        // and its name as extras.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(AuthorAboutTabbedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(LISA, open.getStringExtra("url"));
        assertEquals("Лунная Лиса", open.getStringExtra("name"));
        search.setText("");
        StandInSite.idleUntil(() -> a.listView.getAdapter().getCount() == 6);
        // With the search cleared, the toolbar icon still opens the drawer.
        tapToolbarIcon(a);
        assertTrue(StandInSite.drawerOpen(a));
    }

    @Test
    public void profileShowsAvatarSectionsAndTabsThatOpenWorksAndCollections() throws Exception {
        // The site out of reach: the user is told.
        StandInSite.unreachable(() -> Robolectric.buildActivity(AuthorAboutTabbedActivity.class,
                new Intent().putExtra("url", LISA)).setup());
        assertEquals("Проверьте соединение с интернетом", ShadowToast.getTextOfLatestToast());

        AuthorAboutTabbedActivity a = profile(LISA, "Лунная Лиса");
        // The title matches the name passed in the intent.
        assertEquals("Лунная Лиса", a.getSupportActionBar().getTitle());
        // The avatar arrives after the grid, so its drawable is polled separately.
        StandInSite.idleUntil(() -> ((ImageView) a.findViewById(R.id.authorAvatar)).getDrawable() != null);
        assertEquals("ОТЗЫВЫ;О СЕБЕ;В ИЗБРАННОМ;", sections(a));
        // All three list tabs are added for this author.
        assertTrue(hasTab(a, "tag2") && hasTab(a, "tag3") && hasTab(a, "tag4"));

        a.tabHost.setCurrentTabByTag("tag2");
        // The works adapter exists only after tag2 is chosen, hence the wait.
        StandInSite.idleUntil(() -> a.worksAdapter != null);
        // The first works page holds 20 rows; tapping row 0 sends that work's address to
        // FanficTextActivity as the "url" extra.
        assertEquals(20, a.worksAdapter.getCount());
        tap(a.worksList, 0);
        Intent work = shadowOf(a).getNextStartedActivity();
        assertEquals(FanficTextActivity.class.getName(), work.getComponent().getClassName());
        assertTrue(work.getStringExtra("url").startsWith("http://ficbook.net/readfic/10000"));

        a.tabHost.setCurrentTabByTag("tag3");
        StandInSite.idleUntil(() -> a.coauthorAdapter != null);
        // Three coauthored works, and the list is shown; row 2 opens the third work.
        assertEquals(3, a.coauthorAdapter.getCount());
        assertEquals(View.VISIBLE, a.coauthorList.getVisibility());
        tap(a.coauthorList, 2);
        assertEquals("http://ficbook.net/readfic/1000022", shadowOf(a).getNextStartedActivity().getStringExtra("url"));

        a.tabHost.setCurrentTabByTag("tag4");
        StandInSite.idleUntil(() -> a.collectionAdapter != null);
        assertEquals(2, a.collectionAdapter.getCount());
        // Row 0 opens CollectionActivity with the collection's address under "url", as
        // CollectionOpenListener sends it.
        tap(a.collectionList, 0);
        Intent collection = shadowOf(a).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), collection.getComponent().getClassName());
        assertEquals("http://ficbook.net/collections/301", collection.getStringExtra("url"));
    }

    @Test
    public void aboutMeShowsTheAboutTextAndContacts() throws Exception {
        AuthorAboutMeActivity me = openSection(profile(LISA, "Лунная Лиса"), "О СЕБЕ", AuthorAboutMeActivity.class);
        // The about text is checked by its start only; the contacts must match exactly.
        assertTrue(text(me.getWindow().getDecorView(), R.id.tvAboutMe).startsWith("Пишу о ниндзя"));
        assertEquals("Telegram: @lunnaya_lisa", text(me.getWindow().getDecorView(), R.id.tvContacts));
    }

    @Test
    public void favouritesListTheAuthorsAndOpenOne() throws Exception {
        AuthorFavoritesActivity f = openSection(profile(LISA, "Лунная Лиса"), "В ИЗБРАННОМ",
                AuthorFavoritesActivity.class);
        // Three favourite authors; row 0 opens a new profile whose url is that author's profile
        // address.
        assertEquals(3, f.authorAdapter.getCount());
        assertEquals("Серый Ворон", f.authorAdapter.getAuthor(0).getName());
        tap(f.authorList, 0);
        AuthorAboutTabbedActivity voron = next(f, AuthorAboutTabbedActivity.class);
        StandInSite.idleUntil(() -> voron.aboutAdapter != null);
        assertEquals("http://ficbook.net/authors/102", voron.url);
        // The toolbar icon of the favourites screen opens its drawer, as on the author list.
        tapToolbarIcon(f);
        assertTrue(StandInSite.drawerOpen(f));
    }

    @Test
    public void reviewsListTheAuthorsComments() throws Exception {
        AuthorCommentsActivity c = openSection(profile(LISA, "Лунная Лиса"), "ОТЗЫВЫ", AuthorCommentsActivity.class);
        // The reviews screen appends "/comments" to the profile url.
        assertEquals(LISA + "/comments", c.url);
        StandInSite.idleUntil(() -> c.adapter != null);
        assertEquals(3, c.adapter.getCount());
        // The row is built directly from the adapter with no recycled view, so the four texts are
        // checked without laying out the list.
        View row = c.adapter.getView(0, null, c.listView);
        assertEquals("Лунная Лиса", text(row, R.id.authorCommentAuthor));
        assertEquals("Малиновое варенье", text(row, R.id.authorCommentName));
        assertEquals("Самое уютное, что я читала этим летом.", text(row, R.id.authorCommentText));
        assertEquals("16.07.2016 18:05", text(row, R.id.authorCommentTime));
    }

    @Test
    public void sectionParseSkipsWhatThePageLacks() throws Exception {
        // logged in: the page comes with the user's cookies
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_name_pref", "fox").putString("password_pref", "347634121ab3ab51d4d5e9917f4a5297")
                .commit();
        AuthorAboutTabbedActivity anna = profile("https://ficbook.net/authors/103", "Anna Fox");
        // Exactly one user_menu block on the page shows it was fetched logged in.
        assertEquals(1, anna.document.select("div[class=user_menu]").size());
        // no about text, gifts or favourites; no coauthored works or collections
        assertEquals("ОТЗЫВЫ;О СЕБЕ;", sections(anna));
        // aboutMeElement, contactsElement and favoritesElement are static, so they hold what the
        // most recently built profile parsed and are read right after it.
        assertNull(AuthorAboutTabbedActivity.aboutMeElement);
        assertEquals("Twitter: @annafox", AuthorAboutTabbedActivity.contactsElement.select("span").text());
        // Neither the coauthor tab nor the collection tab is added when the page has none.
        assertFalse(hasTab(anna, "tag3") || hasTab(anna, "tag4"));
        // favourites without gifts before them
        AuthorAboutTabbedActivity voron = profile("https://ficbook.net/authors/102", "Серый Ворон");
        assertEquals("ОТЗЫВЫ;О СЕБЕ;В ИЗБРАННОМ;", sections(voron));
        assertEquals("Лунная Лиса", AuthorAboutTabbedActivity.favoritesElement.select("a").text());
        // no contacts section: the walk stops at the cell's end
        assertEquals("ОТЗЫВЫ;", sections(profile("https://ficbook.net/authors/104", "Ёжик в тумане")));
    }

    @Test
    public void tabsPageOnScrollUntilAPageAddsNothing() throws Exception {
        AuthorAboutTabbedActivity a = profile(LISA, "Лунная Лиса");
        a.tabHost.setCurrentTabByTag("tag2");
        StandInSite.idleUntil(() -> a.worksAdapter != null);
        // Offline at the list's end, then the site out of reach: the footer stays, and the next
        // scroll there asks for the page, whose rows reach the adapter's list when it is delivered.
        StandInSite.offline(() -> scrollToEnd(a, a.worksList));
        StandInSite.unreachable(() -> scrollToEnd(a, a.worksList));
        // Both failed scrolls leave the loading footer attached, one footer view.
        assertEquals(1, a.worksList.getFooterViewsCount());
        assertEquals(20, StandInSite.rowsBeforeDelivery(a.worksAdapter, () -> scrollToEnd(a, a.worksList)));
        // The retried page adds a single work, 20 becoming 21, and the footer remains until a
        // later page comes back empty.
        StandInSite.idleUntil(() -> a.worksAdapter.getCount() == 21);
        assertEquals(1, a.worksList.getFooterViewsCount());
        scrollToEnd(a, a.worksList);
        // That next scroll gets a page with nothing new, so the footer is removed and the count
        // stays 21.
        StandInSite.idleUntil(() -> a.worksList.getFooterViewsCount() == 0);
        assertEquals(21, a.worksAdapter.getCount());
        assertNoFurtherPage(a, a.worksList);

        // coauthored works: 29 or fewer end the list at once; a full page of 30 asks the next into the same list
        a.tabHost.setCurrentTabByTag("tag3");
        StandInSite.idleUntil(() -> a.coauthorAdapter != null);
        scrollToEnd(a, a.coauthorList);
        // Three rows are fewer than a full 30-row page, so scrolling adds no footer.
        assertEquals(0, a.coauthorList.getFooterViewsCount());
        AuthorAboutTabbedActivity gavan = profile("https://ficbook.net/authors/106", "Тихая Гавань");
        gavan.tabHost.setCurrentTabByTag("tag3");
        StandInSite.idleUntil(() -> gavan.coauthorAdapter != null);
        // This author's first coauthor page is exactly 30 rows, a full page, so the list keeps
        // paging.
        assertEquals(30, gavan.coauthorAdapter.getCount());
        StandInSite.offline(() -> scrollToEnd(gavan, gavan.coauthorList));
        StandInSite.unreachable(() -> scrollToEnd(gavan, gavan.coauthorList));
        assertEquals(1, gavan.coauthorList.getFooterViewsCount());
        assertEquals(30, StandInSite.rowsBeforeDelivery(gavan.coauthorAdapter,
                () -> scrollToEnd(gavan, gavan.coauthorList)));
        StandInSite.idleUntil(() -> gavan.coauthorAdapter.getCount() == 31);
        scrollToEnd(gavan, gavan.coauthorList);
        StandInSite.idleUntil(() -> gavan.coauthorList.getFooterViewsCount() == 0);
        assertNoFurtherPage(gavan, gavan.coauthorList);
        // Coauthor pages must not spill into worksItems; this author's works list stays empty.
        assertEquals(0, gavan.worksItems.size());

        // The two collections fit on the screen, so the list's own layout may ask for the next page:
        // offline from the first page's arrival on.
        a.tabHost.setCurrentTabByTag("tag4");
        StandInSite.offline(() -> {
            StandInSite.idleUntil(() -> a.collectionAdapter != null);
            scrollToEnd(a, a.collectionList);
        });
        StandInSite.unreachable(() -> scrollToEnd(a, a.collectionList));
        // Two failed requests leave the footer, as on the works tab.
        assertEquals(1, a.collectionList.getFooterViewsCount());
        scrollToEnd(a, a.collectionList);
        StandInSite.idleUntil(() -> a.collectionList.getFooterViewsCount() == 0);
        // An empty later page removes the footer and leaves the two collections.
        assertEquals(2, a.collectionAdapter.getCount());
        assertNoFurtherPage(a, a.collectionList);
    }

    /** Once a page added nothing, the list end asks for no further page. */
    static void assertNoFurtherPage(AuthorAboutTabbedActivity a, ListView list) throws Exception {
        int page = a.page;
        scrollToEnd(a, list);
        // The pause and looper idle give a request time to be sent and answered; an unchanged page
        // counter is taken to mean no further page was loaded.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page, a.page);
    }

    @Test
    public void aWorksPageThatArrivesAfterItsTabWasLeftDropsItsFooter() throws Exception {
        AuthorAboutTabbedActivity a = profile(LISA, "Лунная Лиса");
        a.tabHost.setCurrentTabByTag("tag2");
        StandInSite.idleUntil(() -> a.worksAdapter != null);
        scrollToEnd(a, a.worksList);
        a.tabHost.setCurrentTabByTag("tag3"); // before the next works page is delivered
        // The works footer must go once its late page arrives, even though tag3 is now current and
        // its own adapter is loading.
        StandInSite.idleUntil(() -> a.coauthorAdapter != null && a.worksList.getFooterViewsCount() == 0);
    }
}
