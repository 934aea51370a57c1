package pl.pritaria.random.taras.morskyi.fic_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.morskyi.ficapp.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithDrawerTitlesAndAllWorksFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The header row comes first, then the six titles.
        assertEquals(7, drawer.getCount());
        String[] titles = activity.getResources().getStringArray(R.array.main_navigation_drawer_array);
        for (int i = 0; i < 6; i++) {
            assertEquals(titles[i], ((NavigationItem) drawer.getItemAtPosition(i + 1)).getName());
        }
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.main_frame) instanceof FanficListFragment);
        assertEquals(titles[0], activity.getActionBar().getTitle());
    }
}
