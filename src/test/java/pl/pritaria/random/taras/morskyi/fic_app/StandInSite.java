package pl.pritaria.random.taras.morskyi.fic_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import pl.morskyi.ficapp.R;

/**
 * Base of the tests against the stand-in web site (stubs/site): starts it in its own JVM, once per test
 * run, waits for the app's background work against it, and takes the steps a user takes between screens.
 */
public abstract class StandInSite {

    @BeforeClass
    public static void site() throws Exception {
        start();
    }

    /** A step a user takes, run under a condition of the network. */
    interface Step {
        void run() throws Exception;
    }

    /** Waits for the app's background tasks to end and runs what they post, so that none reaches the next test. */
    @After
    public void settle() throws Exception {
        drain();
    }

    /** Ends the app's background work and delivers what it posts, until nothing more is posted. */
    static void drain() throws Exception {
        backgroundDone();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).idle();
            backgroundDone();
        }
    }

    /** Waits until the background work of every task started so far has ended (the app starts them all in series). */
    static void backgroundDone() throws Exception {
        CountDownLatch earlier = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(earlier::countDown);
        Assert.assertTrue("timed out waiting for the app", earlier.await(60, TimeUnit.SECONDS));
    }

    /** Takes the step with the device offline, as the app's connectivity checks see it. */
    static void offline(Step step) throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            step.run();
        } finally {
            shadowOf(manager).setActiveNetworkInfo(network);
        }
    }

    /**
     * Takes the step, and lets the app's requests end, while the site can't be reached: the device is
     * online, but every connection is refused (they all go through a proxy on a closed port).
     */
    static void unreachable(Step step) throws Exception {
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            step.run();
            drain();
        } finally {
            ProxySelector.setDefault(proxies);
        }
    }

    /**
     * Takes the step that asks for a page and waits until the page is fetched and parsed; returns the
     * adapter's row count then, before the main thread has delivered the page.
     */
    static int rowsBeforeDelivery(Adapter adapter, Step step) throws Exception {
        step.run();
        backgroundDone();
        Assert.assertFalse("no page was asked for", shadowOf(Looper.getMainLooper()).isIdle());
        return adapter.getCount();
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

    /** Whether the screen's drawer is open, once it has slid: a second of frames, each moving it as a draw does. */
    static boolean drawerOpen(Activity activity) {
        DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            layout.computeScroll();
        }
        return layout.isDrawerOpen(Gravity.START);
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
