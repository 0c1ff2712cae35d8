/*
 * Drives the settings screen opened by PreferencesTest.openPrefs. The buy helper clicks the
 * preference's button, checks the question and confirms Yes. The tests then check the dialog
 * message, the full_version flag both in memory and as saved, the button state, the version title,
 * and whether a sixth place can be added. A third test builds the non-public
 * PurchaseFinishedListener by reflection and feeds it answers directly, skipping the button and
 * question. The @After hook calls answerPaidForTest(false), so the true set by the paid test does
 * not carry into the next one.
 */
package com.fenvatro.gpstask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.a.a.a.a.d;
import com.a.a.a.a.e;
import com.a.a.a.a.g;
import com.a.a.a.a.h;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.gui.activities.PrefsActivity;
import com.fenvatro.gui.activities.base.BasePrefsPurchaseActivity;
import com.fenvatro.gui.fragments.PlaceEditFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Constructor;

/** Buying the full version from the settings screen through the billing stand-in. */
public class FullVersionTest extends AppTestBase {

    @After
    public void unpaid() {
        d.answerPaidForTest(false);
    }

    private static boolean savedFullVersion() {
        // Reads the flag straight from the default shared preferences, so this checks what was
        // saved, while getSettings().isFullVersion() checks the value the app holds in memory.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("full_version", false);
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Buy → question → Yes, as the user does; returns the Buy button. */
    private static Button buy(PrefsActivity prefs) {
        Button button = (Button) prefs.getListView().findViewById(R.id.btn_preference);
        button.performClick();
        // Only the end of the message has to be the question text, so the assertion uses endsWith.
        assertTrue(latestMessage().endsWith(prefs.getString(R.string.full_version_purchase_question)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the Yes click before the caller reads the dialog and
        // settings.
        shadowOf(Looper.getMainLooper()).idle();
        return button;
    }

    /** Five places stored, then a sixth is added from the map: the free version refuses it. */
    private static int placesAfterAddingSixth() throws Exception {
        // With five places already stored, adding a sixth at (1, 2) shows the limit: the count
        // stays 5 while unpaid and becomes 6 once full version is on.
        for (int i = 0; i < 5; i++) {
            PlaceDao.savePlace(new PlaceInfo());
        }
        PlaceEditFragment.addPlaceAt(new LatLng(1, 2));
        return PlaceDao.countPlaces();
    }

    @Test
    public void unpaidPurchaseShowsTheFailureAndStaysLimited() throws Exception {
        PrefsActivity prefs = PreferencesTest.openPrefs();
        Button button = buy(prefs);

        assertTrue(latestMessage(), latestMessage().startsWith("Purchase Failure: "));
        assertFalse(AppCore.getInstance().getSettings().isFullVersion());
        assertFalse(savedFullVersion());
        assertTrue(button.isEnabled());
        assertEquals(prefs.getString(R.string.limited_version), prefs.findPreference("full_version_info").getTitle());
        assertEquals(5, placesAfterAddingSixth());
    }

    @Test
    public void paidPurchaseSavesFullVersionKeepsOtherSettingsAndLiftsLimits() throws Exception {
        d.answerPaidForTest(true);
        PrefsActivity prefs = PreferencesTest.openPrefs();
        // Chosen before buying, so the later check that meas_unit is still "1" shows that saving
        // full_version leaves other preferences as they were.
        PreferencesTest.choose(prefs, "meas_unit", 1); // metric, chosen just before buying
        Button button = buy(prefs);

        assertEquals(prefs.getString(R.string.full_version_purchase_message), latestMessage());
        assertTrue(AppCore.getInstance().getSettings().isFullVersion());
        assertTrue(savedFullVersion());
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(prefs).getString("meas_unit", null));
        // After a paid purchase the Buy button is disabled and the info title switches from
        // limited_version to full_version.
        assertFalse(button.isEnabled());
        assertEquals(prefs.getString(R.string.full_version), prefs.findPreference("full_version_info").getTitle());
        assertEquals(6, placesAfterAddingSixth());
    }

    /** What the store may answer: cancelled, success for another product, already owned. */
    @Test
    public void onlyTheOwnProductOrAnOwnedOneActivates() throws Exception {
        PrefsActivity prefs = PreferencesTest.openPrefs();
        // The class is looked up by name and its constructor made accessible because it is not
        // public; the constructor takes the preferences activity as its only argument.
        Constructor<?> ctor = Class.forName("com.fenvatro.gui.activities.base.PurchaseFinishedListener")
                .getDeclaredConstructor(BasePrefsPurchaseActivity.class);
        ctor.setAccessible(true);
        e listener = (e) ctor.newInstance(prefs);

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        listener.a(new g(1, "User canceled"), null);
        listener.a(new g(-1005, "User cancelled"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither cancellation answer, with codes 1 and -1005, opens a dialog: the latest dialog
        // is still the earlier one, and full version stays off.
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(AppCore.getInstance().getSettings().isFullVersion());

        listener.a(new g(0, "Success"), new h("other_product"));
        shadowOf(Looper.getMainLooper()).idle();
        // A success status for a product other than the app's own still ends in the failure
        // message and leaves full version off.
        assertTrue(latestMessage().startsWith("Purchase Failure: "));
        assertFalse(AppCore.getInstance().getSettings().isFullVersion());

        // Code 7 with no purchase object turns full version on and saves it, and the
        // already-purchased message is shown.
        listener.a(new g(7, "Item already owned"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(prefs.getString(R.string.full_version_already_purchased), latestMessage());
        assertTrue(AppCore.getInstance().getSettings().isFullVersion());
        assertTrue(savedFullVersion());
    }
}
