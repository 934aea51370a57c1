package pl.pritaria.random.taras.morskyi.fic_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.AdapterView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/**
 * Base of the tests against the stand-in web site (stubs/site): starts it in its own JVM, once per test
 * run, waits for the app's background work against it, and takes the steps a user takes between screens.
 */
public abstract class StandInSite {

    @BeforeClass
    public static void site() throws Exception {
        start();
    }

    /** Waits for the app's background tasks to end and runs what they post, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Callable<Boolean> quiet = () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
        do {
            idleUntil(quiet);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!quiet.call());
    }

    static synchronized void start() throws Exception {
        if (System.getProperty("site.running") != null) {
            return;
        }
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                "target/test-classes", "site.SiteStandIn", "stubs/site/site.properties",
                System.getProperty("site.keystore"), System.getProperty("site.storepass"));
        builder.redirectErrorStream(true).redirectOutput(new File("target/site.log"));
        final Process process = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", 443), 100);
                System.setProperty("site.running", "true");
                return;
            } catch (IOException notYet) {
                if (!process.isAlive()) {
                    break;
                }
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the stand-in site did not start; see target/site.log");
    }

    /** Runs the main looper until the condition holds, while the app's tasks run in the background. */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** Taps a row of a list or grid. */
    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Builds the screen the app started from the given one, after checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
