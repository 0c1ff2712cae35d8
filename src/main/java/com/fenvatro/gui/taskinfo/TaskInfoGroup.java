/*
 * Wraps the task rows in a single section and passes itself to them as their sectioned adapter.
 */
package com.fenvatro.gui.taskinfo;

import android.content.Context;

import com.fenvatro.common.model.TaskBase;
import com.fenvatro.gui.adapters.base.ItemAdapter;

public final class TaskInfoGroup extends ItemAdapter
{
    public TaskInfoGroup(Context context, TaskBase task)
    {
        super(context);
        addSection(null, new TaskFields(context, this, task));
    }
}
