/*
 * Persisted place mapped to the Place table, with name, type, icon, comments, creation date and
 * coordinates. The constructor gives a random id, the current time as modified date, today's noon
 * as creation date, empty strings and coordinates of 0,0. getEntityExportValues emits either six
 * header labels or six values in matching order, and PlaceInfo appends its own columns after them.
 */
package com.fenvatro.common.model;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.database.Column;
import com.fenvatro.common.database.Table;
import com.fenvatro.common.utils.DateUtils;
import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.common.utils.UtcDateTime;
import com.fenvatro.gpstask.R;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@Table(name="Place")
public class PlaceBase
    implements Entity, Serializable
{
    private static final long serialVersionUID = 1L;

    public PlaceBase()
    {
        is_new = true;
        id = UUID.randomUUID();
        modified_date = new UtcDateTime();
        created_date = DateUtils.toNoon(new Date());
        name = "";
        type = "";
        icon = "";
        comments = "";
        // 0,0 stands until a position is set, and export still formats and links it.
        latitude = 0.0D;
        longitude = 0.0D;
    }

    @Override
	public UUID getID()
    {
        return id;
    }

    @Override
	public boolean getIsNew()
    {
        return is_new;
    }

    @Override
	public void setIsNew(boolean value)
    {
        is_new = value;
    }

    @Override
	public boolean isReadOnly()
    {
        return false;
    }

    /**
     * Any property name refreshes the same timestamp; propName is not used.
     */
    @Override
	public void onModified(String propName)
    {
        modified_date = new UtcDateTime();
    }

    @Override
	public void setModifiedDate(UtcDateTime value)
    {
        modified_date = value;
    }

    @Override
	public UtcDateTime getModifiedDate()
    {
        return modified_date;
    }

    /**
     * Name followed by type, joined by NumberUtils.appendIfNotEmpty.
     */
    @Override
	public String getEntityDisplayText()
    {
        StringBuilder sb = new StringBuilder();
        NumberUtils.appendIfNotEmpty(sb, name);
        NumberUtils.appendIfNotEmpty(sb, type);
        return sb.toString();
    }

    /**
     * Each branch puts a header label or the value at the same position, so a labels call and a
     * values call build aligned rows. The link is built from the coordinates with
     * getEntityDisplayText as its text, so it depends on name and type too.
     */
    @Override
	public void getEntityExportValues(List values, boolean useLabels)
    {
        if (useLabels) {
            values.add(getString(R.string.place_name));
		} else {
            values.add(name);
		}
        if (useLabels) {
            values.add(getString(R.string.place_type));
		} else {
            values.add(type);
		}
        if (useLabels) {
            values.add(getString(R.string.place_created));
		} else {
            values.add(DateUtils.formatDate(created_date));
		}
        if (useLabels) {
            values.add(getString(R.string.place_position));
		} else {
            values.add(NumberUtils.formatCoordinates(latitude, longitude, true));
		}
        if (useLabels) {
            values.add(getString(R.string.place_position_link));
		} else {
            values.add(NumberUtils.buildMapsUrl(latitude, longitude, getEntityDisplayText()));
		}
        if (useLabels) {
            values.add(getString(R.string.place_comments));
		} else {
            values.add(comments);
		}
    }

    /**
     * Resource lookup through AppCore; PlaceInfo uses it for its extra labels too.
     */
    protected String getString(int resId)
    {
        return AppCore.getInstance().getString(resId);
    }

    @Column(name="ID")
    public UUID id;
    private boolean is_new;
    @Column(name="ModifiedUtcDate")
    public UtcDateTime modified_date;
    @Column(name="CreatedDate")
    public Date created_date;
    @Column(name="Name")
    public String name;
    @Column(name="Type")
    public String type;
    /**
     * Stored, but it is not part of the display text or the export.
     */
    @Column(name="Icon")
    public String icon;
    @Column(name="Comments")
    public String comments;
    @Column(name="Latitude")
    public double latitude;
    @Column(name="Longitude")
    public double longitude;
}
