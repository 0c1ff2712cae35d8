/*
 * Holds the single GalleryItem row, under the key "media", that makes up the first section of the
 * gallery detail view, bound to the given GalleryBase.
 */
package com.fenvatro.gui.galleryinfo;

import android.content.Context;

import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.gui.adapters.base.SectionedAdapter;
import com.fenvatro.gui.adapters.base.TypedListAdapter;
import com.fenvatro.gui.cells.GalleryItem;

public final class GalleryMediaFields extends TypedListAdapter
{
    public GalleryMediaFields(Context act, SectionedAdapter adapter, GalleryBase gallery)
    {
        super(act);
        addItem(new GalleryItem(adapter, "media", gallery));
    }
}
