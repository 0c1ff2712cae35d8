/*
 * Static pass-through that loads a task by UUID from TaskDao, letting its AppException reach the
 * caller.
 */
package com.fenvatro.common.helpers;

import com.fenvatro.common.database.TaskDao;
import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.TaskInfo;

import java.util.UUID;

public final class TaskLookup
{

    public static TaskInfo getTaskById(UUID task_id)
        throws AppException
    {
        return TaskDao.getTaskById(task_id);
    }
}
