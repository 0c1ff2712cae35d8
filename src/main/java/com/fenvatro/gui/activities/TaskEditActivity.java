package com.fenvatro.gui.activities;

import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.Screen;
import com.fenvatro.common.model.Entity;
import com.fenvatro.common.model.TaskBase;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.activities.base.BaseActivity;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.fragments.TaskEditFragment;
import com.fenvatro.gui.fragments.TaskEditFragmentListener;

/**
 * Edits one task; closing the screen with Back saves it, and the menu covers map and deletion.
 */
public class TaskEditActivity extends BaseActivity implements TaskEditFragmentListener
{
    private TaskEditFragment editFragment;

    @Override
    public final Screen getPageType()
    {
        return Screen.TASK_EDIT;
    }

    @Override
    public final String getPageTitle()
    {
        return AppCore.getInstance().getString2(R.string.task_task);
    }

    @Override
    public final String getSubtitle()
    {
        Entity entity = editFragment.getEntity();
        return entity == null ? null : entity.getEntityDisplayText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_edit);

        editFragment = (TaskEditFragment) getSupportFragmentManager().findFragmentById(R.id.task_edit);
    }

    @Override
    public void onBackPressed()
    {
        // Saves before the activity finishes, so Back keeps edits.
        editFragment.save();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getSupportMenuInflater().inflate(R.menu.task_edit_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isHandled = false;

        if (item.getItemId() == R.id.menu_find_on_map)
        {
            TaskBase task = (TaskBase) editFragment.getEntity();
            try
            {
                MapActivity.showOnMap(task.place_id);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                CrashReporter.reportError(e, "TaskEditActivity.findOnMap()");
                MessageBox.show(e);
            }

            isHandled = true;
        }
        else if (item.getItemId() == R.id.menu_delete)
        {
            TaskBase task = (TaskBase) editFragment.getEntity();
            // Deletes only after the user confirms.
            MessageBox.showYesNo(getString(R.string.would_like_to_delete_task), new DeleteTaskItemListener(this, task), null);

            isHandled = true;
        }
        else
        {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    @Override
    public final void onTaskSaved()
    {
        updateTitle();
    }
}
