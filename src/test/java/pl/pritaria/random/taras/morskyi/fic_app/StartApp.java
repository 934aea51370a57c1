package pl.pritaria.random.taras.morskyi.fic_app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.morskyi.ficapp.R;

/**
 * The start command (see README): starts the stand-in site, runs the app's launcher, MainActivity,
 * under Robolectric, prints what its screen shows and writes it to target/screen.png. Its name keeps
 * it out of plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInSite.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvMainFanfic);
        // Polls with the main looper running, for at most about 15 seconds (300 rounds of 50 ms),
        // until the app's background load has set the list's adapter. If that never happens, it
        // throws an AssertionError.
        StandInSite.idleUntil(() -> list.getAdapter() != null);
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // The loop starts at 1, so the drawer's first row is never printed or cast to
        // NavigationItem.
        for (int i = 1; i < drawer.getCount(); i++) {
            System.out.println("Drawer: " + ((NavigationItem) drawer.getItemAtPosition(i)).getName());
        }
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // Rows of any other type are skipped without output.
            if (row instanceof AuthorItem) {
                AuthorItem item = (AuthorItem) row;
                System.out.println("Work: " + item.getName() + " | " + item.getAuthor() + " | " + item.getFandom());
            }
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
