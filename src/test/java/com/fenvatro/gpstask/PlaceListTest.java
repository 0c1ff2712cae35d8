/*
 * Drives the place list screen under Robolectric with the app's database: the static helpers
 * place, task and photo store places, tasks and gallery rows (with empty media files) before each
 * activity is built, and the tests then read rows back through the list adapter. Each menu click,
 * context-menu item and dialog button is followed by idling the main looper, because the screen's
 * responses are posted rather than run at once. Sort choices are checked to survive destroying and
 * rebuilding the activity. Deletion tests cross-check the list against DAO lookups, raw table
 * counts and file existence.
 */
package com.fenvatro.gpstask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.common.model.PlaceBase;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.model.TaskBase;
import com.fenvatro.common.utils.DateUtils;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.activities.PlaceListActivity;
import com.fenvatro.gui.fragments.PlaceListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;

/** The place list (map menu "Places"): rows, counts, sort, delete, delete all and CSV export. */
public class PlaceListTest extends AppTestBase {

    @Before
    public void mountStorage() {
        // Marks external storage as mounted before each test, so code that checks the storage
        // state before writing media files or the export sees it available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    static PlaceInfo place(String name, String type, String icon) throws Exception {
        PlaceInfo place = new PlaceInfo();
        place.name = name;
        place.type = type;
        place.icon = icon;
        // Every place gets the same coordinates, which is why every exported row in the CSV test
        // shares one position and one map query.
        place.latitude = 55.75;
        place.longitude = 37.62;
        // savePlace is expected to fill place.id, which task and photo then use to attach their
        // rows to this place.
        PlaceDao.savePlace(place);
        return place;
    }

    /** A task of the place: due today (delayed unless done) or in ten days. */
    static TaskBase task(PlaceBase place, boolean done, boolean dueToday) throws Exception {
        TaskBase task = new TaskBase();
        task.place_id = place.id;
        task.is_done = done;
        // task.date is read right after construction, so the TaskBase constructor must set it; an
        // undone task left at that date counts as delayed, and moving it ten days ahead keeps it
        // out of the delayed count.
        if (!dueToday) {
            // The long literal keeps the product in long arithmetic: ten days is 864,000,000 ms,
            // which fits an int, but 25 days would be 2,160,000,000 and overflow one.
            task.date = new Date(task.date.getTime() + 10L * 24 * 3600 * 1000);
        }
        TaskDao.saveTask(task);
        return task;
    }

    /** A gallery row of the place with its media file on storage. */
    static File photo(PlaceBase place, String file) throws Exception {
        GalleryBase gallery = new GalleryBase(place.id);
        gallery.media_file = file;
        GalleryDao.saveGallery(gallery);
        // Creates an empty file at the path the app storage gives for this name, so deletion tests
        // can check that the file disappears with its gallery row.
        File media = new File(AppCore.getInstance().getAppStorage().getPath(file, true));
        new FileOutputStream(media).close();
        return media;
    }

    private static PlaceListActivity start() {
        // setup() runs create, start, resume and the first layout, so the list is filled when this
        // returns.
        return Robolectric.buildActivity(PlaceListActivity.class).setup().get();
    }

    private static ListView list(PlaceListActivity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    private static String[] names(PlaceListActivity activity) {
        ListView list = list(activity);
        // Reads names through the adapter in display order, which is the sort order under test; an
        // empty list yields an empty array.
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((PlaceBase) list.getAdapter().getItem(i)).name;
        }
        return names;
    }

    private static void click(PlaceListActivity activity, int id) {
        // Goes through onMenuItemSelected with the options panel feature, the same path a menu tap
        // takes, then idles so any dialog or refresh it posts has run before the caller asserts.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu(activity).findItem(id));
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted work happens before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void answer(int button) {
        // Clicks the given button of the most recent dialog; if no dialog was shown,
        // getLatestAlertDialog returns null and the call throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Returns null for a hidden field, so tests can assert that an empty value is not shown at
        // all rather than shown blank.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    private static int count(String table) {
        // Counts rows straight from the SQLite tables, bypassing the DAOs, so rows merely hidden
        // from DAO queries would still be counted.
        return AppCore.getInstance().getDatabase().getReadableDatabase()
                .rawQuery("SELECT * FROM " + table, null).getCount();
    }

    /**
     * Shop has three tasks but only one is delayed, the undone one due today; the undone one ten
     * days ahead and the done one do not count, so its row shows (1) with the delayed marker. Shop
     * comes before Bank because the default sort is by type in descending order and "Food" sorts
     * after Bank's empty type.
     */
    @Test
    public void listShowsEveryPlaceWithItsGalleryAndDelayedTaskCountsAndTheTotal() throws Exception {
        PlaceInfo shop = place("Shop", "Food", "place_icon_19_food");
        place("Bank", "", "");
        photo(shop, "a.jpg");
        photo(shop, "b.jpg");
        task(shop, false, true);
        task(shop, false, false);
        task(shop, true, true);

        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        map.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu(map).findItem(R.id.menu_place_list));
        Intent started = shadowOf(map).getNextStartedActivity();
        assertEquals(PlaceListActivity.class.getName(), started.getComponent().getClassName());
        // The list activity is built from the intent the map menu started, so any extras that
        // intent carries reach the screen under test.
        PlaceListActivity activity = Robolectric.buildActivity(PlaceListActivity.class, started).setup().get();

        assertEquals("Total: 2", activity.getSupportActionBar().getSubtitle());
        assertArrayEquals(new String[] { "Shop", "Bank" }, names(activity));
        ListView list = list(activity);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Food", text(row, R.id.txt_type));
        assertEquals("(2)", text(row, R.id.txt_gallery));
        assertEquals("(1)", text(row, R.id.txt_tasks));
        assertEquals(R.drawable.place_icon_delayed_small_zoom,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_tasks_marker)).getDrawable()).getCreatedFromResId());
        row = list.getAdapter().getView(1, null, list);
        // Bank has an empty type, so its type field is hidden, and its empty icon name falls back
        // to the default drawable.
        assertNull(text(row, R.id.txt_type));
        assertEquals("(0)", text(row, R.id.txt_gallery));
        assertEquals(R.drawable.place_icon_01_default,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.img_picture)).getDrawable()).getCreatedFromResId());

        // Position 1 is Bank; the click must open the editor with that place's id as a
        // serializable extra.
        list.performItemClick(null, 1, 1);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenvatro.gui.activities.PlaceEditActivity", editor.getComponent().getClassName());
        assertEquals(((PlaceBase) list.getAdapter().getItem(1)).id, editor.getSerializableExtra("com.fenvatro.PlaceID"));
    }

    /**
     * Expected orders for these places: by name Apple, Bank, Cafe; by icon name ascending (02, 09,
     * 20) Cafe, Bank, Apple; by type descending (Work, Shop, Food) Bank, Apple, Cafe; by delayed
     * tasks descending Cafe with 2, Apple with 1, Bank with 0, since Bank's only task is ten days
     * ahead.
     */
    @Test
    public void eachSortOrdersTheListAndTheChoiceIsKept() throws Exception {
        PlaceInfo bank = place("Bank", "Work", "place_icon_09_money");
        PlaceInfo cafe = place("Cafe", "Food", "place_icon_02_hotdrink");
        PlaceInfo apple = place("Apple", "Shop", "place_icon_20_bin");
        task(cafe, false, true);
        task(cafe, false, true);
        task(apple, false, true);
        task(bank, false, false);

        ActivityController<PlaceListActivity> controller = Robolectric.buildActivity(PlaceListActivity.class).setup();
        PlaceListActivity activity = controller.get();
        // nothing stored yet: the default sort is by type, last type first
        assertArrayEquals(new String[] { "Bank", "Apple", "Cafe" }, names(activity));
        assertTrue(optionsMenu(activity).findItem(R.id.menu_sort_type).isChecked());

        click(activity, R.id.menu_sort_name);
        assertArrayEquals(new String[] { "Apple", "Bank", "Cafe" }, names(activity));
        click(activity, R.id.menu_sort_icon);
        assertArrayEquals(new String[] { "Cafe", "Bank", "Apple" }, names(activity));
        click(activity, R.id.menu_sort_type);
        assertArrayEquals(new String[] { "Bank", "Apple", "Cafe" }, names(activity));
        click(activity, R.id.menu_sort_delayed_tasks);
        assertArrayEquals(new String[] { "Cafe", "Apple", "Bank" }, names(activity));
        assertTrue(optionsMenu(activity).findItem(R.id.menu_sort_delayed_tasks).isChecked());

        // Destroying the instance and starting a fresh one shows the last sort is stored beyond
        // the activity, and that only one sort item ends up checked.
        controller.pause().stop().destroy();
        activity = start();
        assertArrayEquals(new String[] { "Cafe", "Apple", "Bank" }, names(activity));
        assertTrue(optionsMenu(activity).findItem(R.id.menu_sort_delayed_tasks).isChecked());
        assertFalse(optionsMenu(activity).findItem(R.id.menu_sort_type).isChecked());
    }

    @Test
    public void deletingAPlaceAfterConfirmingTakesItsTasksGalleryAndFilesOnly() throws Exception {
        PlaceInfo home = place("Home", "", "");
        PlaceInfo work = place("Work", "", "");
        File homePhoto = photo(home, "home.jpg");
        File workPhoto = photo(work, "work.jpg");
        task(home, false, true);
        task(work, false, true);
        PlaceListActivity activity = start();
        PlaceListFragment fragment = (PlaceListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.place_list);
        // Both places share the empty type, so their order is not fixed and the test finds Home's
        // row rather than assume its position.
        int position = names(activity)[0].equals("Home") ? 0 : 1;

        contextItem(fragment, R.id.menu_delete, position);
        // The first delete is cancelled with the negative button and must leave both places
        // stored.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, PlaceDao.countPlaces());

        contextItem(fragment, R.id.menu_delete, position);
        // Confirming removes Home together with its task, gallery row and media file, while Work's
        // task, gallery row and file must stay.
        answer(AlertDialog.BUTTON_POSITIVE);

        assertArrayEquals(new String[] { "Work" }, names(activity));
        assertEquals("Total: 1", activity.getSupportActionBar().getSubtitle());
        assertNull(PlaceDao.getPlaceById(home.id));
        assertEquals(0, TaskDao.getTasksByPlace(home.id, null).size());
        assertEquals(0, GalleryDao.countGalleries(home.id));
        assertFalse(homePhoto.exists());
        assertEquals(1, TaskDao.getTasksByPlace(work.id, null).size());
        assertEquals(1, GalleryDao.countGalleries(work.id));
        assertTrue(workPhoto.exists());
    }

    private static void contextItem(PlaceListFragment fragment, int id, int position) {
        // The menu info carries only the row position, with a null target view and id 0, so the
        // fragment has to resolve the place from the position alone.
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
        // getMenuInfo is overridden because that is where a context menu item reports which row
        // was long-pressed; assertTrue checks that the fragment reports the item as handled.
        assertTrue(fragment.onContextItemSelected(new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        }));
        idle();
    }

    /**
     * Work's only task is done, so delete all is checked to remove finished tasks as well as
     * delayed ones.
     */
    @Test
    public void deleteAllClearsPlacesTasksAndGalleriesAndShowsTheEmptyView() throws Exception {
        PlaceInfo home = place("Home", "", "");
        File file = photo(home, "home.jpg");
        task(home, false, true);
        task(place("Work", "", ""), true, true);
        PlaceListActivity activity = start();

        click(activity, R.id.menu_place_delete_all);
        assertEquals(activity.getString(R.string.would_like_to_delete_all_places),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(AlertDialog.BUTTON_POSITIVE);

        assertEquals(0, count("Place"));
        assertEquals(0, count("Task"));
        assertEquals(0, count("Gallery"));
        assertFalse(file.exists());
        assertEquals(0, list(activity).getAdapter().getCount());
        // After deletion the empty view is shown with its message, and the subtitle total is
        // cleared to null rather than showing zero.
        assertEquals(View.VISIBLE, list(activity).getEmptyView().getVisibility());
        assertEquals(activity.getString(R.string.place_list_empty),
                ((TextView) list(activity).getEmptyView().findViewById(R.id.txt_empty)).getText().toString());
        assertNull(activity.getSupportActionBar().getSubtitle());
    }

    /**
     * Bank, twenty fillers and Shop make 22 places; sorted by name and after the header line, Bank
     * lands at index 1 and Shop at 22, giving 23 lines.
     */
    @Test
    public void exportWritesThePlacesToACsvFileAndOffersToSendIt() throws Exception {
        PlaceInfo bank = place("Bank", "", "");
        for (int i = 10; i < 30; i++) {
            place("Filler " + i, "", "");
        }
        // last by name, so its row is below the screen and never shown before the export
        PlaceInfo shop = place("Shop", "Food", "");
        shop.comments = "Open, late";
        // The comments are set after the first save and saved again, so the export must read the
        // updated row; the comma inside them checks that values are quoted.
        PlaceDao.savePlace(shop);
        photo(shop, "a.jpg");
        task(shop, false, true);
        PlaceListActivity activity = start();
        click(activity, R.id.menu_sort_name);

        click(activity, R.id.menu_export);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Places", send.getStringExtra(Intent.EXTRA_SUBJECT));
        File csv = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Places.csv", csv.getName());
        byte[] bytes = Files.readAllBytes(csv.toPath());
        // The file must start with the three-byte UTF-8 byte order mark, which is skipped before
        // the text is split into lines.
        assertArrayEquals(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, Arrays.copyOf(bytes, 3));
        String[] lines = new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8).split("\n");
        // The test expects the Created column of every row it checks to match the formatted
        // creation date of Shop.
        String created = DateUtils.formatDate(shop.created_date);
        assertEquals(23, lines.length);
        assertEquals("\"Name\",\"Type\",\"Created\",\"Position\",\"Map link\",\"Comments\",\"Delayed tasks\",\"Pictures\"", lines[0]);
        assertEquals("\"Bank\",\"\",\"" + created + "\",\"55.75,37.62\",\"http://maps.google.com/maps?q=55.75,37.62(Bank)&z=16\",\"\",\"0\",\"0\"", lines[1]);
        // In the map query the name and type are joined with a comma and URL-encoded, so the comma
        // becomes %2C and the space a plus sign.
        assertEquals("\"Shop\",\"Food\",\"" + created + "\",\"55.75,37.62\",\"http://maps.google.com/maps?q=55.75,37.62(Shop%2C+Food)&z=16\",\"Open, late\",\"1\",\"1\"", lines[22]);
    }
}
