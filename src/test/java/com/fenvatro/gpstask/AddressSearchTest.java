/*
 * Robolectric tests of address search against a local server that each test starts anew. The
 * geocode URL is pointed at that server, and AsyncTasks run on a single background thread.
 * search() waits for that thread and then drains the main looper. The tests cover the map's Find
 * address menu, the result list and error views of AddressActivity, input kept across screens, and
 * how the returned address sets the map camera's target and zoom.
 */
package com.fenvatro.gpstask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.common.model.AddressBase;
import com.fenvatro.common.net.GeocodeClient;
import com.fenvatro.gui.activities.AddressActivity;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.controls.EmptyView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

/** Address search: map menu "Find address" → AddressActivity → geocoding on the local server → pick → map centred. */
public class AddressSearchTest extends AppTestBase {
    /**
     * geocodeUrl is static, so the real value is kept here and restored in stopServer; without
     * that it would leak into later tests.
     */
    private static final String GEOCODE_URL = GeocodeClient.geocodeUrl;
    private LocalServer server;
    /**
     * A single thread runs tasks in order, so waiting on a task queued later proves every earlier
     * one has finished.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    @Before
    public void startServer() throws Exception {
        server = LocalServer.start(0);
        // The URL is built from server.port(), so whatever port the server listens on is the one
        // used.
        GeocodeClient.geocodeUrl = "http://127.0.0.1:" + server.port() + "/maps/api/geocode/json?sensor=false";
        // AsyncTasks go to background, which search() can wait on.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopServer() {
        server.stop();
        // JUnit makes a new instance, and so a new executor, for each test, so shutting this one
        // down affects no other test.
        background.shutdownNow();
        GeocodeClient.geocodeUrl = GEOCODE_URL;
    }

    @Test
    public void searchAndPickCentresTheMap() throws Exception {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        ShadowActivity.IntentForResult started = findAddress(map);
        // The same intent is later passed to receiveResult, which matches the result to this
        // request.
        assertEquals(100, started.requestCode);
        assertEquals(AddressActivity.class.getName(), started.intent.getComponent().getClassName());

        // The started intent is replayed to build the address screen as the map launched it.
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class, started.intent).setup().get();
        search(screen, "colosseum roma");
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Colosseum, Piazza del Colosseo, 1, 00184 Roma RM, Italy", text(row, R.id.formatted_address));
        assertEquals("Lazio", text(row, R.id.administrative_area_level_1));
        assertEquals("Roma", text(row, R.id.administrative_area_level_3));

        // Picking a row sets the result and finishes the screen. The test then hands that result
        // to the map itself.
        list.performItemClick(row, 0, 0);
        assertTrue(screen.isFinishing());
        shadowOf(map).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        CameraPosition camera = camera(map);
        assertEquals(41.8902102, camera.target.latitude, 1e-7);
        assertEquals(12.4922309, camera.target.longitude, 1e-7);
        // Zoom 18 because this match has area level 3 (Roma).
        assertEquals(18f, camera.zoom, 0f);
    }

    /** Not found, the service's own error, no server at all; the wait indicator closes each time. */
    @Test
    public void failedSearchesShowWhy() throws Exception {
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        EmptyView empty = (EmptyView) screen.findViewById(android.R.id.empty);

        search(screen, "Atlantis");
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getString(R.string.address_not_found), empty.getText().toString());

        search(screen, "   "); // trimmed to nothing: the service answers INVALID_REQUEST
        assertEquals("Missing the 'address' parameter.", empty.getText().toString());

        // With the server gone the lookup gets no response: the empty view is hidden and an error
        // dialog shows instead.
        server.stop();
        search(screen, "Paris");
        assertEquals(View.GONE, empty.getVisibility());
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // The check uses startsWith because the message may carry details after the standard text.
        assertTrue(shadowOf(error).getMessage().toString().startsWith(screen.getString(R.string.E_NO_SERVER_RESPONSE)));
    }

    /** The typed address survives leaving the screen; the clear button empties input and list. */
    @Test
    public void inputIsKeptAndClearEmptiesIt() throws Exception {
        ActivityController<AddressActivity> controller = Robolectric.buildActivity(AddressActivity.class).setup();
        search(controller.get(), "paris france");
        // The first screen is destroyed before the second is built, which shows the input was
        // stored and not just held by a live view.
        controller.pause().stop().destroy();

        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.txt_address);
        assertEquals("paris france", input.getText().toString());
        search(screen, "paris france");
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // The server returns two matches for this query.
        assertEquals(2, list.getCount());

        screen.findViewById(R.id.btn_clear).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(0, list.getCount());
        // Search stays disabled while the input is empty.
        assertFalse(screen.findViewById(R.id.btn_search).isEnabled());
    }

    /** 18 with area level 3, 16 with level 2 only, else 14; a cancelled search leaves the map alone. */
    @Test
    public void zoomFollowsTheAreaLevel() {
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        Intent request = findAddress(map).intent;
        AddressBase paris = address(48.856614, 2.3522219, "Île-de-France", "Paris");
        // Paris has area level 2 but no level 3, so zoom is 16.
        shadowOf(map).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("address", paris));
        assertEquals(16f, camera(map).zoom, 0f);

        AddressBase berlin = address(52.5162746, 13.3777041, "Berlin", null);
        shadowOf(map).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("address", berlin));
        // Berlin has no level 2, so zoom falls to 14 and the camera moves to Berlin.
        assertEquals(14f, camera(map).zoom, 0f);
        assertEquals(52.5162746, camera(map).target.latitude, 1e-7);

        // A cancelled result is ignored, so the camera keeps Berlin's latitude.
        shadowOf(map).receiveResult(request, Activity.RESULT_CANCELED, new Intent().putExtra("address", paris));
        assertEquals(52.5162746, camera(map).target.latitude, 1e-7);
    }

    private static ShadowActivity.IntentForResult findAddress(MapActivity map) {
        map.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu(map).findItem(R.id.menu_find_address));
        return shadowOf(map).getNextStartedActivityForResult();
    }

    /** Types and searches as the user does; waits for the lookup and its result on the main thread. */
    private void search(Activity screen, String text) throws Exception {
        ((EditText) screen.findViewById(R.id.txt_address)).setText(text);
        screen.findViewById(R.id.btn_search).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        // The wait dialog must be open before the lookup ends. This holds because the task runs on
        // background and not inline.
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        // An empty task queued behind the lookup can finish only after it. The 30-second limit
        // stops a hung request from blocking the test forever.
        background.submit(() -> { }).get(30, TimeUnit.SECONDS);
        // Runs the task's posted result on the main thread. That closes the wait dialog and fills
        // the list or shows the error.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wait.isShowing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static CameraPosition camera(MapActivity map) {
        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        return googleMap.getCameraPosition();
    }

    private static AddressBase address(double lat, double lng, String level1, String level2) {
        // Only coordinates and area levels 1 and 2 are set. Level 3 stays null, so these addresses
        // give zoom 16 or 14, never 18.
        AddressBase a = new AddressBase();
        a.latitude = lat;
        a.longitude = lng;
        a.administrative_area_level_1 = level1;
        a.administrative_area_level_2 = level2;
        return a;
    }
}
