/*
 * Task row carrying its place's name and type as read-only columns, plus a delayed flag, and
 * adding three export columns after TaskBase's five.
 */
package com.fenvatro.common.model;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.database.Column;
import com.fenvatro.gpstask.R;

import java.util.List;

public class TaskInfo extends TaskBase
{
    private static final long serialVersionUID = 1L;

    /**
     * A null place leaves place_id null; otherwise the task takes that place's id.
     */
    public TaskInfo(PlaceInfo placeInfo)
    {
        super();
        if (placeInfo != null) {
            this.place_id = placeInfo.id;
		}
    }

    public TaskInfo()
    {
    }

    @Override
	public void getEntityExportValues(List values, boolean useLabels)
    {
        super.getEntityExportValues(values, useLabels);
        if (useLabels) {
            values.add(getString(R.string.place_name));
		} else {
            values.add(place_name);
		}
        if (useLabels) {
            values.add(getString(R.string.place_type));
		} else {
            values.add(place_type);
		}
        if (useLabels) {
            values.add(getString(R.string.task_task));
		} else {
			// Delayed tasks show the task_delayed_task string, all others a plain "-".
			if (is_delayed)
			    values.add(AppCore.getInstance().getString(R.string.task_delayed_task));
			else 
			    values.add("-");
		}
    }

    public boolean is_delayed;
    @Column(name="PlaceName", readOnly=true)
    public String place_name;
    @Column(name="PlaceType", readOnly=true)
    public String place_type;
}
