/*
 * Opens PlaceEditActivity for a place made with PlaceListTest's helpers, edits it by tapping rows
 * of its ListView and answering the dialog each tap opens, and checks what was saved through the
 * DAOs, the place list and the map markers. Menu helpers return the next started intent, so
 * navigate and share are checked by the intent they launch. Edits stay with the screen until it is
 * left with Back, which is why saved values are read only after onBackPressed.
 */
package com.fenvatro.gpstask;

import static com.fenvatro.gpstask.PlaceListTest.answer;
import static com.fenvatro.gpstask.PlaceListTest.idle;
import static com.fenvatro.gpstask.PlaceListTest.photo;
import static com.fenvatro.gpstask.PlaceListTest.place;
import static com.fenvatro.gpstask.PlaceListTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.activities.PlaceEditActivity;
import com.fenvatro.gui.activities.PlaceListActivity;
import com.fenvatro.gui.controls.dialogs.BaseEditDialog;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

/** The place editor: its fields, saving, and its menu (navigate, share, delete) and rows. */
public class PlaceEditTest extends AppTestBase {

    // rows of the editor: 0 is the section header
    private static final int NAME = 1, TYPE = 2, ICON = 3, CREATED = 4, COMMENTS = 5, GALLERY = 6, TASKS = 7;

    @Before
    public void mountStorage() {
        // External storage is reported mounted before each test, since the tests create and check
        // photo files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static PlaceEditActivity open(UUID placeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceEditActivity.class)
                .putExtra("com.fenvatro.PlaceID", placeId);
        // Builds the editor through resume, so its rows are filled from the stored place before
        // any tap.
        return Robolectric.buildActivity(PlaceEditActivity.class, intent).setup().get();
    }

    private static ListView rows(PlaceEditActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** Taps the row and returns the edit dialog it opens. */
    private static Dialog tap(PlaceEditActivity activity, int row) {
        // The row index is passed as both position and id with no view; the idle lets the dialog
        // the click posts appear before it is fetched.
        rows(activity).performItemClick(null, row, row);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String rowText(PlaceEditActivity activity, int row) {
        ListView rows = rows(activity);
        // A fresh view from the adapter reflects the current edited values, not what was on screen
        // earlier.
        View view = rows.getAdapter().getView(row, null, rows);
        return ((TextView) view.findViewById(R.id.txt_field_value)).getText().toString();
    }

    private static Intent menu(PlaceEditActivity activity, int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu(activity).findItem(id));
        idle();
        // Null when the item started nothing, as when it only opened a confirmation.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void editedFieldsAreSavedOnLeavingAndShownInTheListAndOnTheMap() throws Exception {
        // A second place adds its type to the types already in use.
        place("Cafe", "Coffee", "");
        PlaceInfo place = place("Home", "House", "");
        PlaceEditActivity activity = open(place.id);
        // The subtitle joins name and type with a comma.
        assertEquals("Home, House", activity.getSupportActionBar().getSubtitle());

        ((BaseEditDialog) tap(activity, NAME)).setValue("Office");
        answer(AlertDialog.BUTTON_POSITIVE);

        Dialog dialog = tap(activity, TYPE);
        Spinner types = (Spinner) dialog.findViewById(R.id.dropdown_spinner);
        // the types already used: this place's and the other one's
        assertEquals(2, types.getAdapter().getCount());
        // The spinner's order isn't fixed, so the test finds which index holds Coffee.
        int coffee = "Coffee".equals(types.getAdapter().getItem(0)) ? 0 : 1;
        assertEquals("House", types.getAdapter().getItem(1 - coffee));
        types.setSelection(coffee);
        idle();
        answer(AlertDialog.BUTTON_POSITIVE);

        dialog = tap(activity, ICON);
        // Icon cells are tagged with their drawable id, which is how the test picks the sleep
        // icon.
        dialog.findViewById(R.id.icon_picker_table).findViewWithTag(R.drawable.place_icon_05_sleep).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);

        ((DatePickerDialog) tap(activity, CREATED)).updateDate(2020, Calendar.MARCH, 15);
        answer(AlertDialog.BUTTON_POSITIVE);

        ((BaseEditDialog) tap(activity, COMMENTS)).setValue("Back door");
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals("Office, Coffee", activity.getSupportActionBar().getSubtitle());
        // Dates show in the en_US medium form.
        assertEquals("Mar 15, 2020", rowText(activity, CREATED));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        PlaceInfo saved = PlaceDao.getPlaceById(place.id);
        assertEquals("Office", saved.name);
        assertEquals("Coffee", saved.type);
        assertEquals("place_icon_05_sleep", saved.icon);
        assertEquals("Back door", saved.comments);
        Calendar created = Calendar.getInstance();
        created.setTime(saved.created_date);
        // The picked day is stored at 12 o'clock local time, so the hour is checked too.
        assertEquals(Arrays.asList(2020, Calendar.MARCH, 15, 12),
                Arrays.asList(created.get(Calendar.YEAR), created.get(Calendar.MONTH), created.get(Calendar.DAY_OF_MONTH), created.get(Calendar.HOUR_OF_DAY)));

        PlaceListActivity list = Robolectric.buildActivity(PlaceListActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(android.R.id.list);
        // The order of the two places in the list isn't fixed, so the row is found by id.
        int index = ((PlaceInfo) listView.getAdapter().getItem(0)).id.equals(place.id) ? 0 : 1;
        View row = listView.getAdapter().getView(index, null, listView);
        assertEquals("Office", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Back door", ((TextView) row.findViewById(R.id.txt_comments)).getText().toString());
        assertEquals(R.drawable.place_icon_05_sleep,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.img_picture)).getDrawable()).getCreatedFromResId());

        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        ArrayList<String> shown = new ArrayList<String>();
        // Each marker's info window is opened to read its name, and the renamed place must be
        // among them.
        for (Marker marker : ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers()) {
            marker.showInfoWindow();
            shown.add(((TextView) marker.getInfoContents().findViewById(R.id.tv_name)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("Office"));
    }

    /** A rotation with an edit dialog open closes it, rather than showing the old activity's dialog again. */
    @Test
    public void anOpenEditDialogClosesWhenTheEditorIsMadeAgain() throws Exception {
        PlaceInfo place = place("Home", "", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceEditActivity.class)
                .putExtra("com.fenvatro.PlaceID", place.id);
        ActivityController<PlaceEditActivity> editor = Robolectric.buildActivity(PlaceEditActivity.class, intent).setup();
        // The name dialog is left open and unanswered.
        Dialog dialog = tap(editor.get(), NAME);

        editor.recreate();
        idle();

        // shown once, for the first activity only
        assertEquals(Arrays.asList(dialog), ShadowDialog.getShownDialogs());
        assertFalse(dialog.isShowing());
        // The unanswered dialog changed nothing, so the new editor still shows the stored name.
        assertEquals("Home", rowText(editor.get(), NAME));
    }

    @Test
    public void anEmptyNameIsSavedAndTheDisplayFallsBackToThePlaceLabel() throws Exception {
        PlaceInfo place = place("Home", "", "");
        PlaceEditActivity activity = open(place.id);

        ((BaseEditDialog) tap(activity, NAME)).setValue("");
        answer(AlertDialog.BUTTON_POSITIVE);
        // Share is opened before leaving, so its subject already reflects the unsaved empty name
        // and falls back to the Place label.
        Intent share = menu(activity, R.id.menu_share).getParcelableExtra(Intent.EXTRA_INTENT);
        activity.onBackPressed();

        // The empty name itself is stored, not replaced by the label.
        assertEquals("", PlaceDao.getPlaceById(place.id).name);
        assertEquals("Place", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void deleteFromTheMenuAfterConfirmingTakesThePlaceItsTasksAndGalleryAndClosesTheEditor() throws Exception {
        PlaceInfo place = place("Home", "", "");
        File file = photo(place, "home.jpg");
        // A task and a photo file hang off the place so deletion can be seen to reach them.
        task(place, false, true);
        PlaceEditActivity activity = open(place.id);

        // Delete starts nothing; it asks first and acts only on yes.
        menu(activity, R.id.menu_delete);
        answer(AlertDialog.BUTTON_POSITIVE);

        assertTrue(activity.isFinishing());
        assertNull(PlaceDao.getPlaceById(place.id));
        assertEquals(0, TaskDao.countTasks());
        assertEquals(0, GalleryDao.countGalleries(place.id));
        assertFalse(file.exists());
    }

    @Test
    public void navigateViewsADirectionsLinkToThePlace() throws Exception {
        PlaceInfo place = place("Home", "", "");
        place.latitude = -33.8568;
        place.longitude = 151.215;
        PlaceDao.savePlace(place);

        Intent intent = menu(open(place.id), R.id.menu_navigate);

        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The destination is the place's latitude and longitude, comma-separated, with no start
        // address.
        assertEquals(Uri.parse("http://maps.google.com/maps?&daddr=-33.8568,151.215"), intent.getData());
    }

    @Test
    public void shareSendsTheDetailsAndThePhotos() throws Exception {
        PlaceInfo place = place("Home", "House", "");
        File first = photo(place, "a.jpg");
        File second = photo(place, "b.jpg");

        Intent chooser = menu(open(place.id), R.id.menu_share);

        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("Home, House", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Name: Home\nType: House\n"));
        // The position is the one the place helper gave, since none was set here.
        assertTrue(text, text.contains("\nPosition: 55.75,37.62\n"));
        ArrayList<Uri> photos = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Each photo file goes out as a file URI, in no fixed order.
        assertEquals(2, photos.size());
        assertTrue(photos.contains(Uri.fromFile(first)));
        assertTrue(photos.contains(Uri.fromFile(second)));
    }

    @Test
    public void galleryAndTasksRowsShowTheirCounts() throws Exception {
        PlaceInfo place = place("Home", "", "");
        photo(place, "a.jpg");
        task(place, false, true);
        task(place, false, true);
        // Three tasks exist but the row counts 2: the one made with true as its first flag is left
        // out.
        task(place, true, true);
        PlaceEditActivity activity = open(place.id);
        assertEquals("(1)", rowText(activity, GALLERY));
        assertEquals("(2)", rowText(activity, TASKS));
    }
}
