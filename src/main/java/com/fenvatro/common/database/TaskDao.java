package com.fenvatro.common.database;

import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.Entity;
import com.fenvatro.common.model.TaskBase;
import com.fenvatro.common.model.TaskInfo;
import com.fenvatro.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import org.apache.commons.lang.StringUtils;

public final class TaskDao extends EntityRepository {

    public static ArrayList getTasksByPlace(UUID place_id, String sort_field) throws AppException {
        // This builder's result is never used.
        new StringBuilder("getTasksByPlaceId(), place_id:").append(place_id).append(", sort_field:").append(sort_field);

        String str1 = "SELECT Task.*, Place.Name PlaceName, Place.Type PlaceType FROM Task, Place WHERE Task.PlaceID = Place.ID ";

        StringBuilder sql = new StringBuilder();
        sql.append(str1);

        if (place_id != null)
            sql.append(String.format("AND Task.PlaceID = '%s'", place_id));

        String str2 = "Task.Date DESC";
        if ((sort_field != null) && (!StringUtils.equals(sort_field, "Date")))
            str2 = "Task." + sort_field;

        sql.append("ORDER BY " + str2);

        ArrayList list = queryAll(TaskInfo.class, sql.toString());

        // update the is_delayed flag of every task
        Date localDate = DateUtils.toNoon(new Date());
        for (Object object : list) {
            TaskInfo localTaskInfo = (TaskInfo) object;
            // A task is delayed when it is not done and today, normalized, is not before its date.
            // This is the same rule the Place query applies in SQL.
            localTaskInfo.is_delayed = ((!localTaskInfo.is_done) && (!localDate.before(localTaskInfo.date)));
        }

        return list;
    }

    public static int countTasks() throws AppException {
        return ((Integer) queryOne(Integer.class, "SELECT COUNT(*) FROM Task")).intValue();
    }

    public static TaskInfo getTaskById(UUID task_id) throws AppException {
        return (TaskInfo) findById(TaskInfo.class, task_id);
    }

    public static int countPendingTasks(UUID place_id) throws AppException {
        // This counts delayed tasks (Date <= today), not all undone ones.
        StringBuilder sql = new StringBuilder(String.format("SELECT COUNT(*) FROM Task WHERE PlaceID = '%s' AND IsDone = 0", place_id));
        sql.append(String.format(" AND Date <= '%s'", DateUtils.formatDate(DateUtils.toNoon(new Date()), "yyyy-MM-dd HH:mm:ss")));

        return ((Integer) queryOne(Integer.class, sql.toString())).intValue();
    }

    public static void saveTask(TaskBase taskTable) throws AppException {
        save((Entity) taskTable);
    }

    public static void deleteTask(TaskBase taskTable) {
        delete((Entity) taskTable);
    }

    public static void clearTasks() {
        deleteAll(TaskBase.class);
    }

    public static ArrayList getTasksGroupedByName() {
        ArrayList result = new ArrayList();
        populateStringList(TaskInfo.class, result, "Name", "Name DESC", null);
        // LIMIT "0, 1" takes one row, the most recently modified name.
        populateStringList(TaskInfo.class, result, "Name", "ModifiedUtcDate DESC", "0, 1");
        return result;
    }
}
