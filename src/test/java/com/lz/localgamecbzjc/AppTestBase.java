/*
 * Base class for Robolectric tests that drive the app against a local GameServer. The server
 * starts once per test class. Before each test the app's singletons are cleared, TestBilling is
 * set to unpaid, and HttpUtil is pointed at the server through the cbz.server property. The
 * helpers run the main looper until a result arrives, follow activity starts the way Android
 * would, and read texts and the floating view.
 */
package com.lz.localgamecbzjc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamecbzjc.activity.Index.IndexActivity;
import com.lz.localgamecbzjc.billing.TestBilling;
import com.lz.localgamecbzjc.server.GameServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the server stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test in a class and stopped once after the last one.
     */
    protected static GameServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app's singletons outlive a test under Robolectric: start each test with fresh ones. */
    @Before
    public void resetSingletons() throws Exception {
        // Each listed class must declare a static field named exactly "instance"; otherwise
        // getDeclaredField throws and every test fails in setup.
        String[] classes = {"utils.CacheUtis.SharedPreferencesUtil", "utils.AccountManager", "utils.TiliManager",
                "utils.LockPointsManager", "utils.CzVipManager", "utils.AppManager", "utils.HTTPUtils.HttpUtil",
                "utils.db.DbService", "utils.AdManager"};
        for (String name : classes) {
            Field field = Class.forName("com.lz.localgamecbzjc." + name).getDeclaredField("instance");
            field.setAccessible(true);
            // Cleared so that the next getInstance builds a fresh object with this test's state.
            field.set(null, null);
        }
        TestBilling.setPaid(false);
        network(true);
    }

    /** Down, the app's requests go to a closed port on this machine and fail. */
    protected static void network(boolean up) {
        // HttpUtil reads the property for each request, so a switch affects the next request, not
        // one already sent.
        System.setProperty("cbz.server", up ? server.baseUrl() : "http://127.0.0.1:1");
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on it). */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten seconds before the assert below fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Answers come from OkHttp threads and are posted to the main looper, so they run only
            // when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The pause gives background threads time to finish before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets delayed work (answer marks, anti-shake interval) pass. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static IndexActivity startApp() {
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /** Starts the activity that the given one asked to start, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Each call consumes one started intent; any intent skipped while searching for cls is
        // lost to later calls.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        while (!cls.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
            assertTrue("no " + cls.getSimpleName() + " started", intent != null);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View floatChild(Activity activity) {
        ViewGroup fl = activity.findViewById(R.id.fl_float);
        // Null when fl_float is hidden or empty; only its first child is returned.
        return fl.getVisibility() == View.VISIBLE && fl.getChildCount() > 0 ? fl.getChildAt(0) : null;
    }
}
