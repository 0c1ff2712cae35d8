/*
 * Binds a gallery cell: after the common field views are set, the thumbnail view shows the
 * thumbnail bitmap of the item's target.
 */
package com.fenvatro.gui.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.gpstask.R;

final class GalleryHolder extends FieldHolder {
    private ImageView thumbView;

    private TextView infoView;

    GalleryHolder(View view) {
        super(view);
        thumbView = view.findViewById(R.id.iv_thumb);
        infoView = view.findViewById(R.id.txt_info);
    }

    public final void bindGallery(GalleryItem galleryItem) {
        super.bind(galleryItem);
        // The target itself, not the named field, supplies the image; a target of another type
        // throws ClassCastException here.
        GalleryBase gallery = (GalleryBase) galleryItem.getTarget();
        this.thumbView.setImageBitmap(gallery.thumbnail);
    }

    @Override
    public final void bind(FieldItem fieldItem) {
        bindGallery((GalleryItem) fieldItem);
    }
}
