/*
 * Tests of reading a work part by part, the toolbar items a part shows for its position, the
 * extras sent to the comments screen, comment paging, and posting a comment while logged in. open
 * builds a FanficTextActivity from a URL and an optional page. loaded and comments return once the
 * text view or the comment list exists. menu reads the toolbar's item ids in order. reset replaces
 * the static FanficTextActivity.pages list before every test, so parts loaded in one test do not
 * carry into the next.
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
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.morskyi.ficapp.R;

/** Reading a work, its comments and adding a comment, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends StandInSite {

    /**
     * These are the expected toolbar item ids in display order: ONE for a one-part work, and
     * FIRST, MIDDLE and LAST for a part's place. List equality also compares order.
     */
    static final List<Integer> ONE = Arrays.asList(R.id.menuComments);
    static final List<Integer> FIRST = Arrays.asList(R.id.menuComments, R.id.menuNext);
    static final List<Integer> MIDDLE = Arrays.asList(R.id.menuPrevious, R.id.menuComments, R.id.menuNext);
    static final List<Integer> LAST = Arrays.asList(R.id.menuPrevious, R.id.menuComments);

    @Before
    public void reset() {
        // pages is static, so it would otherwise keep the previous test's parts.
        FanficTextActivity.pages = new ArrayList<AuthorItem>();
    }

    @Test
    public void readsAWorkFromTheAllWorksList() throws Exception {
        // MainActivity starts with the all-works list fragment in main_frame.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FanficListFragment list = (FanficListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        StandInSite.idleUntil(() -> list.adapter != null && list.adapter.getCount() > 0);
        // The loop has no upper bound, so the title must be among the rows already loaded.
        int row = 0;
        while (!list.adapter.getFanfic(row).getName().equals("Стена и небо")) {
            row++;
        }
        tap(list.listView, row);
        FanficTextActivity work = next(main, FanficTextActivity.class);
        StandInSite.idleUntil(() -> work.contentList != null);
        // This work has two parts in its table of contents.
        assertEquals(2, work.contentList.getCount());
        assertEquals("Глава 2. Небо", work.adapter.getFanfic(1).getName());

        tap(work.contentList, 0);
        FanficTextActivity first = loaded(next(work, FanficTextActivity.class));
        assertTrue(text(first).startsWith("За стеной было небо"));
        assertEquals(FIRST, menu(first));

        // Next finishes the current part's activity and starts the following part. The new intent
        // carries the part URL and the work's name.
        shadowOf(first).clickMenuItem(R.id.menuNext);
        assertTrue(first.isFinishing());
        FanficTextActivity second = loaded(next(first, FanficTextActivity.class));
        assertEquals("https://ficbook.net/readfic/1000022/2000026", second.getIntent().getStringExtra("url"));
        assertEquals("Стена и небо", second.getIntent().getStringExtra("name"));
        assertTrue(text(second).startsWith("Они вышли за стену"));
        assertEquals(LAST, menu(second));

        shadowOf(second).clickMenuItem(R.id.menuPrevious);
        // From the second part (index 1), Previous sends the first part's URL with page 0, so page
        // extras count from zero.
        Intent back = shadowOf(second).getNextStartedActivity();
        assertEquals("https://ficbook.net/readfic/1000022/2000025", back.getStringExtra("url"));
        assertEquals(0, back.getIntExtra("page", -1));
    }

    @Test
    public void aPartGetsTheMenuOfItsPlace() throws Exception {
        // A one-part work shows its text at once, with the one-page menu.
        FanficTextActivity single = loaded(open("http://ficbook.net/readfic/1000011", -1));
        assertTrue(text(single).startsWith("— Вы пили чай"));
        assertEquals(ONE, menu(single));

        FanficTextActivity work = open("http://ficbook.net/readfic/1000001", -1);
        StandInSite.idleUntil(() -> work.contentList != null);
        List<List<Integer>> menus = Arrays.asList(FIRST, MIDDLE, LAST);
        // Tapping content rows 0, 1 and 2 of a three-part work must give the FIRST, MIDDLE and
        // LAST menus in turn.
        for (int i = 0; i < 3; i++) {
            tap(work.contentList, i);
            assertEquals(menus.get(i), menu(loaded(next(work, FanficTextActivity.class))));
        }
    }

    @Test
    public void storyNumberAndPartAreReadFromTheUrl() throws Exception {
        // A list row (http), a search result (https) and a part link (https).
        assertEquals("1000011/2000014/1", commentsTarget(loaded(open("http://ficbook.net/readfic/1000011", -1))));
        assertEquals("1000011/2000014/1", commentsTarget(loaded(open("https://ficbook.net/readfic/1000011", -1))));
        // A part link opened with page 2 yields -1, the getIntExtra default, so the extra is
        // absent or -1.
        assertEquals("1000001/2000003/-1",
                commentsTarget(loaded(open("https://ficbook.net/readfic/1000001/2000003", 2))));
        // An eight-digit number with no part.
        assertEquals("10000019/2000022/1", commentsTarget(loaded(open("http://ficbook.net/readfic/10000019", -1))));
    }

    @Test
    public void listsTheCommentsOfAPart() throws Exception {
        FanficTextActivity work = open("http://ficbook.net/readfic/1000001", -1);
        StandInSite.idleUntil(() -> work.contentList != null);
        tap(work.contentList, 0);
        FanficTextActivity part = loaded(next(work, FanficTextActivity.class));
        shadowOf(part).clickMenuItem(R.id.menuComments);
        CommentsActivity comments = comments(next(part, CommentsActivity.class));
        // The first page has ten comments, newest first: row 0 is dated later than row 9.
        assertEquals(10, comments.commentAdapter.getCount());
        assertEquals("18.02.2015 11:11|Тихая Гавань|Двенадцатый отзыв, ура.", row(comments, 0));
        assertEquals("11.02.2015 09:12|Тихая Гавань|Атмосфера осени передана прекрасно.", row(comments, 9));
        // Logged out: no Add comment item.
        assertEquals(new ArrayList<Integer>(), menu(comments));
    }

    @Test
    public void commentsPageByTenUntilAPageAddsNothing() throws Exception {
        // The intent is built directly, with the extras the Comments item sends and an empty user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class);
        intent.putExtra("number", "1000001");
        intent.putExtra("part", "2000001");
        intent.putExtra("user", "");
        CommentsActivity comments = comments(Robolectric.buildActivity(CommentsActivity.class, intent).setup().get());
        ListView list = comments.commentList;
        // The footer stays on the list while more pages may follow.
        assertEquals(1, list.getFooterViewsCount());

        // Offline at the list's end (the user tries twice), then with the site out of reach: nothing
        // is added, not even the first page again, the footer stays, and the next scroll there asks
        // for the page.
        StandInSite.offline(() -> {
            // 3 + 8 = 11, which is the total of 10 comments plus the footer, so each call is at
            // the list's end.
            comments.onScroll(list, 3, 8, 11);
            comments.onScroll(list, 3, 8, 11);
        });
        StandInSite.unreachable(() -> comments.onScroll(list, 3, 8, 11));
        assertEquals("Проверьте соединение с интернетом", ShadowToast.getTextOfLatestToast());
        assertEquals(10, comments.commentAdapter.getCount());
        assertEquals(1, list.getFooterViewsCount());
        // The page's rows reach the list the adapter reads only when the page is delivered.
        assertEquals(11, StandInSite.rowsBeforeDelivery(list.getAdapter(), () -> comments.onScroll(list, 3, 8, 11)));
        // The second page adds two comments, giving 12.
        StandInSite.idleUntil(() -> comments.commentAdapter.getCount() == 12);
        assertEquals("10.02.2015 18:40|Серый Ворон|Отличное начало, жду продолжения!", row(comments, 11));
        assertEquals(1, list.getFooterViewsCount());

        // Selecting the last row, the footer, brings a scroll at the end. That page adds nothing,
        // so the footer is removed and the count stays 12.
        list.setSelection(list.getCount() - 1);
        StandInSite.idleUntil(() -> list.getFooterViewsCount() == 0);
        assertEquals(12, comments.commentAdapter.getCount());
    }

    @Test
    public void addsACommentWhenLoggedIn() throws Exception {
        // commit() writes the login preferences synchronously, so they are in place before the
        // part and comments screens open.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user_name_pref", "fox").putString("password_pref", "347634121ab3ab51d4d5e9917f4a5297")
                .putString("phpsessid_pref", "0123456789abc").putString("CFDUID_PREF", "0123456789abcdef01234")
                .commit();
        FanficTextActivity part = loaded(open("http://ficbook.net/readfic/1000011", -1));
        shadowOf(part).clickMenuItem(R.id.menuComments);
        CommentsActivity comments = comments(next(part, CommentsActivity.class));
        // When logged in, the comments menu shows only the add item.
        assertEquals(Arrays.asList(R.id.addComment), menu(comments));
        shadowOf(comments).clickMenuItem(R.id.addComment);
        AddCommentActivity add = next(comments, AddCommentActivity.class);

        // Done with an empty field does nothing.
        shadowOf(add).clickMenuItem(R.id.done);
        // The looper is idled first, so anything Done posted has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.comment)).setText("Лиса тоже читала");
        // The site out of reach: the screen stays with the comment, and tells the user.
        StandInSite.unreachable(() -> shadowOf(add).clickMenuItem(R.id.done));
        assertFalse(add.isFinishing());
        assertEquals("Лиса тоже читала", ((EditText) add.findViewById(R.id.comment)).getText().toString());
        assertEquals("Проверьте соединение с интернетом", ShadowToast.getTextOfLatestToast());
        // The second Done succeeds. The screen finishes without starting another screen.
        shadowOf(add).clickMenuItem(R.id.done);
        StandInSite.idleUntil(add::isFinishing);
        assertNull(shadowOf(add).getNextStartedActivity());

        // Reopening the comments from the same part lists the new comment first, under the
        // account's display name.
        shadowOf(part).clickMenuItem(R.id.menuComments);
        CommentsActivity again = comments(next(part, CommentsActivity.class));
        assertTrue(row(again, 0).endsWith("|Лунная Лиса|Лиса тоже читала"));
    }

    // ---------------------------------------------------------------- helpers

    static FanficTextActivity open(String url, int page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FanficTextActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", "Работа");
        // A negative page adds no extra, so readers of "page" see their own default.
        if (page >= 0) {
            intent.putExtra("page", page);
        }
        return Robolectric.buildActivity(FanficTextActivity.class, intent).setup().get();
    }

    static FanficTextActivity loaded(FanficTextActivity activity) throws Exception {
        // Tests read the text and the menu only after this, once the fanficText view exists.
        StandInSite.idleUntil(() -> activity.findViewById(R.id.fanficText) != null);
        return activity;
    }

    static CommentsActivity comments(CommentsActivity activity) throws Exception {
        StandInSite.idleUntil(() -> activity.commentList != null);
        return activity;
    }

    static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.fanficText)).getText().toString();
    }

    /** The "number"/"part"/"onepage" extras the Comments item sends. */
    static String commentsTarget(FanficTextActivity activity) {
        // Clicking Comments queues the comments intent, and its three extras are joined with "/".
        // A missing int extra shows as -1.
        shadowOf(activity).clickMenuItem(R.id.menuComments);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getStringExtra("number") + "/" + intent.getStringExtra("part") + "/"
                + intent.getIntExtra("onepage", -1);
    }

    static String row(CommentsActivity activity, int position) {
        ListView list = activity.commentList;
        // Each call builds a fresh row view with no view to reuse. Positions 0 to count-1 are
        // comments, since the footer comes after them.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.commentDate)).getText() + "|"
                + ((TextView) row.findViewById(R.id.commentAuthor)).getText() + "|"
                + ((TextView) row.findViewById(R.id.commentText)).getText();
    }

    /** The item ids of the options menu shown in the activity's toolbar. */
    static List<Integer> menu(Activity activity) {
        // Pending main-looper work runs first, so any menu changes it posted are in the toolbar
        // before the ids are read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            ids.add(menu.getItem(i).getItemId());
        }
        return ids;
    }
}
