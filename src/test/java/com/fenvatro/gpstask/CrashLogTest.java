/*
 * Before each test, GeocodeClient.baseUrl is pointed at a LocalServer, so the app's log posts land
 * where logs() can read them back. After each test the URL and the default uncaught-exception
 * handler are restored. One test shows an error through MessageBox and checks the dialog text and
 * every posted field. The other two restart the application with a chosen android_id and throw on
 * a fresh thread. Posts come from threads the app starts, so the running threads are recorded
 * first and the new ones are joined before the server is read.
 */
package com.fenvatro.gpstask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.net.GeocodeClient;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.controls.MessageBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import server.LocalServer;

/** Crash reports and the remote log: handled errors and uncaught crashes posted through RemoteLogger/LogTask to the log server. */
public class CrashLogTest extends AppTestBase {
    /**
     * Read when the class loads, before any test changes it, so stopServer can put back the
     * address other tests use.
     */
    private static final String BASE_URL = GeocodeClient.baseUrl;
    private LocalServer server;
    /**
     * Kept because startAppWithAndroidId replaces the default handler; stopServer restores it so
     * later tests do not inherit the recording handler.
     */
    private Thread.UncaughtExceptionHandler original;
    /**
     * Copy-on-write because the recording handler adds from the crashing thread while the test
     * thread reads the list.
     */
    private final List<Throwable> handedOn = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0);
        GeocodeClient.baseUrl = "http://127.0.0.1:" + server.port() + "/s1/";
        original = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void stopServer() {
        server.stop();
        GeocodeClient.baseUrl = BASE_URL;
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void handledErrorIsShownAndLogged() throws Exception {
        Robolectric.buildActivity(MapActivity.class).setup();
        Set<Thread> before = threads();
        MessageBox.show(new IllegalStateException("boom"));
        // The log is posted from another thread, so the new threads are joined before the server
        // is read; idling the main looper then runs the queued work before the dialog is checked.
        awaitNewThreads(before);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("boom\n", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        List<Map<String, String>> logs = server.logs();
        assertEquals(1, logs.size());
        Map<String, String> log = logs.get(0);
        assertEquals("com.fenvatro.gpstask", log.get("app"));
        assertEquals("1.0", log.get("version"));
        assertTrue(log.get("osversion"), log.get("osversion").contains(", SDK: 35, Board: "));
        // A handled error is posted with level 1, while the uncaught crash in the next test is
        // posted with level 0.
        assertEquals("1", log.get("level"));
        assertTrue(log.get("message"), log.get("message").startsWith(
                "MessageBox.show()\nboom\njava.lang.IllegalStateException\njava.lang.IllegalStateException: boom\n\tat "));
    }

    /** On a device (a real android_id) a crash is posted with level 0 under the screen's name, then handed on. */
    @Test
    public void uncaughtCrashOnADeviceIsLoggedAndHandedOn() throws Exception {
        startAppWithAndroidId("3f2c81a0d5b7e914");
        Robolectric.buildActivity(MapActivity.class).setup();
        RuntimeException crash = new RuntimeException("crash");
        crashOnAThread(crash);

        assertEquals(1, handedOn.size());
        assertSame(crash, handedOn.get(0));
        List<Map<String, String>> logs = server.logs();
        assertEquals(1, logs.size());
        assertEquals("0", logs.get(0).get("level"));
        assertTrue(logs.get(0).get("message").startsWith("MapActivity\ncrash\njava.lang.RuntimeException\n"));
    }

    /** The app takes the well-known emulator android_id as an emulator: nothing is posted, the crash still goes on. */
    @Test
    public void uncaughtCrashOnAnEmulatorIsOnlyHandedOn() throws Exception {
        startAppWithAndroidId("9774d56d682e549c");
        RuntimeException crash = new RuntimeException("crash");
        crashOnAThread(crash);

        assertEquals(1, handedOn.size());
        assertEquals(0, server.logs().size());
    }

    /** Starts the application again as the system would on a device with this id; the previous handler records. */
    private void startAppWithAndroidId(String androidId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        // Set before onCreate so this handler is the one in place when the application starts; the
        // crash reaching handedOn depends on that order.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        Field instance = AppCore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the AppCore singleton lets onCreate build a new instance under the android_id
        // just written, instead of keeping the one from the first start.
        instance.set(null, null);
        app.onCreate();
    }

    private static void crashOnAThread(RuntimeException crash) throws InterruptedException {
        Set<Thread> before = threads();
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        // The bounded join keeps a hung crash thread from stalling the test; awaitNewThreads then
        // covers any threads started while handling it.
        thread.join(10000);
        awaitNewThreads(before);
    }

    private static Set<Thread> threads() {
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    /** Waits (bounded) for the threads started since the snapshot, such as RemoteLogger's. */
    private static void awaitNewThreads(Set<Thread> before) throws InterruptedException {
        // Threads that have already ended are no longer listed, so only live new ones are joined,
        // for at most 10 seconds each.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(10000);
            }
        }
    }
}
