/*
 * Edits one task whose id comes from the host intent's "com.fenvatro.TaskID" extra, loaded through
 * TaskLookup. BaseEditFragment drives the editing; this class supplies the task, saves it through
 * TaskDao and builds its item list with TaskInfoGroup. After each save the host activity, which
 * must implement TaskEditFragmentListener, gets onTaskSaved. The static openEditor and
 * createTaskFrom open the TASK_EDIT screen with a task id.
 */
package com.fenvatro.gui.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.Screen;
import com.fenvatro.common.helpers.TaskLookup;
import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.Entity;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.model.TaskBase;
import com.fenvatro.common.model.TaskInfo;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.AppGui;
import com.fenvatro.gui.FragmentStateStore;
import com.fenvatro.gui.adapters.base.ItemAdapter;
import com.fenvatro.gui.taskinfo.TaskInfoGroup;
import com.fenvatro.gui.controls.MessageBox;

import java.util.UUID;

public class TaskEditFragment extends BaseEditFragment {

	private TaskBase task;
	
	private TaskEditFragmentListener listener;

	
	@Override
	public final Entity getEntity() {
		return task;
	}

	@Override
	protected final void saveEntity() throws AppException {
		TaskDao.saveTask(task);
	}

	@Override
	protected final ItemAdapter createAdapter() {
		return new TaskInfoGroup(getActivity(), task);
	}

	// ---------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing id or a failed lookup leaves task null and finishes the host activity.
		task = getTaskFromIntent(getActivity().getIntent());
		if (task == null) {
			getActivity().finish();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (!(getActivity() instanceof TaskEditFragmentListener)) {
			throw new IllegalStateException(getActivity().getClass()
					.getSimpleName()
					+ " activity should implement TaskEditFragmentListener");
		}

		listener = (TaskEditFragmentListener) getActivity();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		listener = null;
		super.onDestroyView();
	}

	@Override
	protected final void notifySaved() {
		super.notifySaved();
		// The listener is set in onActivityCreated and cleared in onDestroyView, so a save must be
		// notified between those two.
		listener.onTaskSaved();
	}

	public static void openEditor(TaskInfo task) {
		task.getIsNew();
		Bundle extras = new Bundle();
		extras.putSerializable("com.fenvatro.TaskID",
				task.id);
		AppGui.getInstance().openActivity(Screen.TASK_EDIT, extras);
	}


	public static void createTaskFrom(PlaceInfo place) {
		try {
			if (!AppCore.getInstance().getSettings().isFullVersion() 
					&& TaskDao.countTasks() >= 20){
				throw new AppException(AppCore.getInstance().getString(R.string.limited_version_descr) 
						+ "\n" + AppCore.getInstance().getString(R.string.full_version_unlock_question)).makeSilent();
			}
			
			TaskInfo task = new TaskInfo(place);
			
			// The new task is saved before the editor opens so that getTaskFromIntent can load it
			// by id.
			TaskDao.saveTask(task);
			
			Bundle extras = new Bundle();
			extras.putSerializable("com.fenvatro.TaskID",
					task.id);
			AppGui.getInstance().openActivity(Screen.TASK_EDIT, extras);
 
		} catch (Throwable t) {
			t.printStackTrace();
			MessageBox.show(t);
		}
	}

	/**
	 * Returns null when the extra is absent or the lookup throws; in the second case the error is
	 * reported and shown.
	 */
	private static TaskInfo getTaskFromIntent(Intent intent) {
		UUID taskId = (UUID) FragmentStateStore.getSerializableExtra(intent,
				"com.fenvatro.TaskID", UUID.class);

		if (taskId != null) {
			try {
				return TaskLookup
						.getTaskById(taskId);
			} catch (Throwable t) {
				t.printStackTrace();
				CrashReporter.reportError(t,
						"getTaskFromIntent()");
				MessageBox.show(t);
			}
		}
		return null;
	}

}
