/*
 * Reads and writes task entities through the EntityRepository helpers. getTasksByPlace joins each
 * task with its place to add PlaceName and PlaceType, optionally for one place only. It then sets
 * each task's is_delayed flag in memory, using the same noon-today cutoff that countDelayedTasks
 * applies in SQL.
 */
package com.fenvatro.common.database;

import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.TaskBase;
import com.fenvatro.common.model.TaskInfo;
import com.fenvatro.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import org.apache.commons.lang.StringUtils;

public final class TaskDao extends EntityRepository {

    public static ArrayList getTasksByPlace(UUID place_id, String sort_field) throws AppException {
        StringBuilder sql = new StringBuilder();
        // An inner join, so a task whose place row does not exist is left out.
        sql.append("SELECT Task.*, Place.Name PlaceName, Place.Type PlaceType FROM Task, Place WHERE Task.PlaceID = Place.ID ");

        if (place_id != null)
            sql.append(String.format("AND Task.PlaceID = '%s'", place_id));

        String orderBy = "Task.Date DESC";
        // Null or "Date" keeps newest first; any other value is taken as a Task column and sorts
        // ascending.
        if ((sort_field != null) && (!StringUtils.equals(sort_field, "Date")))
            orderBy = "Task." + sort_field;

        sql.append("ORDER BY " + orderBy);

        ArrayList list = queryAll(TaskInfo.class, sql.toString());

        // update the is_delayed flag of every task
        Date today = DateUtils.toNoon(new Date());
        for (Object object : list) {
            TaskInfo task = (TaskInfo) object;
            // Delayed means not done and dated at or before noon today: a task dated noon today is
            // delayed, one dated 13:00 today is not.
            task.is_delayed = ((!task.is_done) && (!today.before(task.date)));
        }

        return list;
    }

    public static int countTasks() throws AppException {
        return ((Integer) queryOne(Integer.class, "SELECT COUNT(*) FROM Task")).intValue();
    }

    public static TaskInfo getTaskById(UUID task_id) throws AppException {
        return (TaskInfo) findById(TaskInfo.class, task_id);
    }

    public static int countDelayedTasks(UUID place_id) throws AppException {
        StringBuilder sql = new StringBuilder(String.format("SELECT COUNT(*) FROM Task WHERE PlaceID = '%s' AND IsDone = 0", place_id));
        // The same text comparison and noon cutoff as PlaceDao's delayed_task_count, so both give
        // the same count for a place.
        sql.append(String.format(" AND Date <= '%s'", DateUtils.formatDate(DateUtils.toNoon(new Date()), "yyyy-MM-dd HH:mm:ss")));

        return ((Integer) queryOne(Integer.class, sql.toString())).intValue();
    }

    public static void saveTask(TaskBase task) throws AppException {
        save(task);
    }

    public static void deleteTask(TaskBase task) {
        delete(task);
    }

    public static void clearTasks() {
        deleteAll(TaskBase.class);
    }

    public static ArrayList getTasksGroupedByName() {
        ArrayList result = new ArrayList();
        // Same two-pass pattern as PlaceDao.getPlacesGroupedByType, applied to Name: all names in
        // descending order, then the name of the most recently modified task.
        populateStringList(TaskInfo.class, result, "Name", "Name DESC", null);
        populateStringList(TaskInfo.class, result, "Name", "ModifiedUtcDate DESC", "0, 1");
        return result;
    }
}
