/*
 * Reads and writes place entities through the EntityRepository helpers. getPlacesSorted left-joins
 * every place to its tasks and groups by place. Each place gets a count of open tasks and a count
 * of open tasks due by noon today, and a place without tasks still appears, with both sums 0.
 */
package com.fenvatro.common.database;

import com.fenvatro.common.exception.AppException;
import com.fenvatro.common.model.PlaceBase;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import org.apache.commons.lang.StringUtils;

public final class PlaceDao extends EntityRepository {

    public static ArrayList getPlacesSorted(String sort_field) throws AppException {
        // Noon today is the cutoff: an open task dated at or before it counts as delayed. Dates
        // are compared as text, which orders correctly because the yyyy-MM-dd HH:mm:ss form is
        // fixed-width and year-first.
        StringBuilder query = new StringBuilder(String.format("SELECT SUM(CASE WHEN Task.IsDone = 0 AND Task.Date <= '%s' THEN 1 ELSE 0 END) delayed_task_count,       SUM(CASE WHEN Task.IsDone = 0 THEN 1 ELSE 0 END) pending_task_count,       Place.* FROM Place LEFT JOIN Task ON Place.ID = Task.PlaceID GROUP BY Place.ID ", DateUtils.formatDate(DateUtils.toNoon(new Date()), "yyyy-MM-dd HH:mm:ss")));

        String sort_column = "";
        // A null or "Type" sort field sorts by Type in descending order. Any other value is
        // appended as raw SQL.
        if ((sort_field == null) || (StringUtils.equals(sort_field, "Type")))
            sort_column = "Place.Type DESC";
        else if (StringUtils.equals(sort_field, "delayed_task_count"))
            sort_column = sort_field + " DESC";
        else
            sort_column = "Place." + sort_field;

        if (StringUtils.isNotBlank(sort_column)) {
            // The trailing space after GROUP BY Place.ID keeps this clause apart from the one
            // before it.
            query.append("ORDER BY " + sort_column);
        }

        return queryAll(PlaceInfo.class, query.toString());
    }

    public static int countPlaces() throws AppException {
        return ((Integer) queryOne(Integer.class, "SELECT COUNT(*) FROM Place")).intValue();
    }

    public static PlaceInfo getPlaceById(UUID place_id) throws AppException {
        return (PlaceInfo) findById(PlaceInfo.class, place_id);
    }

    public static void savePlace(PlaceBase place) throws AppException {
        save(place);
    }

    public static void deletePlace(PlaceBase place) {
        delete(place);
    }

    public static void clearPlaces() {
        deleteAll(PlaceBase.class);
    }

    /**
     * Fills one list in two passes: first by Type in descending order, then with limit "0, 1" the
     * type of the most recently modified place.
     */
    public static ArrayList getPlacesGroupedByType() {
        ArrayList result = new ArrayList();
        populateStringList(PlaceBase.class, result, "Type", "Type DESC", null);
        populateStringList(PlaceBase.class, result, "Type", "ModifiedUtcDate DESC", "0, 1");
        return result;
    }

}
