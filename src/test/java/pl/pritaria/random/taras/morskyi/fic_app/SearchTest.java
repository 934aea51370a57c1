/*
 * Tests of the search form opened from drawer row 6. They pick a group, a fandom and characters to
 * include and exclude through picker activities, then check the query the form sends, the paging
 * of results, and a fresh search after leaving the form. SearchFragment keeps the picks in static
 * fields, so freshForm clears them and builds a new MainActivity before each test. Switching
 * screens is done by hand: started pauses the main activity and builds the picker from the intent
 * it sent, and back or done resume the main activity, after which the form's grids show the new
 * picks.
 */
package pl.pritaria.random.taras.morskyi.fic_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.morskyi.ficapp.R;

/** The search of drawer item 6: form, pickers, results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends StandInSite {

    /**
     * The controller is kept instead of the activity alone, so that tests can pause and resume the
     * main activity around pickers.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void freshForm() {
        // All picks start empty. The lists are new raw ArrayLists that tests may add to before the
        // form opens.
        SearchFragment.groupId = SearchFragment.selectedGroup = SearchFragment.fandomId = "";
        SearchFragment.selectedFandom = SearchFragment.selectedCharacter = SearchFragment.selectedNotCharacter = "";
        SearchFragment.characterIds = new ArrayList();
        SearchFragment.ignoredCharacterIds = new ArrayList();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void searchFromDrawerThroughPickersToResultsAndWork() throws Exception {
        // At first only the group grid is shown. The fandom and character grids appear once the
        // earlier pick is made.
        SearchFragment form = (SearchFragment) drawer(6);
        assertEquals(View.VISIBLE, form.groupGrid.getVisibility());
        assertEquals(View.GONE, form.fandomGrid.getVisibility());
        assertEquals(View.GONE, form.characterGrid.getVisibility());

        // Picking the first group and returning shows it in the group grid and reveals the fandom
        // grid.
        tap(open(form.groupGrid, SearchGroupActivity.class).authorList, 0);
        back();
        assertEquals("Аниме и манга", form.groupAdapter.getItemAt(0).getId());
        assertEquals(View.VISIBLE, form.fandomGrid.getVisibility());

        SearchFandomActivity fandoms = open(form.fandomGrid, SearchFandomActivity.class);
        StandInSite.idleUntil(() -> fandoms.adapter != null && fandoms.adapter.getCount() == 10);
        // 0 + 5 < 10, so this scroll is not at the end and loads nothing.
        fandoms.onScroll(fandoms.listView, 0, 5, 10);
        // Offline at the list's end, then the site out of reach: no fandom is added, not even the
        // first page again, and the next scroll there asks for the page.
        StandInSite.offline(() -> fandoms.onScroll(fandoms.listView, 5, 5, 10));
        StandInSite.unreachable(() -> fandoms.onScroll(fandoms.listView, 5, 5, 10));
        assertEquals(10, fandoms.adapter.getCount());
        // Back online, the same end scroll adds the second page, bringing the count to 12.
        fandoms.onScroll(fandoms.listView, 5, 5, 10);
        StandInSite.idleUntil(() -> fandoms.adapter.getCount() == 12);
        // Filtering by "нар" leaves one fandom, and tapping it sets fandomId to 201.
        type(fandoms, fandoms.searchInput, "нар");
        StandInSite.idleUntil(() -> fandoms.adapter.getCount() == 1);
        tap(fandoms.listView, 0);
        back();
        assertEquals("201", SearchFragment.fandomId);
        assertEquals(View.VISIBLE, form.characterGrid.getVisibility());
        assertEquals(View.VISIBLE, form.notCharacterGrid.getVisibility());

        SearchCharacterActivity with = open(form.characterGrid, SearchCharacterActivity.class);
        StandInSite.idleUntil(() -> with.adapter != null);
        type(with, with.searchInput, "нар");
        StandInSite.idleUntil(() -> with.adapter.getCount() == 1);
        tap(with.authorList, 0);
        done(with);
        SearchNotCharacterActivity without = open(form.notCharacterGrid, SearchNotCharacterActivity.class);
        StandInSite.idleUntil(() -> without.listAdapter != null);
        // The exclusion picker leaves out the character already picked for inclusion.
        assertEquals(Arrays.asList("Саске Учиха", "Сакура Харуно", "Какаши Хатаке", "Хината Хьюга"), names(without.authorList));
        tap(without.authorList, 0);
        done(without);
        // The stored names end with a space after each name.
        assertEquals("Наруто Узумаки ", form.characterAdapter.getItemAt(0).getId());
        assertEquals("Саске Учиха ", form.notCharacterAdapter.getItemAt(0).getId());

        form.searchButton.performClick();
        SearchListActivity results = started(SearchListActivity.class);
        StandInSite.idleUntil(() -> results.adapter != null);
        assertEquals(Arrays.asList("Последний урок Какаши", "Снег над Конохой", "Чай с Хинатой"), names(results.listView));
        tap(results.listView, 0);
        Intent work = shadowOf(results).getNextStartedActivity();
        assertEquals(FanficTextActivity.class.getName(), work.getComponent().getClassName());
        assertEquals("https://ficbook.net/readfic/1000002", work.getStringExtra("url"));
    }

    @Test
    public void formBuildsTheQueryFromPicksBoxesAndRadios() {
        SearchFragment form = (SearchFragment) drawer(6);
        SearchFragment.groupId = "5";
        SearchFragment.fandomId = "251";
        SearchFragment.characterIds = new ArrayList(Arrays.asList("15001", "15002"));
        SearchFragment.ignoredCharacterIds = new ArrayList(Arrays.asList("15003"));
        // Each box and radio is clicked once, turning it on. The query then lists its parameters
        // in the order asserted below.
        for (int id : new int[] {R.id.cbMini, R.id.cbMidi, R.id.cbPG13, R.id.cbDetective, R.id.cbNotAngst,
                R.id.cbNotDeath, R.id.rbTranslate3, R.id.rbStatus3, R.id.rbSort2}) {
            form.rootView.findViewById(id).performClick();
        }
        form.searchButton.performClick();
        assertEquals("fandom_group_id%5B%5D=5&fandom_id%5B%5D=251&chars=15001%2C15002&chars_ignore=15003"
                + "&size_crazy%5B%5D=mini&size_crazy%5B%5D=midi&rating_crazy%5B%5D=pg13&transl=original"
                + "&status=finished&genres%5B%5D=41&genres_ignore%5B%5D=34&warnings_ignore%5B%5D=11"
                + "&sort=comments&find=%D0%9D%D0%B0%D0%B9%D1%82%D0%B8%21#result",
                started(SearchListActivity.class).searchQuery);
    }

    @Test
    public void pickersShowEarlierPicksFilterAndDoneRebuildsThem() throws Exception {
        // The picks are set before the form opens, so it starts with earlier choices already in
        // place.
        SearchFragment.groupId = "1";
        SearchFragment.fandomId = "201";
        SearchFragment.selectedGroup = "Аниме и манга";
        SearchFragment.selectedFandom = "Наруто";
        SearchFragment.characterIds.add("11001");
        SearchFragment.ignoredCharacterIds.add("11002");
        SearchFragment form = (SearchFragment) drawer(6);
        // Offline, no list loads, and Done keeps the earlier picks.
        StandInSite.offline(() -> done(open(form.characterGrid, SearchCharacterActivity.class)));
        StandInSite.offline(() -> done(open(form.notCharacterGrid, SearchNotCharacterActivity.class)));
        assertEquals(Arrays.asList("11001"), SearchFragment.characterIds);
        assertEquals(Arrays.asList("11002"), SearchFragment.ignoredCharacterIds);

        SearchCharacterActivity with = open(form.characterGrid, SearchCharacterActivity.class);
        StandInSite.idleUntil(() -> with.adapter != null);
        // The inclusion list leaves out the character excluded earlier, and the earlier pick shows
        // as checked in row 0.
        assertEquals(Arrays.asList("Наруто Узумаки", "Сакура Харуно", "Какаши Хатаке", "Хината Хьюга"), names(with.authorList));
        assertTrue(with.adapter.getItemAt(0).isChecked());
        // Filtering to one row and then clearing the field brings all four rows back.
        type(with, with.searchInput, "с");
        StandInSite.idleUntil(() -> with.adapter.getCount() == 1);
        type(with, with.searchInput, "");
        StandInSite.idleUntil(() -> with.adapter.getCount() == 4);
        // Row 0 is unchecked and row 2 is checked, so only 11004 is left, and its name is stored
        // with a trailing space.
        tap(with.authorList, 0);
        tap(with.authorList, 2);
        done(with);
        assertEquals(Arrays.asList("11004"), SearchFragment.characterIds);
        assertEquals("Какаши Хатаке ", SearchFragment.selectedCharacter);

        SearchNotCharacterActivity without = open(form.notCharacterGrid, SearchNotCharacterActivity.class);
        StandInSite.idleUntil(() -> without.listAdapter != null);
        assertEquals(Arrays.asList("Наруто Узумаки", "Саске Учиха", "Сакура Харуно", "Хината Хьюга"), names(without.authorList));
        // Row 1 is checked, being the earlier excluded pick. Tapping it unchecks it, leaving no
        // exclusions and an empty name.
        assertTrue(without.listAdapter.getItemAt(1).isChecked());
        tap(without.authorList, 1);
        done(without);
        assertEquals(new ArrayList(), SearchFragment.ignoredCharacterIds);
        assertEquals("", SearchFragment.selectedNotCharacter);
    }

    @Test
    public void resultsPageOnScrollUntilTheLastPage() throws Exception {
        SearchFragment form = (SearchFragment) drawer(6);
        form.searchButton.performClick();
        SearchListActivity results = started(SearchListActivity.class);
        // The first page of results has 20 rows.
        StandInSite.idleUntil(() -> results.adapter != null && results.adapter.getCount() == 20);
        // Offline at the list's end, then the site out of reach: the footer stays, and the next
        // scroll there asks for the page.
        StandInSite.offline(() -> scrollToEnd(results));
        StandInSite.unreachable(() -> scrollToEnd(results));
        assertEquals("Проверьте соединение с интернетом", ShadowToast.getTextOfLatestToast());
        assertEquals(1, results.listView.getFooterViewsCount());
        // Only the first page's 20 rows are in the adapter's list before the next page is
        // delivered.
        assertEquals(20, StandInSite.rowsBeforeDelivery(results.adapter, () -> scrollToEnd(results)));
        StandInSite.idleUntil(() -> results.adapter.getCount() > 20);
        // The second page was the last one, so a further scroll to the end removes the footer.
        scrollToEnd(results);
        StandInSite.idleUntil(() -> results.listView.getFooterViewsCount() == 0);
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < results.adapter.getCount(); i++) {
            urls.add(results.adapter.getFanfic(i).getUrl());
        }
        assertEquals(32, urls.size());
        // 32 rows with 32 distinct URLs shows that no page was added twice.
        assertEquals(32, urls.stream().distinct().count());
    }

    @Test
    public void searchesAgainAfterLeavingTheFormAndComingBack() throws Exception {
        SearchFragment form = (SearchFragment) drawer(6);
        tap(open(form.groupGrid, SearchGroupActivity.class).authorList, 0);
        back();
        // Going to drawer row 1 and back to row 6 brings a form with the fandom grid hidden again,
        // even though a group was picked before.
        drawer(1);
        form = (SearchFragment) drawer(6);
        assertEquals(View.GONE, form.fandomGrid.getVisibility());

        tap(open(form.groupGrid, SearchGroupActivity.class).authorList, 1);
        back();
        SearchFandomActivity fandoms = open(form.fandomGrid, SearchFandomActivity.class);
        StandInSite.idleUntil(() -> fandoms.adapter != null);
        tap(fandoms.listView, 0);
        back();
        SearchCharacterActivity with = open(form.characterGrid, SearchCharacterActivity.class);
        StandInSite.idleUntil(() -> with.adapter != null);
        // After group 1 and its first fandom, the character picker offers five characters.
        assertEquals(5, with.adapter.getCount());
        form.searchButton.performClick();
        SearchListActivity results = started(SearchListActivity.class);
        StandInSite.idleUntil(() -> results.adapter != null);
        assertEquals(Arrays.asList("Письма из Хогвартса", "Гермиона и маховик", "Драко и дождь",
                "Зелье для профессора"), names(results.listView));
    }

    // ---------------------------------------------------------------- helpers

    private android.support.v4.app.Fragment drawer(int position) {
        ListView list = main.get().findViewById(R.id.left_drawer);
        StandInSite.tap(list, position);
        // Idling lets the drawer tap's fragment change complete before main_frame is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get().getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** Taps the form's grid and starts the picker it asks for, the form's activity pausing. */
    private <T extends Activity> T open(AdapterView<?> grid, Class<T> cls) {
        // Row 0 of the grid is the cell the tests tap to start the picker.
        tap(grid, 0);
        return started(cls);
    }

    private <T extends Activity> T started(Class<T> cls) {
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The main activity is paused before the picker is built, in the order the platform runs
        // when a new screen comes to the front.
        main.pause();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The picker has finished: the form's activity comes back to the front. */
    private void back() {
        main.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This checks that Done finished the picker, then brings the form back.
     */
    private void done(Activity picker) {
        shadowOf(picker).clickMenuItem(R.id.done);
        assertTrue(picker.isFinishing());
        back();
    }

    static void tap(AdapterView<?> list, int position) {
        StandInSite.tap(list, position);
        // Idling after the tap runs the work the tap posted, such as a finish or a list refresh.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen's search field from its menu and types into it. */
    private static void type(Activity activity, EditText field, String text) {
        shadowOf(activity).clickMenuItem(R.id.search);
        field.setText(text);
    }

    private static void scrollToEnd(SearchListActivity results) {
        int total = results.listView.getCount();
        // A scroll at the top comes before the scroll whose last visible row makes first + visible
        // equal to the total.
        results.onScroll(results.listView, 0, 1, total);
        results.onScroll(results.listView, total - 1, 1, total);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only AuthorItem rows are collected. Rows of any other type are skipped.
            if (item instanceof AuthorItem) {
                names.add(((AuthorItem) item).getName());
            }
        }
        return names;
    }
}
