/*
 * Drives the task editor end to end under Robolectric. A task is stored, then opened either from
 * the all-tasks list or directly by id, and each field is changed by tapping its row and
 * confirming the dialog that opens. The helpers find a field's adapter position by name, tap it,
 * search the dialog's views and press its positive button. Each step drains the main looper, so
 * the editor's updates have run before anything is read back from the screen or from TaskDao.
 */
package com.fenvatro.gpstask;

import static com.fenvatro.gpstask.TaskListTest.idle;
import static com.fenvatro.gpstask.TaskListTest.listView;
import static com.fenvatro.gpstask.TaskListTest.openAllTasks;
import static com.fenvatro.gpstask.TaskListTest.place;
import static com.fenvatro.gpstask.TaskListTest.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.model.TaskInfo;
import com.fenvatro.gui.activities.TaskEditActivity;
import com.fenvatro.gui.activities.TaskListActivity;
import com.fenvatro.gui.adapters.base.ItemAdapter;
import com.fenvatro.gui.cells.FieldItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The task editor: opened from the list, fields edited through their dialogs, saved on Back. */
public class TaskEditTest extends AppTestBase {

    /**
     * Starts the editor with the task id as a serializable extra and runs setup(), so a test can
     * read its rows or check isFinishing() at once.
     */
    static TaskEditActivity openEditor(UUID taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskEditActivity.class)
                .putExtra("com.fenvatro.TaskID", taskId);
        TaskEditActivity activity = Robolectric.buildActivity(TaskEditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Scans the editor's field list by field name, skipping positions that hold no FieldItem. A
     * missing field fails the test rather than tapping a wrong row.
     */
    static int row(Activity editor, String field) {
        ItemAdapter adapter = (ItemAdapter) listView(editor).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            FieldItem item = adapter.getChildItem(i);
            if (item != null && field.equals(item.getFieldName())) return i;
        }
        throw new AssertionError("no row " + field);
    }

    static String shown(Activity editor, String field) {
        return ((ItemAdapter) listView(editor).getAdapter()).getChildItem(row(editor, field)).getValueText();
    }

    /** Taps the field's row and returns the dialog it opens. */
    static Dialog tap(Activity editor, String field) {
        // The clicked view is null because only the position picks the row. The newest dialog is
        // taken to be the one this tap opened.
        listView(editor).performItemClick(null, row(editor, field), 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search that returns the first view of the type, the root included, or null; it
     * is used where a dialog's input has no known id.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void set(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void tappedTaskOpensInTheEditorAndItsEditsAreSavedOnBack() throws Exception {
        PlaceInfo home = place("Home", "House");
        task(home, "Mow", 0, 0, false, "");
        TaskInfo paint = task(home, "Paint", 1, 0, false, "");
        // Mow is due today and Paint tomorrow, so under the default newest-first order position 0
        // is Paint, as the TaskID extra check confirms.
        TaskListActivity list = openAllTasks().get();
        listView(list).performItemClick(null, 0, 0);
        idle();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(paint.id, intent.getSerializableExtra("com.fenvatro.TaskID"));
        TaskEditActivity editor = Robolectric.buildActivity(TaskEditActivity.class, intent).setup().get();
        idle();
        assertEquals(editor.getString(R.string.task_task), editor.getSupportActionBar().getTitle());
        assertEquals("Paint", shown(editor, "name"));

        Dialog name = tap(editor, "name");
        Spinner spinner = (Spinner) name.findViewById(R.id.dropdown_spinner);
        SpinnerAdapter used = spinner.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < used.getCount(); i++) names.add(used.getItem(i).toString());
        // The name dialog offers names already used by stored tasks; choosing Mow shows that a
        // duplicate name is accepted.
        assertTrue(names.toString(), names.contains("Mow") && names.contains("Paint"));
        ((EditText) name.findViewById(R.id.dropdown_text)).setText("Mow");
        set(name);
        DatePickerDialog date = (DatePickerDialog) tap(editor, "date");
        // The month argument is zero-based, so 4 is saved as the fifth month, and the saved time
        // of day is expected to be 12:00.
        date.updateDate(2030, 4, 6);
        set(date);
        Dialog price = tap(editor, "price");
        // The typed 1999 is expected to show as $19.99 and to be saved as 19.99.
        find(price.getWindow().getDecorView(), EditText.class).setText("1999");
        set(price);
        Dialog comments = tap(editor, "comments");
        find(comments.getWindow().getDecorView(), EditText.class).setText("Bring ladder");
        set(comments);
        set(tap(editor, "is_done"));
        assertEquals("$19.99", shown(editor, "price"));

        // Back is what saves; nothing is read from TaskDao before this call.
        editor.onBackPressed();

        assertTrue(editor.isFinishing());
        TaskInfo saved = TaskDao.getTaskById(paint.id);
        assertEquals("Mow", saved.name);
        assertEquals("2030-05-06 12:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(saved.date));
        assertEquals(19.99, saved.price, 0.001);
        assertEquals("Bring ladder", saved.comments);
        assertTrue(saved.is_done);
        assertEquals(saved.getEntityDisplayText(), editor.getSupportActionBar().getSubtitle());

        // A fresh editor on the same task shows that each confirmation toggles the done flag: true
        // after the first, false after this one.
        TaskEditActivity again = openEditor(paint.id);
        set(tap(again, "is_done"));
        assertFalse(TaskDao.getTaskById(paint.id).is_done);
    }

    @Test
    public void editorForATaskNoLongerStoredCloses() throws Exception {
        // A random id matches no stored task, so the editor is expected to finish during setup.
        assertTrue(openEditor(UUID.randomUUID()).isFinishing());
    }
}
