/*
 * Wraps the place rows in a single section and passes itself to them as their sectioned adapter.
 */
package com.fenvatro.gui.placeinfo;

import android.content.Context;

import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.gui.adapters.base.ItemAdapter;

public final class PlaceInfoGroup extends ItemAdapter
{
    public PlaceInfoGroup(Context context, PlaceInfo place)
    {
        super(context);
        addSection(null, new PlaceFields(context, this, place));
    }
}
