/*
 * Assembles the gallery detail view from two sections, the media row first and then the date and
 * comments rows. The group passes itself to each as their sectioned adapter.
 */
package com.fenvatro.gui.galleryinfo;

import android.content.Context;

import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.gui.adapters.base.ItemAdapter;

public final class GalleryInfoGroup extends ItemAdapter
{
    public GalleryInfoGroup(Context context, GalleryBase gallery)
    {
        super(context);

        addSection(null, new GalleryMediaFields(context, this, gallery));
        addSection("", new GalleryFields(context, this, gallery));
    }
}
