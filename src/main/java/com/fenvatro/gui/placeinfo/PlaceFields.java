/*
 * Builds the rows of the place detail view in this order: name, type, icon, created date,
 * comments, then gallery and task summaries. Each row is bound to the same PlaceInfo and given the
 * enclosing sectioned adapter.
 */
package com.fenvatro.gui.placeinfo;

import android.content.Context;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.helpers.PlaceIconProvider;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.adapters.base.SectionedAdapter;
import com.fenvatro.gui.adapters.base.TypedListAdapter;
import com.fenvatro.gui.cells.AgeDateItem;
import com.fenvatro.gui.cells.DropDownItem;
import com.fenvatro.gui.cells.IconItem;
import com.fenvatro.gui.cells.MarkerTextItem;
import com.fenvatro.gui.cells.TextItem;

public final class PlaceFields extends TypedListAdapter
{
    public PlaceFields(Context act, SectionedAdapter adapter, PlaceInfo place)
    {
        super(act);
        addItem(new TextItem(adapter, "name", R.string.place_name, place, true));
        // Type choices are read from PlaceDao when the rows are built, so types added later appear
        // only after the view is rebuilt.
        addItem(new DropDownItem(adapter, "type", R.string.place_type, place, PlaceDao.getPlacesGroupedByType()));

        PlaceIconProvider provider = AppCore.getInstance().getPlaceIconProvider();
        addItem(new IconItem(adapter, "icon", place, provider));
        addItem(new AgeDateItem(adapter, "created_date", R.string.place_created, place));
        addItem(new TextItem(adapter, "comments", R.string.place_comments, place, false));
        // The last argument is the name of a PlaceInfo getter as a string; keep it in step if that
        // method is renamed.
        addItem(new MarkerTextItem(adapter, "gallery", R.string.place_gallery, place, "getGalleryDisplayText"));
        addItem(new MarkerTextItem(adapter, "tasks", R.string.place_tasks, place, "getTasksDisplayText"));
    }
}
