package com.fenvatro.common.model;

import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.database.Column;
import com.fenvatro.common.database.GalleryDao;
import com.fenvatro.common.database.TaskDao;
import com.fenvatro.gpstask.R;

import java.util.List;

/**
 * Place with derived counts of delayed tasks and gallery items, appended as two extra export
 * columns.
 */
public class PlaceInfo extends PlaceBase
{
    private static final long serialVersionUID = 1L;

    public PlaceInfo()
    {
    }

    /**
     * The delayed count comes with the place query; the gallery count is read again for each row,
     * since rows never shown in the list have not counted it yet.
     */
    @Override
	public void getEntityExportValues(List values, boolean useLabels)
    {
        super.getEntityExportValues(values, useLabels);
        if (useLabels) {
            values.add(getString(R.string.task_delayed_tasks));
		} else {
            values.add(Integer.toString(delayed_task_count));
		}
        if (useLabels) {
            values.add(getString(R.string.gallery_gallery_items));
		} else {
            getGalleryDisplayText();
            values.add(Integer.toString(gallery_item_count));
		}
    }

    /**
     * Counts gallery items for this place and caches the number. On any error it reports the error
     * and returns "", keeping the old count.
     */
    public String getGalleryDisplayText()
    {
        String displayText = "";
        try
        {
        	gallery_item_count = GalleryDao.countGalleries(id);
        	displayText = String.format("(%d)", gallery_item_count);
        }
        catch (Throwable t)
        {
            t.printStackTrace();               
            CrashReporter.reportError(t, "getGalleryDisplayText()");
        }
        return displayText;
    }

    /**
     * Counts delayed tasks for this place the same way; errors give "" and a crash report.
     */
    public String getTasksDisplayText()
    {
        String displayText = "";
        try
        {
    		delayed_task_count = TaskDao.countDelayedTasks(id);
        	displayText = String.format("(%d)", delayed_task_count);
        }
        catch (Throwable t)
        {
            t.printStackTrace();               
            CrashReporter.reportError(t, "getTasksDisplayText()");
        }
        return displayText;
    }

    @Column(name="gallery_item_count", readOnly=true)
    public int gallery_item_count;
    @Column(name="delayed_task_count", readOnly=true)
    public int delayed_task_count;
}
