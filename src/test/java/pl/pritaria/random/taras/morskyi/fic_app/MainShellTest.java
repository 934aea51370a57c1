/*
 * Robolectric tests of MainActivity as the app's shell: how it starts with or without a "menuitem"
 * extra, how its drawer swaps the fragment in main_frame, how the drawers of the other activities
 * send the user back to it, and how a double back press exits. main() builds the activity from an
 * optional intent, and shown() reads the fragment currently in main_frame. The drawer lists of
 * every screen share one layout: a header at position 0, then items 1 to 6.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.pritaria.random.taras.morskyi.fic_app.StandInSite.tap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import pl.morskyi.ficapp.R;

/** Start, drawer navigation (main screen and every other drawer screen) and exit. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends StandInSite {

    /**
     * A null intent gives a plain launch, which opens drawer item 1.
     */
    static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static Fragment shown(FragmentActivity activity) throws Exception {
        // The condition already holds, so the wait ends at its first check; the call serves only
        // for the idling around that check before the fragment is read.
        StandInSite.idleUntil(() -> true);
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Test
    public void startShowsToolbarDrawerAndTheChosenItem() throws Exception {
        MainActivity activity = main(null);
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The toolbar is the action bar: it shows the title of item 1.
        assertEquals("Все фанфики", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // 7 = the header + 6 items; the header is position 0.
        assertEquals(1, drawer.getHeaderViewsCount());
        assertEquals(7, drawer.getCount());
        final ListView works = (ListView) activity.findViewById(R.id.lvMainFanfic);
        // A count above 1 rules out a list holding only its footer.
        StandInSite.idleUntil(() -> works.getAdapter() != null && works.getAdapter().getCount() > 1);

        // The "menuitem" extra selects the drawer item at launch; 3 is the authors screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("menuitem", 3);
        activity = main(intent);
        assertTrue(shown(activity) instanceof AuthorsFragment);
        assertEquals("Авторы", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void mainDrawerReplacesTheFragmentOnceAndTheToolbarOpensIt() throws Exception {
        MainActivity activity = main(null);
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        // The toolbar's ImageButton child is its navigation button; clicking it must open the
        // drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(StandInSite.drawerOpen(activity));
        String[] titles = activity.getResources().getStringArray(R.array.main_navigation_drawer_array);
        // Indexed by drawer position minus 1, in the same order as the title array.
        Class<?>[] fragments = {FanficListFragment.class, FanficFragment.class, AuthorsFragment.class,
                PopularFragment.class, LoginFragment.class, SearchFragment.class};
        // The loop visits every item and ends on 1, so the return to the start screen is also
        // checked.
        for (int k : new int[] {2, 3, 4, 5, 6, 1}) {
            tap(drawer, k);
            Fragment fragment = shown(activity);
            assertEquals(fragments[k - 1], fragment.getClass());
            assertEquals(titles[k - 1], activity.getSupportActionBar().getTitle());
            assertFalse(StandInSite.drawerOpen(activity));
            // Tapping the shown item again, and then the header, must leave the very same fragment
            // instance in place.
            tap(drawer, k);
            tap(drawer, 0);
            assertSame(fragment, shown(activity));
        }
        // Drawer taps inside MainActivity only swap fragments; they never start an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void everyOtherDrawerReopensMainActivityAtTheTappedItem() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The first two build their drawer after their page has loaded; the three after them show what
        // it held.
        Object[][] screens = {
                {AuthorAboutTabbedActivity.class, "https://ficbook.net/authors/101"},
                {FanficTextActivity.class, "https://ficbook.net/readfic/1000001"},
                {AuthorAboutActivity.class, "https://ficbook.net/authors/101"},
                {AuthorAboutMeActivity.class, null}, {AuthorFavoritesActivity.class, null},
                {AddCommentActivity.class, null}, {AuthorCommentsActivity.class, null},
                {AuthorListActivity.class, null}, {CollectionActivity.class, null}, {CommentsActivity.class, null},
                {FanficCategoryActivity.class, null}, {FanficGenreActivity.class, null},
                {PopularFanficsActivity.class, null}, {SearchCharacterActivity.class, null},
                {SearchFandomActivity.class, null}, {SearchGroupActivity.class, null},
                {SearchListActivity.class, null}, {SearchNotCharacterActivity.class, null}};
        for (int i = 0; i < screens.length; i++) {
            // From index 3 on, no network is active, so the remaining screens start offline.
            if (i == 3) {
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .setActiveNetworkInfo(null);
            }
            // Most screens get a null url extra.
            Intent intent = new Intent(app, (Class<?>) screens[i][0]).putExtra("url", (String) screens[i][1]);
            final Activity activity = Robolectric.buildActivity((Class<Activity>) screens[i][0], intent).setup().get();
            // Waits for the drawer and its adapter, since some screens create them only later.
            StandInSite.idleUntil(() -> activity.findViewById(R.id.left_drawer) != null
                    && ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter() != null);
            ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
            String name = activity.getClass().getSimpleName();
            // Tapping the header (position 0) must start nothing.
            tap(drawer, 0);
            assertNull(name, shadowOf(activity).getNextStartedActivity());
            // k cycles through 1..6: i = 0 gives 1, i = 5 gives 6, i = 6 gives 1 again.
            int k = 1 + i % 6;
            tap(drawer, k);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(name, MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(name, k, next.getIntExtra("menuitem", -1));
            // The relaunch must carry FLAG_ACTIVITY_CLEAR_TASK.
            assertTrue(name, (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        // The field is static (set with a null receiver), so its value survives from test to test;
        // setting it to 0 puts the first press outside the window.
        Field last = MainActivity.class.getDeclaredField("lastBackPressTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        MainActivity activity = main(null);
        activity.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A press after the 2 s window only shows the toast again.
        last.setLong(null, System.currentTimeMillis() - 2500);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // This press comes within 2 s of the last one: the activity finishes and the process is
        // killed, which ShadowProcess records.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
