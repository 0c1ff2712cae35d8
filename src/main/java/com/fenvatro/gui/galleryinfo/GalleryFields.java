/*
 * Builds the detail rows of a gallery item, a date row and then a comments row, both bound to the
 * same GalleryBase and given the enclosing sectioned adapter.
 */
package com.fenvatro.gui.galleryinfo;

import android.content.Context;

import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.adapters.base.SectionedAdapter;
import com.fenvatro.gui.adapters.base.TypedListAdapter;
import com.fenvatro.gui.cells.DateItem;
import com.fenvatro.gui.cells.TextItem;

public final class GalleryFields extends TypedListAdapter
{
    public GalleryFields(Context act, SectionedAdapter adapter, GalleryBase gallery)
    {
        super(act);
        addItem(new DateItem(adapter, "date", R.string.gallery_date, gallery));
        addItem(new TextItem(adapter, "comments", R.string.gallery_comments, gallery, false));
    }
}
