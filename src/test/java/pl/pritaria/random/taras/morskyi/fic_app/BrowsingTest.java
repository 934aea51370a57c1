/*
 * Robolectric tests that drive the browsing screens against the StandInSite base and check what
 * their lists hold, how they page and which screen each row starts. main() first drains AsyncTask
 * work left over from earlier tests, then builds MainActivity and picks a drawer item. loaded()
 * waits for a list's adapter, and text() builds a row through that adapter to read it. tap() and
 * assertOpens() check the intent a row starts. indexTap() returns intents from the fandom index,
 * and later tests build the category and genre activities from those intents, so each screen is
 * reached the way the app reaches it.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.morskyi.ficapp.R;

/**
 * The browsing jobs: all works, fandom index, category page, works of a fandom or genre,
 * popular; each started from MainActivity's drawer or from the screen before it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingTest extends StandInSite {

    /**
     * Row label before the characters list, trailing space included, since the tests compare whole
     * row texts exactly.
     */
    static final String PAIRING = "Пэйринг или персонажи: ";

    /**
     * MainActivity with the drawer item tapped (item 1 is the screen it opens with). Tasks that earlier
     * tests left running deliver first, as they bind to their screen's static views.
     */
    static MainActivity main(int drawerItem) throws Exception {
        // A task on the serial executor runs only after every task queued before it, so when this
        // latch counts down, the background work of earlier tasks has finished; the 60 s bound
        // turns a stuck task into a failed assertion instead of a hang.
        CountDownLatch earlier = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(earlier::countDown);
        assertTrue(earlier.await(60, TimeUnit.SECONDS));
        // Runs the main-thread deliveries of those tasks now, before the new activity exists.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() already shows item 1, so only other items are clicked; the item index is passed
        // as both position and id.
        if (drawerItem != 1) {
            ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, drawerItem, drawerItem);
        }
        // Lets the fragment change and its load start before the caller looks up views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The cast is unchecked: a view of the wrong type fails only where the caller assigns the
     * result.
     */
    static <T extends AbsListView> T loaded(Activity activity, int id) throws Exception {
        final T list = (T) activity.findViewById(id);
        // Polls until the list has an adapter, so callers never read rows before one is set.
        StandInSite.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Scrolls to the last row and lets the list lay out, so it reports the scroll itself. */
    static void scrollToEnd(AbsListView list) {
        // getCount() includes a footer, so on a list with a loading footer this selects the footer
        // row.
        list.setSelection(list.getCount() - 1);
        // Advancing the clock 100 ms runs the layout and posted callbacks, so the list calls its
        // scroll listener itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String text(AbsListView list, int pos, int id) {
        // A fresh row is built with no convertView rather than read from laid-out children, so
        // rows off screen, such as row 31, can be read; a row without the id fails with a
        // NullPointerException.
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    /** Taps a row and returns the intent of the screen it starts. */
    static Intent tap(Activity activity, AbsListView list, int pos) {
        StandInSite.tap(list, pos);
        // Removes the recorded intent from the shadow's queue; returns null if the tap started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpens(Intent intent, String id, String name) {
        assertEquals(FanficTextActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://ficbook.net/readfic/" + id, intent.getStringExtra("url"));
        assertEquals(name, intent.getStringExtra("name"));
    }

    /** The fandom index (drawer item 2) with the child of a group tapped: the intent it starts. */
    static Intent indexTap(int group, int child) throws Exception {
        // Each call builds a new MainActivity, so every tap starts from a fresh, fully collapsed
        // index.
        MainActivity main = main(2);
        final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandableListView);
        StandInSite.idleUntil(() -> list.getExpandableListAdapter() != null);
        // Children join the flat list only while their group is expanded.
        list.expandGroup(group);
        // With only this group expanded, group 1 child 1 maps to flat position 3: group 0 at 0,
        // group 1 at 1, its children at 2 and 3.
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, pos, pos);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void allWorksListsFirstPageAndOpensWork() throws Exception {
        MainActivity main = main(1);
        ListView list = loaded(main, R.id.lvMainFanfic);
        // The footer is subtracted so that only page 1's 20 works are counted.
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Слово о ведьмаке", text(list, 0, R.id.fanficName));
        assertEquals("Автор: Мастер Слов\nФэндом: Ведьмак\nЖанр: Фэнтези Экшн (action) Ангст\nРейтинг: R\n"
                + "Размер: Миди\n" + PAIRING + "Геральт из Ривии, Йеннифэр", text(list, 0, R.id.fanficLink));
        // A work without characters shows no characters line.
        assertEquals("Туман над рекой", text(list, 2, R.id.fanficName));
        assertFalse(text(list, 2, R.id.fanficLink).contains("Пэйринг"));
        assertOpens(tap(main, list, 2), "1000030", "Туман над рекой");
    }

    @Test
    public void allWorksPagingKeepsEarlierPagesAndStopsWhenAPageAddsNothing() throws Exception {
        MainActivity main = main(1);
        final ListView list = loaded(main, R.id.lvMainFanfic);
        FanficListFragment fragment = (FanficListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        // The site out of reach: the footer stays, the user is told, and the next scroll asks again.
        StandInSite.unreachable(() -> scrollToEnd(list));
        assertEquals("Проверьте соединение с интернетом", ShadowToast.getTextOfLatestToast());
        // 20 rows plus the loading footer: the failed load added nothing and removed nothing.
        assertEquals(21, list.getCount());
        // The page's rows reach the list the adapter reads only when the page is delivered.
        assertEquals(21, StandInSite.rowsBeforeDelivery(list.getAdapter(), () -> fragment.onScroll(list, 13, 8, 21)));
        // 33 = 20 earlier rows + 12 from page 2 + the footer.
        StandInSite.idleUntil(() -> list.getCount() == 33);
        assertEquals("Слово о ведьмаке", text(list, 0, R.id.fanficName));
        assertEquals("Тень листа", text(list, 31, R.id.fanficName));
        assertEquals(1, list.getFooterViewsCount());
        assertOpens(tap(main, list, 31), "1000001", "Тень листа");
        // Page 3 adds nothing: the loading footer goes and no further page is asked for.
        scrollToEnd(list);
        StandInSite.idleUntil(() -> list.getFooterViewsCount() == 0);
        // 32 rows: the footer is gone, and page 3 added none.
        assertEquals(32, list.getCount());
        // The fragment keeps the url of the empty page.
        assertEquals("https://ficbook.net/all_fanfiction?p=3", fragment.url);
        scrollToEnd(list);
        // Gives any background load time to run; an unchanged url afterwards shows that no page 4
        // was requested.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://ficbook.net/all_fanfiction?p=3", fragment.url);
    }

    @Test
    public void fandomIndexShowsCategoriesAndGenresAndOpensThem() throws Exception {
        MainActivity main = main(2);
        final ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expandableListView);
        StandInSite.idleUntil(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Two groups: "Категории" with 10 children and "Жанры" with 16; children are AuthorItem
        // objects.
        assertEquals(2, adapter.getGroupCount());
        assertEquals("Категории", adapter.getGroup(0));
        assertEquals("Жанры", adapter.getGroup(1));
        assertEquals(10, adapter.getChildrenCount(0));
        assertEquals("Аниме и манга", ((AuthorItem) adapter.getChild(0, 0)).getName());
        assertEquals(16, adapter.getChildrenCount(1));
        assertEquals("Джен", ((AuthorItem) adapter.getChild(1, 1)).getName());

        // Child 1 of the categories group, "Книги".
        Intent category = indexTap(0, 1);
        assertEquals(FanficCategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("/fanfiction/books", category.getStringExtra("url"));
        assertEquals("Книги", category.getStringExtra("name"));
        Intent genre = indexTap(1, 1);
        assertEquals(FanficGenreActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals("/genres/30", genre.getStringExtra("url"));
        assertEquals("Джен", genre.getStringExtra("name"));
    }

    @Test
    public void categoryPageListsFandomsAndOpensOne() throws Exception {
        // Built from the intent of child 0, "Аниме и манга", whose name becomes the action bar
        // title.
        FanficCategoryActivity category = Robolectric.buildActivity(FanficCategoryActivity.class, indexTap(0, 0)).setup().get();
        ListView list = loaded(category, R.id.lvAuthor);
        assertEquals("Аниме и манга", category.getSupportActionBar().getTitle());
        assertEquals(12, list.getCount());
        assertEquals("Наруто", text(list, 0, R.id.fanficName));
        // Compared exactly, blank parts and line breaks included.
        assertEquals("\nРазмер:  (6)\nNaruto", text(list, 0, R.id.fanficLink));
        Intent genre = tap(category, list, 1);
        assertEquals(FanficGenreActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals("/fanfiction/anime_and_manga/shingeki_no_kyojin", genre.getStringExtra("url"));
        assertEquals("Атака титанов", genre.getStringExtra("name"));
    }

    @Test
    public void fandomWorksListAndOpenWork() throws Exception {
        FanficCategoryActivity category = Robolectric.buildActivity(FanficCategoryActivity.class, indexTap(0, 0)).setup().get();
        // The first fandom, "Наруто"; its intent opens FanficGenreActivity, which then serves as
        // the works list of that fandom.
        Intent naruto = tap(category, loaded(category, R.id.lvAuthor), 0);
        FanficGenreActivity works = Robolectric.buildActivity(FanficGenreActivity.class, naruto).setup().get();
        final ListView list = loaded(works, R.id.lvAuthor);
        assertEquals("Наруто", works.getSupportActionBar().getTitle());
        // 6 works once the footer is subtracted.
        assertEquals(6, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("Кодекс Шиноби", text(list, 0, R.id.fanficName));
        assertTrue(text(list, 0, R.id.fanficLink).startsWith("Автор: Серый Ворон Тихая Гавань\nФэндом: Наруто\n"));
        assertOpens(tap(works, list, 0), "1000025", "Кодекс Шиноби");
    }

    @Test
    public void genreWorksPageWithPKeepEarlierPagesAndDropTheFooter() throws Exception {
        FanficGenreActivity works = Robolectric.buildActivity(FanficGenreActivity.class, indexTap(1, 1)).setup().get();
        final ListView list = loaded(works, R.id.lvAuthor);
        // 20 works plus the footer.
        assertEquals(21, list.getCount());
        String first = text(list, 0, R.id.fanficName);
        // Offline at the list's end, then the site out of reach: the footer stays, and the next
        // scroll there asks for the page.
        StandInSite.offline(() -> scrollToEnd(list));
        StandInSite.unreachable(() -> scrollToEnd(list));
        assertEquals("Проверьте соединение с интернетом", ShadowToast.getTextOfLatestToast());
        assertEquals(21, list.getCount());
        // The same scroll numbers go to the activity's own onScroll, since here the activity, not
        // a fragment, handles paging.
        assertEquals(21, StandInSite.rowsBeforeDelivery(list.getAdapter(), () -> works.onScroll(list, 13, 8, 21)));
        // 24 = 20 + 3 works from page 2 + the footer.
        StandInSite.idleUntil(() -> list.getCount() == 24);
        assertEquals(first, text(list, 0, R.id.fanficName));
        assertEquals(1, list.getFooterViewsCount());
        // "?p=3" adds nothing: the footer goes.
        scrollToEnd(list);
        StandInSite.idleUntil(() -> list.getFooterViewsCount() == 0);
        // 23 works remain once the footer is removed.
        assertEquals(23, list.getCount());
    }

    @Test
    public void popularShowsGenresAndAGenresWorksAndOpensOne() throws Exception {
        // Drawer item 4 is the popular screen.
        MainActivity main = main(4);
        GridView genres = loaded(main, R.id.gvPopular);
        // 17 genres, led by "Общий"; "Джен" sits at position 2.
        assertEquals(17, genres.getCount());
        assertEquals("Общий", text(genres, 0, R.id.contentName));
        assertEquals("Джен", text(genres, 2, R.id.contentName));
        Intent intent = tap(main, genres, 2);
        assertEquals(PopularFanficsActivity.class.getName(), intent.getComponent().getClassName());
        // The genre's id 30 travels in the query, the same id as "/genres/30" in the index.
        assertEquals("https://ficbook.net/popular?genre=30", intent.getStringExtra("url"));

        Activity popular = Robolectric.buildActivity(PopularFanficsActivity.class, intent).setup().get();
        GridView grid = loaded(popular, R.id.lvPopular);
        // 20 works on the popular page; each row's number field is "№" plus its rank.
        assertEquals(20, grid.getCount());
        assertEquals("№1", text(grid, 0, R.id.popularFanficNumber));
        assertEquals("Дедукция на завтрак", text(grid, 0, R.id.popularFanficName));
        assertTrue(text(grid, 0, R.id.popularFanficLikes).endsWith("\n" + PAIRING + "Шерлок Холмс, Джон Ватсон"));
        // A work without characters shows no characters line.
        assertEquals("Фонарь в тумане", text(grid, 17, R.id.popularFanficName));
        assertFalse(text(grid, 17, R.id.popularFanficLikes).contains("Пэйринг"));
        assertOpens(tap(popular, grid, 0), "1000011", "Дедукция на завтрак");
    }
}
