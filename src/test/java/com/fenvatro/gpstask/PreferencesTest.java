/*
 * Exercises the settings screen under Robolectric by clicking preference rows in its list and
 * picking entries in the dialogs they open, then checking the stored shared preferences and the
 * effect elsewhere: the locale, the map info window's distance units, the currency formatter and
 * the intents for rating, sharing and reporting. Each outward action is checked twice, first with
 * an activity started and then, after Robolectric is told to refuse intents with no handler, with
 * an error toast instead. Changing the language alters the JVM default locale, so it is restored
 * after every test.
 */
package com.fenvatro.gpstask;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.format.CurrencyFormatter;
import com.fenvatro.common.helpers.AppSettings;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.activities.PrefsActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The settings screen: language, units, currency symbol, rate / share / report. */
public class PreferencesTest extends AppTestBase {

    /**
     * JUnit builds a new instance for each test, so this captures the default locale as it is
     * before that test runs.
     */
    private final Locale startLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    static PrefsActivity openPrefs() {
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        // Idles the main looper so work posted while the settings screen builds has run before a
        // test clicks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return prefs;
    }

    /** Taps the preference's row, as the list does. */
    static void click(PrefsActivity prefs, String key) {
        ListView list = prefs.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Compares by identity against the preference object the screen holds; a key with no
            // row in the list clicks nothing.
            if (list.getAdapter().getItem(i) == prefs.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a list preference and picks the entry at index. */
    static void choose(PrefsActivity prefs, String key, int index) {
        click(prefs, key);
        // Picks by position in the list dialog the click opened, so index follows the order of
        // that preference's entries.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void languageIsSavedAndAppliedWithRestartAdvice() {
        PrefsActivity prefs = openPrefs();
        choose(prefs, "language", 2); // Russian

        assertEquals("ru", prefs().getString("language", null));
        assertEquals("ru", AppCore.getInstance().getSettings().getLocale().getLanguage());
        assertEquals("ru", Locale.getDefault().getLanguage());
        assertEquals("ru", prefs.getResources().getConfiguration().locale.getLanguage());
        assertEquals(prefs.getString(R.string.advice_lang_change_restart), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The device is placed 0.001 degree of latitude north of the place, about 111 m, which is
     * about 365 ft, so the same distance reads "365 ft" under imperial units and "111 m" after
     * metric is chosen.
     */
    @Test
    public void unitsChosenInSettingsReachTheInfoWindowDistance() throws Exception {
        PlaceInfo place = new PlaceInfo();
        place.name = "Cafe";
        place.latitude = 55.75;
        place.longitude = 37.62;
        PlaceDao.savePlace(place);
        MapActivity mapActivity = Robolectric.buildActivity(MapActivity.class).setup().get();
        GoogleMap map = ((SupportMapFragment) mapActivity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        Location here = new Location("gps");
        here.setLatitude(55.751);
        here.setLongitude(37.62);
        here.setAccuracy(5);
        map.setMyLocation(here);

        // en-US system, units "automatic": imperial
        assertEquals("365 ft", distance(map));

        mapActivity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu(mapActivity).findItem(R.id.menu_settings));
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class, shadowOf(mapActivity).getNextStartedActivity()).setup().get();
        choose(prefs, "meas_unit", 1); // metric

        assertEquals("1", prefs().getString("meas_unit", null));
        assertEquals("111 m", distance(map));
    }

    private static String distance(GoogleMap map) {
        return ((TextView) map.getInfoWindowAdapter().a(map.getMarkers().get(0)).findViewById(R.id.tv_distance)).getText().toString();
    }

    @Test
    public void currencySymbolSwitchReachesPrices() {
        PrefsActivity prefs = openPrefs();
        // With the symbol shown, the default, 12.5 formats as $12.50; turning the switch off must
        // drop only the symbol.
        assertEquals("$12.50", CurrencyFormatter.getInstance().format(12.5));

        click(prefs, "show_currency_symbol");

        assertFalse(prefs().getBoolean("show_currency_symbol", true));
        assertEquals("12.50", CurrencyFormatter.getInstance().format(12.5));
    }

    @Test
    public void rateAppOpensTheMarketOrSaysThereIsNone() {
        PrefsActivity prefs = openPrefs();
        click(prefs, "rate_app");
        Intent intent = shadowOf(prefs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.fenvatro.gpstask", intent.getDataString());

        assertNoAppMessage(prefs, "rate_app", R.string.E_NO_MARKET_APP);
    }

    @Test
    public void shareAppSendsTheLinkOrSaysThereIsNoApp() {
        PrefsActivity prefs = openPrefs();
        click(prefs, "share_app");
        Intent send = chosen(prefs);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://market.android.com/details?id=com.fenvatro.gpstask"));

        assertNoAppMessage(prefs, "share_app", R.string.E_NO_MESSAGING_APP);
    }

    @Test
    public void reportIssueMailsAppAndOsVersionOrSaysThereIsNoApp() {
        PrefsActivity prefs = openPrefs();
        click(prefs, "report_issue");
        Intent mail = chosen(prefs);
        assertEquals("message/rfc822", mail.getType());
        AppSettings settings = AppCore.getInstance().getSettings();
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("App version: " + settings.getAppVersion() + "\nAndroid version: " + Build.VERSION.RELEASE));

        assertNoAppMessage(prefs, "report_issue", R.string.E_NO_MESSAGING_APP);
    }

    private static Intent chosen(PrefsActivity prefs) {
        Intent chooser = shadowOf(prefs).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertNoAppMessage(PrefsActivity prefs, String key, int message) {
        // From here on Robolectric refuses to start an activity that nothing resolves, so the same
        // click must fall back to a toast with the given message and start nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(prefs, key);
        assertNull(shadowOf(prefs).getNextStartedActivity());
        assertEquals(prefs.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Units: explicit metric ("1") or imperial ("2"), else imperial only for a US system country, whatever the language. */
    @Test
    public void automaticUnitsFollowTheSystemCountry() {
        AppSettings settings = AppCore.getInstance().getSettings();
        // Each case gives the qualifiers that set the system locale, the stored language, the
        // stored unit and the expected imperial flag; for example German country with unit "2"
        // must still be imperial.
        String[][] cases = { { "en-rUS", "", "", "true" }, { "de-rDE", "", "", "false" }, { "en-rGB", "", "", "false" },
                { "en-rUS", "de", "", "true" }, { "en-rUS", "", "1", "false" }, { "de-rDE", "", "2", "true" } };
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            prefs().edit().putString("language", c[1]).putString("meas_unit", c[2]).commit();
            // Passing true makes loadSettings reread the stored values, so each case sees its own
            // language and unit.
            settings.loadSettings(RuntimeEnvironment.getApplication(), true);
            // The joined case becomes the assertion message, naming which row failed.
            assertEquals(String.join("/", c), Boolean.parseBoolean(c[3]), settings.isImperialUnits());
        }
    }
}
