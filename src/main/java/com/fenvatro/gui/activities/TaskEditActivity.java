/*
 * Hosts the TaskEditFragment declared in activity_task_edit. The fragment is looked up after
 * setContentView, so getSubtitle and onBackPressed depend on onCreate having run. Once the
 * fragment reports a save, the subtitle is re-read, so a changed task name shows in the action
 * bar.
 */
package com.fenvatro.gui.activities;

import android.os.Bundle;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.Screen;
import com.fenvatro.common.model.Entity;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.activities.base.BaseActivity;
import com.fenvatro.gui.fragments.TaskEditFragment;
import com.fenvatro.gui.fragments.TaskEditFragmentListener;

/**
 * Edits one task; closing the screen with Back saves it.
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
        return AppCore.getInstance().getString(R.string.task_task);
    }

    @Override
    public final String getSubtitle()
    {
        // A null entity gives no subtitle rather than an exception.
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
        // Saves before super.onBackPressed closes the screen, so leaving with Back always stores
        // the edits first.
        editFragment.save();
        super.onBackPressed();
    }

    @Override
    public final void onTaskSaved()
    {
        // Re-reads the subtitle from the fragment's entity after it has been saved.
        updateTitle();
    }
}
