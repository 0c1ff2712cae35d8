package com.fenvatro.gui.activities;

import android.content.DialogInterface;

import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.model.TaskBase;
import com.fenvatro.gui.controls.MessageBox;

final class DeleteTaskItemListener implements DialogInterface.OnClickListener {
    private final TaskBase task;
    final TaskEditActivity activity;

    DeleteTaskItemListener(TaskEditActivity activity, TaskBase task) {
        this.activity = activity;
        this.task = task;
    }

    /**
     * Deletes the task, then closes the editor without saving. Any failure is reported and shown,
     * and the editor stays open.
     */
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        try {
            TaskDao.deleteTask(task);
            activity.finish();
        } catch (Throwable err) {
            err.printStackTrace();
            CrashReporter.reportError(err, "deleteTask()");
            MessageBox.show(err);
        }
    }
}
