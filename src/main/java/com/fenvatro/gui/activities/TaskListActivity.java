/*
 * Hosts the TaskListFragment from activity_task_list and acts as its ItemsCallback. Each time a
 * list of items arrives, the action-bar subtitle is re-read. That lets the subtitle pick up the
 * fragment's place once the data is in.
 */
package com.fenvatro.gui.activities;

import android.os.Bundle;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.Screen;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.activities.base.BaseActivity;
import com.fenvatro.gui.fragments.ItemsCallback;
import com.fenvatro.gui.fragments.TaskListFragment;

import java.util.List;

/**
 * Lists all tasks, or the tasks of one place; then the subtitle shows the place.
 */
public class TaskListActivity extends BaseActivity implements ItemsCallback
{
    private TaskListFragment listFragment;

    @Override
    public final Screen getPageType()
    {
        return Screen.TASK_LIST;
    }

    @Override
    public final String getPageTitle()
    {
        return AppCore.getInstance().getString(R.string.task_tasks);
    }

    @Override
    public final String getSubtitle()
    {
        PlaceInfo placeInfo = listFragment.getPlace();
        // No place, as when all tasks are listed, means no subtitle.
        return placeInfo == null ? null : placeInfo.getEntityDisplayText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_list);

        listFragment = (TaskListFragment) getSupportFragmentManager().findFragmentById(R.id.task_list);
    }

    @Override
    public final void onItemsReceived(List items)
    {
        // The items themselves are not used; only the subtitle is refreshed.
        updateTitle();
    }
}
