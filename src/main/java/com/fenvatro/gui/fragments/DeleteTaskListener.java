/*
 * Deletes one task when the dialog button is pressed, saves the task list view's state under
 * "task_list_state" in the fragment's store, commits it, and then refreshes the tasks. Failures
 * are printed, reported and shown in a message box.
 */
package com.fenvatro.gui.fragments;

import android.content.DialogInterface;

import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.helpers.PreferenceStore;
import com.fenvatro.common.model.TaskBase;
import com.fenvatro.gui.FragmentStateStore;
import com.fenvatro.gui.controls.MessageBox;

/**
 * Listener for deleting a task.
 */
final class DeleteTaskListener implements DialogInterface.OnClickListener
{
	final TaskListFragment taskList;
	private final TaskBase task;
	
	DeleteTaskListener(TaskListFragment taskList, TaskBase task)
	{
		this.taskList = taskList;
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		try
		{
			TaskDao.deleteTask(task);
			
			PreferenceStore state = taskList.getState();
			// The saved state is committed before refreshTasks runs.
			FragmentStateStore.saveListState(taskList.listView, "task_list_state", state);
			state.commit();
			
			taskList.refreshTasks();
		}
		catch (Throwable x)
		{
			x.printStackTrace();
			CrashReporter.reportError(x, "deleteTask()");
			MessageBox.show(x);
		}
	}

}
