/*
 * A gallery cell titled gallery_photo and drawn with cell_media; its GalleryHolder is made on a
 * view's first use and kept in the view's tag for later binds.
 */
package com.fenvatro.gui.cells;

import android.view.View;
import android.widget.BaseAdapter;

import com.fenvatro.gpstask.R;

public final class GalleryItem extends FieldItem {
    @SuppressWarnings("unuse")
    public GalleryItem(BaseAdapter adapter, String fieldName, Object target) {
        super(adapter, fieldName, R.string.gallery_photo, target);
    }

    @SuppressWarnings("unuse")
    @Override
    public final int getLayoutId() {
        return R.layout.cell_media;
    }

    @SuppressWarnings("unuse")
    @Override
    protected final void bindView(View view) {
        if (view.getTag() == null) view.setTag(new GalleryHolder(view));
        GalleryHolder holder = (GalleryHolder) view.getTag();
        holder.bindGallery(this);
    }
}
