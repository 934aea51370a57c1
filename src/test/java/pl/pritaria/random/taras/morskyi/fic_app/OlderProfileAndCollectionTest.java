/*
 * Robolectric tests of three screens: the collection screen, the older author profile with its
 * grid of sections and its works and coauthor lists, and the beta list with its paging. Each test
 * builds an activity from an intent with a "url" extra, waits for the views it reads, taps a row,
 * and checks the intent that the tap started. profile clears the static section elements before
 * each profile opens. entry finds a grid row by its label, because the grid's length and order
 * change with the sections a profile page has.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pl.morskyi.ficapp.R;

/** Collection (from the profile's collections tab), the older profile with its grid and beta list. */
@RunWith(RobolectricTestRunner.class)
public class OlderProfileAndCollectionTest extends StandInSite {

    /**
     * Most tests use this profile URL. The comments and beta URLs in the assertions are built from
     * it by appending "/comments" and "?show=beta".
     */
    static final String AUTHOR = "https://ficbook.net/authors/101";

    /**
     * setup() runs the activity through create, start and resume, so its loading has begun by the
     * time it is returned.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static AuthorAboutActivity profile(String url) throws Exception {
        // The chained assignment sets both the about and the contacts elements to null. Static
        // fields outlive an activity, so without this reset a profile opened after another would
        // start with the previous profile's sections.
        AuthorAboutTabbedActivity.aboutMeElement = AuthorAboutTabbedActivity.contactsElement = null;
        AuthorAboutTabbedActivity.favoritesElement = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthorAboutActivity.class).putExtra("url", url);
        AuthorAboutActivity a = open(AuthorAboutActivity.class, intent);
        // Only the first tab, "tag1", is awaited here. A test that reads the second tab or the
        // avatar waits for them itself.
        StandInSite.idleUntil(() -> a.grid != null && shadowOf(a.tabHost).getSpecByTag("tag1") != null);
        return a;
    }

    /** Taps row pos of the list or grid and returns the screen it started. */
    static Intent tap(Activity a, AdapterView<?> list, int pos) {
        StandInSite.tap(list, pos);
        // This reads the intent the tap queued. If the tap started nothing it returns null, and
        // the callers' getComponent() then fails the test.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The row count comes from the grid's adapter and the names from a.aboutAdapter. An absent
     * label throws an AssertionError carrying that label, so the failure names the missing
     * section.
     */
    static int entry(AuthorAboutActivity a, String name) {
        for (int i = 0; i < a.grid.getAdapter().getCount(); i++) {
            if (a.aboutAdapter.getEntry(i).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void collectionListsItsWorksAndOpensOne() throws Exception {
        // The intent a tap in the profile's collections tab sends (CollectionOpenListener).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)
                .putExtra("url", "http://ficbook.net/collections/301");
        CollectionActivity a = open(CollectionActivity.class, intent);
        StandInSite.idleUntil(() -> a.listView != null);
        // The collection has three works. Row 2 below is the last one.
        assertEquals(3, a.listView.getAdapter().getCount());
        assertEquals("Тень листа", a.adapter.getFanfic(0).getName());
        Intent work = tap(a, a.listView, 2);
        assertEquals(FanficTextActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("http://ficbook.net/readfic/1000025", work.getStringExtra("url"));
        // The toolbar icon opens the drawer at the start.
        View nav = ReflectionHelpers.getField(a.findViewById(R.id.toolbar), "mNavButtonView");
        nav.performClick();
        assertTrue(StandInSite.drawerOpen(a));
    }

    @Test
    public void olderProfileShowsGridTabsAndOpensItsScreens() throws Exception {
        AuthorAboutActivity a = profile(AUTHOR);
        // The second tab and the avatar arrive after what profile() waits for, so both are awaited
        // before anything is read.
        StandInSite.idleUntil(() -> shadowOf(a.tabHost).getSpecByTag("tag2") != null
                && ((ImageView) a.findViewById(R.id.authorAvatar)).getDrawable() != null);
        // The cast also checks that the avatar was set as a bitmap drawable. Any other drawable
        // type would fail here with a ClassCastException.
        assertNotNull(((BitmapDrawable) ((ImageView) a.findViewById(R.id.authorAvatar)).getDrawable()).getBitmap());
        // This profile has 5 grid sections, 20 works and 3 coauthored works.
        assertEquals(5, a.grid.getAdapter().getCount());
        assertEquals(20, a.worksAdapter.getCount());
        assertEquals(3, a.coauthorAdapter.getCount());
        assertEquals("Шёпот Бейкер-стрит", a.coauthorAdapter.getFanfic(0).getName());
        ListView drawer = (ListView) a.findViewById(R.id.left_drawer);
        // Drawer row 1 shows item 0 of the navigation array, so the array's rows sit one place
        // below the top of the drawer.
        assertEquals(a.getResources().getStringArray(R.array.main_navigation_drawer_array)[0],
                ((TextView) drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.name)).getText());

        Intent work = tap(a, a.worksList, 0);
        assertEquals(FanficTextActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("http://ficbook.net/readfic/1000021", work.getStringExtra("url"));
        // The comments URL is the profile URL with "/comments" appended.
        Intent comments = tap(a, a.grid, entry(a, "ОТЗЫВЫ"));
        assertEquals(AuthorCommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(AUTHOR + "/comments", comments.getStringExtra("url"));

        // The intent the grid tap sent builds the about-me screen, so the screen gets exactly what
        // the grid sends. It shows the about text and the contacts parsed from the profile.
        AuthorAboutMeActivity me = open(AuthorAboutMeActivity.class, tap(a, a.grid, entry(a, "О СЕБЕ")));
        assertTrue(((TextView) me.findViewById(R.id.tvAboutMe)).getText().toString()
                .startsWith("Пишу о ниндзя"));
        assertEquals("Telegram: @lunnaya_lisa", ((TextView) me.findViewById(R.id.tvContacts)).getText().toString());
        AuthorFavoritesActivity fav = open(AuthorFavoritesActivity.class,
                tap(a, a.grid, entry(a, "В ИЗБРАННОМ")));
        // Three favourites rows match the three links in the favourites section checked in the
        // section parse test.
        assertEquals(3, ((ListView) fav.findViewById(R.id.lvAuthor)).getAdapter().getCount());
    }

    @Test
    public void betaListOpensAWork() throws Exception {
        AuthorAboutActivity a = profile(AUTHOR);
        // The beta entry sends the profile URL with "?show=beta".
        Intent list = tap(a, a.grid, entry(a, "БЕТА"));
        assertEquals(AUTHOR + "?show=beta", list.getStringExtra("url"));
        AuthorBetaActivity beta = open(AuthorBetaActivity.class, list);
        StandInSite.idleUntil(() -> beta.listView != null);
        assertEquals(4, beta.listView.getAdapter().getCount());
        Intent work = tap(beta, beta.listView, 0);
        assertEquals(FanficTextActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("https://ficbook.net/readfic/1000029", work.getStringExtra("url"));
    }

    @Test
    public void betaPagingStopsAtTheLastPage() throws Exception {
        // The intent the grid's БЕТА entry sends.
        AuthorBetaActivity one = open(AuthorBetaActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AuthorBetaActivity.class).putExtra("url", AUTHOR + "?show=beta"));
        StandInSite.idleUntil(() -> one.listView != null);
        // One page, with no paging block: the list end asks for no more.
        assertTrue(one.finished);
        // The arguments are first visible 0, 4 visible and 4 in total, so 0 + 4 reaches the end.
        // Even so, currentUrl stays at the page-1 form and no further page is requested.
        one.onScroll(one.listView, 0, 4, 4);
        assertEquals(AUTHOR + "?show=beta&p=1#choose", one.currentUrl);
        // 21 works: page 1 links page 2 first; the list end asks for it into the same adapter, and it is the last.
        AuthorBetaActivity beta = open(AuthorBetaActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AuthorBetaActivity.class).putExtra("url", "https://ficbook.net/authors/105?show=beta"));
        StandInSite.idleUntil(() -> beta.listView != null);
        // This author has 21 beta works, more than one page holds, so paging is not finished after
        // the first load.
        assertFalse(beta.finished);
        // The site out of reach: the user is told, and the list end asks for the page again.
        StandInSite.unreachable(() -> beta.onScroll(beta.listView, 15, 5, 20));
        assertEquals("Проверьте соединение с интернетом", ShadowToast.getTextOfLatestToast());
        // A one-element array is used because a variable captured by the anonymous observer must
        // be effectively final.
        boolean[] notified = {false};
        beta.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified[0] = true;
            }
        });
        // Its rows reach the adapter's list when the page is delivered.
        assertEquals(20, StandInSite.rowsBeforeDelivery(beta.adapter, () -> beta.onScroll(beta.listView, 15, 5, 20)));
        // The observer was registered before the scroll, so its onChanged runs when the delivered
        // page reaches the adapter.
        StandInSite.idleUntil(() -> notified[0]);
        assertEquals("https://ficbook.net/authors/105?show=beta&p=2#choose", beta.currentUrl);
        assertTrue(beta.finished);
        // 20 rows from page 1 plus 1 row from page 2 gives 21, all in the one adapter.
        assertEquals(21, beta.listView.getAdapter().getCount());
    }

    @Test
    public void sectionParseTakesTheSectionsThePageHas() throws Exception {
        AuthorAboutActivity full = profile(AUTHOR);
        // aboutElement and contactElement are static fields filled by the profile's parse. They
        // are read straight after profile() returns.
        assertTrue(AuthorAboutActivity.aboutElement.text().startsWith("Пишу о ниндзя"));
        // The contact text is read from the first span inside the contacts section.
        assertEquals("Telegram: @lunnaya_lisa", AuthorAboutActivity.contactElement.select("span").first().text());
        assertEquals(3, AuthorAboutActivity.favoritesElement.select("a").size());
        assertEquals(5, full.grid.getAdapter().getCount());
        // Anna Fox: no about text, no gifts, no favourites: only the contacts section.
        AuthorAboutActivity bare = profile("https://ficbook.net/authors/103");
        assertNull(AuthorAboutActivity.aboutElement);
        assertEquals("Twitter: @annafox", AuthorAboutActivity.contactElement.text());
        assertNull(AuthorAboutActivity.favoritesElement);
        // Four grid rows remain, and "О СЕБЕ" still sits at index 3 even though aboutElement is
        // null for this profile.
        assertEquals(4, bare.grid.getAdapter().getCount());
        assertEquals("О СЕБЕ", bare.aboutAdapter.getEntry(3).getName());
        // Ёжик в тумане: no contacts section; the walk stops at the cell's end.
        assertEquals(3, profile("https://ficbook.net/authors/104").grid.getAdapter().getCount());
    }
}
