/*
 * Drives MapActivity under Robolectric with places and tasks saved through the DAOs before the
 * screen starts, then checks the GoogleMap reached through the SupportMapFragment at R.id.map.
 * Helpers tap options-menu items and idle the main looper so posted work such as dialogs and
 * delayed refreshes runs, and read the next started intent to see which screen opened. The first
 * group follows user jobs such as markers, info windows, adding, dragging, the map menu and
 * focusing from the editor. The second pins down rules: icon zoom bands, the first-start camera
 * and when the distance is hidden.
 */
package com.fenvatro.gpstask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.model.TaskInfo;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.activities.PlaceEditActivity;
import com.fenvatro.gui.activities.PrefsActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The map screen (launcher): markers, info windows, adding and moving places, map menu, camera. */
public class MapScreenTest extends AppTestBase {

    /**
     * setup() runs the lifecycle through resume, so places saved beforehand already have markers
     * when this returns.
     */
    private static MapActivity start() {
        return Robolectric.buildActivity(MapActivity.class).setup().get();
    }

    private static GoogleMap map(MapActivity activity) {
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    /**
     * Saves the place at once so a later start() loads it; the saved object is returned so callers
     * can read its id or change and save it again.
     */
    private static PlaceInfo place(String name, String icon, double lat, double lon) throws Exception {
        PlaceInfo place = new PlaceInfo();
        place.name = name;
        place.icon = icon;
        place.latitude = lat;
        place.longitude = lon;
        PlaceDao.savePlace(place);
        return place;
    }

    private static CameraPosition camera(double lat, double lon, float zoom, float tilt, float bearing) {
        return new CameraPosition(new LatLng(lat, lon), zoom, tilt, bearing);
    }

    /**
     * Only the zoom changes between calls; the centre stays at 55.75, 37.62 with no tilt or
     * bearing.
     */
    private static void zoom(GoogleMap map, float zoom) {
        map.moveCamera(CameraUpdateFactory.newCameraPosition(camera(55.75, 37.62, zoom, 0, 0)));
    }

    /**
     * Goes through onMenuItemSelected with the options-panel feature, as a real menu tap does,
     * then idles the main looper so anything the handler posts has run before the test looks.
     */
    private static void click(android.app.Activity activity, int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu(activity).findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(android.app.Activity activity, Class<?> screen) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call checks the
        // next screen and a second call cannot see the same one.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertEditorOpened(MapActivity activity, double lat, double lon) throws Exception {
        List<PlaceInfo> places = PlaceDao.getPlacesSorted(null);
        // Takes the first place of the sorted list, so each caller has only the newly added place
        // saved.
        PlaceInfo added = places.get(0);
        assertEquals(lat, added.latitude, 1e-9);
        assertEquals(lon, added.longitude, 1e-9);
        assertEquals(added.id, nextStarted(activity, PlaceEditActivity.class).getSerializableExtra("com.fenvatro.PlaceID"));
    }

    private static Marker markerAt(GoogleMap map, double lat, double lon) {
        for (Marker marker : map.getMarkers()) {
            // LatLng equality is exact, which holds because the markers were placed from the same
            // double values the test passes.
            if (marker.getPosition().equals(new LatLng(lat, lon))) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + lat + "," + lon);
    }

    private static String icon(Marker marker) {
        // The shadow bitmap's description names the drawable resource it was made from, so tests
        // compare resource names instead of pixels.
        return shadowOf(marker.getIcon().getBitmap()).getDescription();
    }

    private static Location location(double lat, double lon, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Accuracy is in metres; the info-window tests use it to make a fix good or poor.
        location.setAccuracy(accuracy);
        return location;
    }

    private static int gpsIcon(MapActivity activity) {
        // Reads which drawable resource the GPS menu item's icon came from, so the on/off state is
        // checked without comparing images.
        return shadowOf(optionsMenu(activity).findItem(R.id.menu_map_gps).getIcon()).getCreatedFromResId();
    }

    // ---- jobs ----

    @Test
    public void placesShowAsMarkersWithCirclesAndTheDelayedRefreshReloadsThem() throws Exception {
        PlaceInfo cafe = place("Cafe", "place_icon_02_hotdrink", 55.75, 37.62);
        TaskInfo late = new TaskInfo(cafe);
        // Three days in the past makes the cafe's task overdue, which selects the delayed icon and
        // the badge below.
        late.date = new Date(System.currentTimeMillis() - 3 * 86400000L);
        TaskDao.saveTask(late);
        // An empty icon name falls back to the default icon at close zoom.
        place("Home", "", 55.70, 37.60);
        GoogleMap map = map(start());

        assertEquals(2, map.getMarkers().size());
        assertEquals(2, map.getCircles().size());
        Marker home = markerAt(map, 55.70, 37.60), cafeMarker = markerAt(map, 55.75, 37.62);
        // Circles come back in no fixed order, so either of the two may be the cafe's.
        assertTrue(map.getCircles().get(0).getCenter().equals(cafeMarker.getPosition()) || map.getCircles().get(1).getCenter().equals(cafeMarker.getPosition()));
        assertTrue(cafeMarker.isDraggable());
        // zoomed out: small icons, the delayed one for a place with an overdue task
        assertTrue(icon(cafeMarker).endsWith("drawable/place_icon_delayed_small_zoom"));
        assertTrue(icon(home).endsWith("drawable/place_icon_small_zoom"));
        assertEquals(0.5f, cafeMarker.getAlpha(), 0f);

        zoom(map, 18);
        assertTrue(icon(cafeMarker).contains("drawable/place_icon_02_hotdrink"));
        assertTrue(icon(home).contains("drawable/place_icon_01_default"));
        // the delayed-task badge sits on top of the icon
        assertTrue(cafeMarker.getIcon().getBitmap().getHeight() > home.getIcon().getBitmap().getHeight());

        // This place is saved after the map loaded, so it appears only when the delayed refresh
        // runs: not yet after 4 seconds of looper time, but by 6.
        place("Later", "", 55.76, 37.63);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertEquals(2, map.getMarkers().size());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(3, map.getMarkers().size());
    }

    @Test
    public void markerInfoWindowShowsThePlaceAndItsClickOpensTheEditor() throws Exception {
        PlaceInfo cafe = place("Cafe", "place_icon_02_hotdrink", 55.75, 37.62);
        cafe.type = "Coffee";
        cafe.comments = "Good beans";
        // Saved a second time so the type and comments reach storage before the screen starts.
        PlaceDao.savePlace(cafe);
        MapActivity activity = start();
        GoogleMap map = map(activity);
        Marker marker = map.getMarkers().get(0);

        marker.showInfoWindow();
        View window = marker.getInfoContents();
        assertEquals("Cafe", ((TextView) window.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Coffee", ((TextView) window.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("Good beans", ((TextView) window.findViewById(R.id.tv_comments)).getText().toString());
        assertEquals(R.drawable.place_icon_02_hotdrink, shadowOf(((ImageView) window.findViewById(R.id.iv_place)).getDrawable()).getCreatedFromResId());
        // No my-location fix exists yet, so the distance line is hidden.
        assertEquals(View.GONE, window.findViewById(R.id.tv_distance).getVisibility());

        GalleryBase photo = new GalleryBase(cafe.id);
        // A place with a gallery thumbnail shows that 128-pixel bitmap instead of its icon.
        photo.thumbnail = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        GalleryDao.saveGallery(photo);
        // 0.01 degree of latitude north of the cafe with 10 m accuracy; 1112 m times about 3.281
        // ft per metre gives 3648 ft.
        map.setMyLocation(location(55.76, 37.62, 10));
        marker.showInfoWindow();
        window = marker.getInfoContents();
        assertEquals(128, ((BitmapDrawable) ((ImageView) window.findViewById(R.id.iv_place)).getDrawable()).getBitmap().getWidth());
        // 1112 m away; the test locale is en_US, so automatic units are imperial
        assertEquals("3648 ft", ((TextView) window.findViewById(R.id.tv_distance)).getText().toString());

        // An info-window click on a place marker must open that place's editor, carrying its id in
        // the PlaceID extra.
        map.getOnInfoWindowClickListener().a(marker);
        assertEquals(cafe.id, nextStarted(activity, PlaceEditActivity.class).getSerializableExtra("com.fenvatro.PlaceID"));
    }

    @Test
    public void addPlaceFromTheMenuCreatesItAtTheCameraCentreAndOpensItsEditor() throws Exception {
        MapActivity activity = start();
        // The camera centre, not any marker, decides where the menu's new place goes.
        map(activity).moveCamera(CameraUpdateFactory.newCameraPosition(camera(48.85, 2.35, 16, 0, 0)));

        click(activity, R.id.menu_place_add);

        assertEquals(1, PlaceDao.countPlaces());
        assertEditorOpened(activity, 48.85, 2.35);
    }

    @Test
    public void longClickDropsANewPlaceMarkerWhoseInfoWindowAddsThePlace() throws Exception {
        MapActivity activity = start();
        GoogleMap map = map(activity);

        map.getOnMapLongClickListener().a(new LatLng(1.5, 2.5));
        Marker newPlaceMarker = map.getMarkers().get(0);
        // A null icon bitmap means the temporary new-place marker uses the default pin, not a
        // place icon.
        assertNull(newPlaceMarker.getIcon().getBitmap());
        // Coordinates show with six decimals, in parentheses, separated by a semicolon.
        assertEquals("(1.500000; 2.500000)", ((TextView) newPlaceMarker.getInfoContents().findViewById(R.id.tv_coords)).getText().toString());

        map.getOnInfoWindowClickListener().a(newPlaceMarker);
        // Clicking its info window removes the temporary marker and saves a real place at its
        // position.
        assertTrue(newPlaceMarker.isRemoved());
        assertEquals(1, PlaceDao.countPlaces());
        assertEditorOpened(activity, 1.5, 2.5);
    }

    @Test
    public void unpaidVersionStopsAtFivePlacesAndOpensPreferencesOnYes() throws Exception {
        // Four places plus the one added from the menu reach five, which is still allowed.
        for (int i = 0; i < 4; i++) {
            place("P" + i, "", i, i);
        }
        MapActivity activity = start();
        click(activity, R.id.menu_place_add);
        assertEquals(5, PlaceDao.countPlaces());
        nextStarted(activity, PlaceEditActivity.class);

        // Both ways of adding a sixth place are refused: the menu item, and the info window of a
        // long-click marker, taken here as the last marker added.
        click(activity, R.id.menu_place_add);
        GoogleMap map = map(activity);
        map.getOnMapLongClickListener().a(new LatLng(1.5, 2.5));
        map.getOnInfoWindowClickListener().a(map.getMarkers().get(map.getMarkers().size() - 1));
        assertEquals(5, PlaceDao.countPlaces());
        // A refused add opens no editor; only the question dialog appears.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith(activity.getString(R.string.full_version_unlock_question)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nextStarted(activity, PrefsActivity.class);
    }

    @Test
    public void draggingAPlaceMarkerMovesThePlace() throws Exception {
        PlaceInfo cafe = place("Cafe", "", 55.75, 37.62);
        GoogleMap map = map(start());
        Marker marker = map.getMarkers().get(0);

        map.getOnMarkerDragListener().a();
        // The marker's position changes between the two drag-listener calls, so the place and its
        // circle must take the final position read from the marker.
        marker.setPosition(new LatLng(55.80, 37.70));
        map.getOnMarkerDragListener().a(marker);

        PlaceInfo moved = PlaceDao.getPlaceById(cafe.id);
        assertEquals(55.80, moved.latitude, 1e-9);
        assertEquals(37.70, moved.longitude, 1e-9);
        assertEquals(new LatLng(55.80, 37.70), map.getCircles().get(0).getCenter());
    }

    @Test
    public void mapMenuSetsTypeRotationAndMyLocationKeptAcrossARestart() throws Exception {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity activity = controller.get();
        GoogleMap map = map(activity);
        // Clicked in this order they give map types 1 to 4, matching GoogleMap's normal,
        // satellite, terrain and hybrid constants.
        int[] types = { R.id.menu_map_type_normal, R.id.menu_map_type_satellite, R.id.menu_map_type_terrain, R.id.menu_map_type_hybrid };
        for (int i = 0; i < types.length; i++) {
            click(activity, types[i]);
            assertEquals(i + 1, map.getMapType());
        }
        map.moveCamera(CameraUpdateFactory.newCameraPosition(camera(40.0, -3.7, 15, 40, 30)));
        // Reset keeps the target and zoom and sets tilt and bearing to zero.
        click(activity, R.id.menu_map_reset_rotation_tilt);
        assertEquals(camera(40.0, -3.7, 15, 0, 0), map.getCameraPosition());

        click(activity, R.id.menu_map_gps_off);
        assertFalse(map.isMyLocationEnabled());
        assertEquals(R.drawable.menu_map_gps_off, gpsIcon(activity));
        click(activity, R.id.menu_map_gps_on);
        assertTrue(map.isMyLocationEnabled());
        assertEquals(R.drawable.menu_map_gps, gpsIcon(activity));

        // the map stand-in starts with my-location off, so "on" must come from the saved state
        click(activity, R.id.menu_map_type_terrain);
        // recreate() goes through saved instance state, so the camera and terrain type survive it.
        GoogleMap recreated = map(controller.recreate().get());
        assertEquals(camera(40.0, -3.7, 15, 0, 0), recreated.getCameraPosition());
        assertEquals(3, recreated.getMapType());
        // After a full destroy the fresh activity has no instance state, so camera, type and
        // my-location must come from state kept beyond the activity.
        controller.pause().stop().destroy();
        GoogleMap again = map(start());
        assertEquals(camera(40.0, -3.7, 15, 0, 0), again.getCameraPosition());
        assertEquals(3, again.getMapType());
        assertTrue(again.isMyLocationEnabled());
    }

    @Test
    public void findOnMapFromThePlaceEditorBringsTheMapBackCentredOnThePlace() throws Exception {
        PlaceInfo cafe = place("Cafe", "", 55.75, 37.62);
        // The map is paused and stopped, as it is while the editor covers it.
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup().pause().stop();
        Intent edit = new Intent(controller.get(), PlaceEditActivity.class).putExtra("com.fenvatro.PlaceID", cafe.id);
        PlaceEditActivity editor = Robolectric.buildActivity(PlaceEditActivity.class, edit).setup().get();

        click(editor, R.id.menu_find_on_map);
        Intent back = nextStarted(editor, MapActivity.class);
        // CLEAR_TOP brings back the existing map instead of stacking a new one on the editor.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The intent reaches the stopped map through restart and newIntent; it must centre on the
        // place at zoom 18, flat.
        controller.restart().newIntent(back).resume();
        assertEquals(camera(55.75, 37.62, 18, 0, 0), map(controller.get()).getCameraPosition());
    }

    // ---- rules ----

    @Test
    public void zoomRangesOverlapSoIconsSwitchOnlyPastTheFarBoundary() throws Exception {
        place("Home", "", 55.70, 37.60);
        GoogleMap map = map(start());
        Marker marker = map.getMarkers().get(0);
        zoom(map, 18);
        int full = marker.getIcon().getBitmap().getWidth();
        // zoom -> width of the icon (0 = small-zoom icon at half alpha); each step starts from the previous one
        float[] zooms = { 17.05f, 17f, 15.55f, 15.5f, 15.55f, 15.6f, 17.05f, 17.1f };
        // Falling, full width holds at 17.05 and halves at 17; half holds down to 15.55 and the
        // small icon takes over at 15.5. Rising, the small icon holds at 15.55 and half returns at
        // 15.6; half holds at 17.05 and full returns at 17.1.
        int[] widths = { full, full / 2, full / 2, 0, 0, full / 2, full / 2, full };
        for (int i = 0; i < zooms.length; i++) {
            zoom(map, zooms[i]);
            String at = "zoom " + zooms[i];
            assertEquals(at, widths[i] == 0 ? 0.5f : 1f, marker.getAlpha(), 0f);
            if (widths[i] == 0) {
                assertTrue(at, icon(marker).endsWith("place_icon_small_zoom"));
            } else {
                assertEquals(at, widths[i], marker.getIcon().getBitmap().getWidth());
            }
        }
    }

    @Test
    public void firstStartShowsHybridWithMyLocationCentredOnTheLastKnownFix() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The last known GPS fix is set before the first start so the camera can be placed on it.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(52.52, 13.40, 5));
        GoogleMap map = map(start());
        // First start centres on the fix at zoom 18 with a 45-degree tilt; type 4 is hybrid.
        assertEquals(camera(52.52, 13.40, 18, 45, 0), map.getCameraPosition());
        assertEquals(4, map.getMapType());
        assertTrue(map.isMyLocationEnabled());
    }

    @Test
    public void infoWindowHidesTheDistanceForAPoorFixOrWhenWithinTwentyMetres() throws Exception {
        place("Cafe", "", 55.75, 37.62);
        GoogleMap map = map(start());
        Marker marker = map.getMarkers().get(0);
        // The first fix has 21 m accuracy, too poor to use; the second is a good fix 0.00015
        // degree north, about 17 m away, inside 20 m. Both must hide the distance.
        for (Location fix : new Location[] { location(55.76, 37.62, 21), location(55.75015, 37.62, 5) }) {
            map.setMyLocation(fix);
            marker.showInfoWindow();
            assertEquals(View.GONE, marker.getInfoContents().findViewById(R.id.tv_distance).getVisibility());
        }
    }

    @Test
    public void tapOnMapOrMarkerOrDragStartRemovesTheNewPlaceMarker() {
        GoogleMap map = map(start());
        // Each pass drops a fresh temporary marker, then removes it a different way: a map tap, a
        // marker tap whose listener must return false, or the start of a drag.
        for (int i = 0; i < 3; i++) {
            map.getOnMapLongClickListener().a(new LatLng(1.5, 2.5));
            assertEquals(1, map.getMarkers().size());
            if (i == 0) {
                map.getOnMapClickListener().a();
            } else if (i == 1) {
                assertFalse(map.getOnMarkerClickListener().a());
            } else {
                map.getOnMarkerDragListener().a();
            }
            assertEquals(0, map.getMarkers().size());
        }
    }

    @Test
    public void focusKeepsACloserZoomAndIgnoresAnUnknownPlace() throws Exception {
        PlaceInfo cafe = place("Cafe", "", 55.75, 37.62);
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        GoogleMap map = map(controller.get());
        map.moveCamera(CameraUpdateFactory.newCameraPosition(camera(40.0, -3.7, 20, 0, 0)));

        MapActivity.showOnMap(UUID.randomUUID());
        // showOnMap starts the map through an intent, which the test delivers as a new intent to
        // the running map; an unknown id leaves the camera as it was.
        controller.pause().newIntent(shadowOf(controller.get()).getNextStartedActivity()).resume();
        assertEquals(camera(40.0, -3.7, 20, 0, 0), map.getCameraPosition());

        MapActivity.showOnMap(cafe.id);
        controller.pause().newIntent(shadowOf(controller.get()).getNextStartedActivity()).resume();
        // For a known place the target moves, but zoom 20 is kept rather than lowered to the 18
        // that find-on-map produces from a farther view.
        assertEquals(camera(55.75, 37.62, 20, 0, 0), map.getCameraPosition());
    }
}
