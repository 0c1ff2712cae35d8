/*
 * Checks the location-provider question on the map screen, MessageBox dialogs and ToastHelper
 * toasts, and Back with hints enabled, all under Robolectric. Each test first sets whether the GPS
 * provider is enabled on the shadow LocationManager, then builds the screens. MessageBox is called
 * with no screen argument, and the tests show it lands on the latest live screen, or falls back to
 * a toast once that screen is finishing. The main looper is idled after each step because dialogs
 * and clicks are handled through posted work.
 */
package com.fenvatro.gpstask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.gui.AppGui;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.activities.PrefsActivity;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.controls.ToastHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The location check, dialogs and toasts, and tooltips with Back. */
public class MessagesTest extends AppTestBase {

    @Test
    public void locationOffAsksToOpenTheSettings() {
        gps(false);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        idle();
        AlertDialog ask = latestAlert();
        assertEquals("Location provider is disabled.\nOpen the location settings?", shadowOf(ask).getMessage().toString());
        // Yes must start the system location-settings screen.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
    }

    /** Asked only when the provider is off, and once per map: a later resume stays quiet. */
    @Test
    public void locationOnOrAlreadyCheckedAsksNothing() {
        gps(true);
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class).setup();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        // The provider goes off only after the first check has passed, so the resume must not
        // check again.
        gps(false);
        map.pause().resume();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Questions and toasts on a fragment screen; the preference screen gets the plain dialogs. */
    @Test
    public void questionsToastsAndPreferenceScreenBoxes() {
        gps(true);
        Robolectric.buildActivity(MapActivity.class).setup();
        // A one-element array lets the lambda record that yes was chosen.
        boolean[] answered = { false };
        MessageBox.showYesNo("Delete all places?", (dialog, which) -> answered[0] = true, null);
        idle();
        AlertDialog question = latestAlert();
        assertEquals("Question", shadowOf(question).getTitle().toString());
        question.onBackPressed(); // a question with a listener waits for its answer
        idle();
        assertTrue(question.isShowing());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(answered[0]);
        assertFalse(question.isShowing());

        ToastHelper.show("Restart the app");
        assertEquals("Restart the app", ShadowToast.getTextOfLatestToast());

        // Starting the preference screen makes it the target of the next box.
        Robolectric.buildActivity(PrefsActivity.class).setup();
        MessageBox.showError("Purchase failed");
        idle();
        AlertDialog error = latestAlert();
        assertTrue(error.isShowing());
        assertEquals("Error", shadowOf(error).getTitle().toString());
        assertEquals("Purchase failed", shadowOf(error).getMessage().toString());
    }

    /** A silent AppException offers the settings; others show their cause chain; off-thread calls are posted; a closing screen gets a toast. */
    @Test
    public void errorsPickTheirBox() {
        gps(true);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        MessageBox.show(new AppException("Only 5 places in the free version.").makeSilent());
        idle();
        // Yes on the box a silent AppException produces must open the preferences.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(PrefsActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());

        // Shown from a worker thread; joining and then idling lets the posted dialog appear. The
        // message puts the cause's simple class name in parentheses after the text.
        Thread worker = new Thread(() -> MessageBox.show(new Exception("Saving failed", new IOException())));
        worker.start();
        join(worker);
        idle();
        assertEquals("Saving failed\n(IOException)\n", shadowOf(latestAlert()).getMessage().toString());

        // Once the map is finishing no dialog can be shown, so the error becomes a toast.
        map.finish();
        MessageBox.showError("Too late");
        assertEquals("Too late", ShadowToast.getTextOfLatestToast());
    }

    /** With hints on, screens ask for their tooltip (none are defined), so none shows, and Back leaves the map. */
    @Test
    public void withHintsOnNoTooltipShowsAndBackLeavesTheMap() {
        gps(true);
        // Hints are turned on before the map starts, so it asks for its tooltip as it shows.
        AppCore.getInstance().getSettings().enableHints();
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertFalse(AppGui.getInstance().isTooltipShowing());

        back(map);
        assertTrue(map.isFinishing());
    }

    private static void back(MapActivity activity) {
        // Back acts on key-up after a key-down, so both events are sent, then posted work runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void gps(boolean on) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void join(Thread thread) {
        try {
            // Waits at most ten seconds; an interrupt fails the test instead of being lost.
            thread.join(10000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
