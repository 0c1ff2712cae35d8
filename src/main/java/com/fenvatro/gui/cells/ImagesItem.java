package com.fenvatro.gui.cells;

import android.view.View;
import android.widget.BaseAdapter;

import com.fenvatro.gpstask.R;

public abstract class ImagesItem extends FieldItem {
    @SuppressWarnings("unuse")
    protected ImagesItem(BaseAdapter adapter, String fieldName, Object target) {
        // All image cells share the place-icon title and the cell_images layout.
        super(adapter, fieldName, R.string.place_icon, target);
    }

    /**
     * Gets layout id.
     *
     * @return the layout id
     */
    public final int getLayoutId() {
        return R.layout.cell_images;
    }

    /**
     * Bind view to data
     *
     * @param view the view
     */
    @Override
    protected final void bindView(View view) {
        // The holder is cached in the view tag once per inflated view; subclasses bind through
        // bindImages.
        if (view.getTag() == null) view.setTag(new ImagesHolder(view));
        ImagesHolder holder = (ImagesHolder) view.getTag();
        bindImages(holder);
    }

    /**
     * Bind images to holder
     *
     * @param holder the holder
     */
    abstract protected void bindImages(ImagesHolder holder);
}
