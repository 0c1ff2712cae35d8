/*
 * Checks the task list screens against a real TaskDao and PlaceDao: the all-tasks list reached
 * from the map's menu, and one place's list reached from its editor. The static helpers are shared
 * with the editor tests. They store places and tasks with dates shifted by whole days, drain the
 * main looper after every action, drive options and context menus, and read rows back through the
 * list adapter. Several tests close an activity and open a new one to show that sort order and
 * search text carry over. The last two tests check the delayed rule and the twenty-task limit
 * directly.
 */
package com.fenvatro.gpstask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.model.TaskInfo;
import com.fenvatro.gui.activities.MapActivity;
import com.fenvatro.gui.activities.PlaceEditActivity;
import com.fenvatro.gui.activities.PrefsActivity;
import com.fenvatro.gui.activities.TaskEditActivity;
import com.fenvatro.gui.activities.TaskListActivity;
import com.fenvatro.gui.adapters.base.ItemAdapter;
import com.fenvatro.gui.controls.CheckboxView;
import com.fenvatro.gui.fragments.TaskListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** The task lists: all tasks from the map, one place's tasks from its editor; sort, search, add, delete, export. */
public class TaskListTest extends AppTestBase {

    /**
     * One day in milliseconds, 86,400,000; it is a long, so daysFromToday * DAY cannot overflow
     * int.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * Saves at once, so the place has the id that task() and the place editor intents need.
     */
    static PlaceInfo place(String name, String type) throws Exception {
        PlaceInfo place = new PlaceInfo();
        place.name = name;
        place.type = type;
        PlaceDao.savePlace(place);
        return place;
    }

    /**
     * Shifts the date the TaskInfo constructor gives by whole days; for example -1 is one day
     * earlier, which the delayed-mark test relies on. The task is saved before returning, so
     * callers can use its id.
     */
    static TaskInfo task(PlaceInfo place, String name, int daysFromToday, double price, boolean done, String comments) throws Exception {
        TaskInfo task = new TaskInfo(place);
        task.name = name;
        task.date = new Date(task.date.getTime() + daysFromToday * DAY);
        task.price = price;
        task.is_done = done;
        task.comments = comments;
        TaskDao.saveTask(task);
        return task;
    }

    static void idle() {
        // Runs everything queued on the main looper, so work posted by a screen has finished
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void select(Activity activity, int id) {
        // Goes through onMenuItemSelected with the options-panel feature, the same route a real
        // menu tap takes, using the item found in the activity's options menu.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, optionsMenu(activity).findItem(id));
        idle();
    }

    /** The map's "All tasks" item, and the list it starts. */
    static ActivityController<TaskListActivity> openAllTasks() {
        // Starts the map and picks its all-tasks item. The recorded intent is then launched by
        // hand, because Robolectric records started activities instead of running them. The
        // controller is returned so tests can pause, stop and destroy the list.
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        select(map, R.id.menu_all_tasks_list);
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TaskListActivity> list = Robolectric.buildActivity(TaskListActivity.class, intent).setup();
        idle();
        return list;
    }

    static ListView listView(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    static View row(Activity activity, int position) {
        ListView list = listView(activity);
        // Builds a fresh row view from the adapter for the position, so rows can be checked even
        // if the ListView has not laid them out.
        return list.getAdapter().getView(position, null, list);
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < listView(activity).getAdapter().getCount(); i++) {
            names.add(((TaskInfo) listView(activity).getAdapter().getItem(i)).name);
        }
        return names;
    }

    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Returns null for a view that is not VISIBLE, so assertNull means the field is hidden,
        // not empty.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    static int markerRes(View row) {
        ImageView marker = (ImageView) row.findViewById(R.id.iv_task_marker);
        // 0 means the marker is hidden; otherwise the drawable resource it was made from, to
        // compare with an R.drawable id.
        return marker.getVisibility() == View.VISIBLE ? shadowOf(marker.getDrawable()).getCreatedFromResId() : 0;
    }

    static void search(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.input_search)).setText(text);
        idle();
    }

    /** Long-press menu of the row at position, then the item id chosen from it. */
    static boolean contextItem(TaskListActivity activity, int position, int id) {
        // Calls the fragment directly, so the menu is built with a ContextMenuBuilder. The menu
        // info carries only the row position, with a null target view.
        TaskListFragment fragment = (TaskListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.task_list);
        ContextMenu menu = new com.android.internal.view.menu.ContextMenuBuilder(activity);
        final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, 0);
        fragment.onCreateContextMenu(menu, listView(activity), info);
        // Fails early if the fragment did not offer the item for this row.
        assertNotNull(menu.findItem(id));
        boolean handled = fragment.onContextItemSelected(new RoboMenuItem(id) {
            // The fragment reads the row position from the item's menu info, so the chosen item
            // must return the same info the menu was built with.
            @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return info; }
        });
        idle();
        return handled;
    }

    @Test
    public void allTasksListShowsEveryTaskWithPlaceDatePriceDoneAndDelayedMark() throws Exception {
        PlaceInfo home = place("Home", "House");
        PlaceInfo shop = place("Shop", "Store");
        task(home, "Paint", -1, 12.5, false, "Blue wall");
        task(shop, "Buy nails", 3, 0, true, "");

        TaskListActivity activity = openAllTasks().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_box).getVisibility());
        assertFalse(optionsMenu(activity).findItem(R.id.menu_task_add).isVisible());
        assertEquals(2, listView(activity).getAdapter().getCount());
        // newest date first by default
        View buy = row(activity, 0), paint = row(activity, 1);
        assertEquals("Buy nails", text(buy, R.id.txt_name));
        assertEquals("Shop", text(buy, R.id.txt_place_name));
        assertEquals("Store", text(buy, R.id.txt_place_type));
        // A zero price hides the price field instead of showing $0.00.
        assertNull(text(buy, R.id.txt_price));
        assertTrue(((CheckboxView) buy.findViewById(R.id.cb_done)).getChecked());
        // Buy nails is done and not yet due, so it has no delayed marker.
        assertEquals(0, markerRes(buy));
        assertEquals("Paint", text(paint, R.id.txt_name));
        assertEquals("Home", text(paint, R.id.txt_place_name));
        assertEquals("$12.50", text(paint, R.id.txt_price));
        assertEquals("Blue wall", text(paint, R.id.txt_comments));
        assertNotNull(text(paint, R.id.txt_date));
        assertFalse(((CheckboxView) paint.findViewById(R.id.cb_done)).getChecked());
        // Paint is past due and not done, so it shows the delayed marker.
        assertEquals(R.drawable.place_icon_delayed_small_zoom, markerRes(paint));
    }

    @Test
    public void placeTasksRowOpensThatPlacesListWhereAddTaskOpensTheEditor() throws Exception {
        PlaceInfo home = place("Home", "House");
        PlaceInfo shop = place("Shop", "Store");
        task(home, "Paint", 0, 0, false, "");
        task(shop, "Buy nails", 0, 0, false, "");
        Intent editIntent = new Intent(RuntimeEnvironment.getApplication(), PlaceEditActivity.class)
                .putExtra("com.fenvatro.PlaceID", home.id);
        PlaceEditActivity editor = Robolectric.buildActivity(PlaceEditActivity.class, editIntent).setup().get();
        idle();
        ListView fields = listView(editor);
        ItemAdapter adapter = (ItemAdapter) fields.getAdapter();
        // Stays -1 if the place editor has no tasks row, and the click would then miss.
        int tasksRow = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getChildItem(i) != null && "tasks".equals(adapter.getChildItem(i).getFieldName())) tasksRow = i;
        }
        fields.performItemClick(null, tasksRow, 0);
        idle();

        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), intent.getComponent().getClassName());
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
        idle();
        // Only the place's own task is listed. The search box is gone and the place name hidden,
        // since every row shares the place named in the subtitle.
        assertEquals("[Paint]", names(activity).toString());
        assertEquals(View.GONE, activity.findViewById(R.id.search_box).getVisibility());
        assertNull(text(row(activity, 0), R.id.txt_place_name));
        assertEquals(home.getEntityDisplayText(), activity.getSupportActionBar().getSubtitle());

        select(activity, R.id.menu_task_add);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), edit.getComponent().getClassName());
        TaskInfo created = TaskDao.getTaskById((UUID) edit.getSerializableExtra("com.fenvatro.TaskID"));
        assertEquals(home.id, created.place_id);
        // Add stores a new task for the place before the editor opens, so two tasks become three.
        assertEquals(3, TaskDao.countTasks());
    }

    @Test
    public void placeEditorMenuAddsATaskForThatPlace() throws Exception {
        PlaceInfo home = place("Home", "House");
        Intent editIntent = new Intent(RuntimeEnvironment.getApplication(), PlaceEditActivity.class)
                .putExtra("com.fenvatro.PlaceID", home.id);
        PlaceEditActivity editor = Robolectric.buildActivity(PlaceEditActivity.class, editIntent).setup().get();
        idle();

        select(editor, R.id.menu_task_add);

        Intent edit = shadowOf(editor).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(home.id, TaskDao.getTaskById((UUID) edit.getSerializableExtra("com.fenvatro.TaskID")).place_id);
    }

    @Test
    public void sortByNameOrDateIsKeptForTheNextList() throws Exception {
        PlaceInfo home = place("Home", "House");
        task(home, "Beta", 2, 0, false, "");
        task(home, "Alpha", 1, 0, false, "");
        task(home, "Gamma", 0, 0, false, "");
        ActivityController<TaskListActivity> list = openAllTasks();
        // Default newest-first order: Beta is due in 2 days, Alpha in 1, Gamma today.
        assertEquals("[Beta, Alpha, Gamma]", names(list.get()).toString());

        select(list.get(), R.id.menu_sort_name);
        assertEquals("[Alpha, Beta, Gamma]", names(list.get()).toString());
        list.pause().stop().destroy();

        ActivityController<TaskListActivity> again = openAllTasks();
        // The name sort chosen in the destroyed list applies to this new one and is shown checked.
        assertEquals("[Alpha, Beta, Gamma]", names(again.get()).toString());
        assertTrue(optionsMenu(again.get()).findItem(R.id.menu_sort_name).isChecked());
        select(again.get(), R.id.menu_sort_date);
        again.pause().stop().destroy();
        // Switching back to date sort is kept the same way.
        assertEquals("[Beta, Alpha, Gamma]", names(openAllTasks().get()).toString());
    }

    @Test
    public void searchFiltersNamesAndCommentsIgnoringCaseAndTheTextIsKept() throws Exception {
        PlaceInfo home = place("Home", "House");
        task(home, "Paint Fence", 2, 0, false, "");
        task(home, "Mow", 1, 0, false, "then PAINT the shed");
        task(home, "Buy nails", 0, 0, false, "");
        ActivityController<TaskListActivity> list = openAllTasks();

        search(list.get(), "paint");
        // Matches Paint Fence by name and Mow by its comment, ignoring case either way.
        assertEquals("[Paint Fence, Mow]", names(list.get()).toString());
        search(list.get(), "  ");
        // A search of only spaces shows every task.
        assertEquals(3, names(list.get()).size());
        search(list.get(), "NAIL");
        list.pause().stop().destroy();

        TaskListActivity again = openAllTasks().get();
        // The last search text is restored in the next list and applied at once.
        assertEquals("NAIL", ((EditText) again.findViewById(R.id.input_search)).getText().toString());
        assertEquals("[Buy nails]", names(again).toString());
    }

    @Test
    public void deleteFromTheContextMenuOnlyAfterYes() throws Exception {
        PlaceInfo home = place("Home", "House");
        task(home, "Paint", 1, 0, false, "");
        TaskInfo mow = task(home, "Mow", 0, 0, false, "");
        TaskListActivity activity = openAllTasks().get();

        // Position 1 is Mow, due today, listed after Paint, which is due tomorrow.
        assertTrue(contextItem(activity, 1, R.id.menu_delete));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // No on the confirmation leaves both tasks stored.
        assertEquals(2, TaskDao.countTasks());

        contextItem(activity, 1, R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(TaskDao.getTaskById(mow.id));
        assertEquals("[Paint]", names(activity).toString());
    }

    /**
     * Export sends only the rows the search left: one header line and one task line.
     */
    @Test
    public void exportSendsTheShownTasksAsCsv() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PlaceInfo home = place("Home", "House");
        task(home, "Paint", 1, 12.5, false, "Blue wall");
        task(home, "Mow", 0, 0, true, "");
        TaskListActivity activity = openAllTasks().get();
        search(activity, "paint");

        select(activity, R.id.menu_export);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM);
        List<String> lines = Files.readAllLines(new File(stream.getPath()).toPath(), StandardCharsets.UTF_8);
        assertEquals(2, lines.size());
        // The header line starts with the U+FEFF mark and has every field quoted.
        assertEquals("\uFEFF\"Name\",\"Date\",\"Price\",\"Comments\",\"Done\",\"Name\",\"Type\",\"Task\"", lines.get(0));
        // The date column is skipped because it depends on today's date; only the name at the
        // start and the fields after it are compared.
        assertTrue(lines.get(1), lines.get(1).startsWith("\"Paint\","));
        assertTrue(lines.get(1), lines.get(1).endsWith(",\"$12.50\",\"Blue wall\",\"Not done\",\"Home\",\"House\",\"-\""));
    }

    // ---- rules the jobs rest on

    @Test
    public void delayedMeansNotDoneAndDueTodayOrEarlier() throws Exception {
        PlaceInfo home = place("Home", "House");
        task(home, "past", -2, 0, false, "");
        task(home, "today", 0, 0, false, "");
        task(home, "tomorrow", 1, 0, false, "");
        task(home, "past done", -2, 0, true, "");

        List<String> delayed = new ArrayList<String>();
        // Sorted by name, so the delayed names come out in a fixed order.
        for (Object o : TaskDao.getTasksByPlace(home.id, "Name")) {
            if (((TaskInfo) o).is_delayed) delayed.add(((TaskInfo) o).name);
        }
        // Past and today are delayed. Tomorrow is not yet due, and past done is finished.
        assertEquals("[past, today]", delayed.toString());
        assertEquals(2, TaskDao.countDelayedTasks(home.id));
    }

    @Test
    public void theFreeVersionStopsAtTwentyTasksAndOffersTheUnlock() throws Exception {
        PlaceInfo home = place("Home", "House");
        for (int i = 0; i < 19; i++) task(home, "t" + i, 0, 0, false, "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskListActivity.class)
                .putExtra("com.fenvatro.PlaceID", home.id);
        TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class, intent).setup().get();
        idle();

        // The nineteen stored tasks plus this one reach twenty, and the editor still opens.
        select(activity, R.id.menu_task_add);
        assertEquals(20, TaskDao.countTasks());
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        select(activity, R.id.menu_task_add);
        // At twenty, add stores nothing and opens no editor; a dialog asking to unlock the full
        // version is shown instead.
        assertEquals(20, TaskDao.countTasks());
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.endsWith(activity.getString(R.string.full_version_unlock_question)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent prefs = shadowOf(activity).getNextStartedActivity();
        // Yes on that dialog opens the preferences screen.
        assertEquals(PrefsActivity.class.getName(), prefs.getComponent().getClassName());
    }
}
