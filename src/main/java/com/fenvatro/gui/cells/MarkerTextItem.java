package com.fenvatro.gui.cells;

import android.view.View;
import android.widget.BaseAdapter;

import com.fenvatro.gpstask.R;

/**
 * A method-backed text cell laid out with an extra marker image.
 */
public final class MarkerTextItem extends MethodTextItem {
    @SuppressWarnings("unuse")
    public MarkerTextItem(BaseAdapter adapter, String fieldName, int titleId, Object target, String getterMethod) {
        super(adapter, fieldName, titleId, target, getterMethod);
    }

    @SuppressWarnings("unuse")
    @Override
    public final int getLayoutId() {
        return R.layout.cell_text_with_marker;
    }

    /**
     * Bind data to the view
     */
    @Override
    protected final void bindView(View view) {
        // The holder keeps the item given at creation; binding reads the item passed in.
        if (view.getTag() == null) view.setTag(new MarkerHolder(this, view));
        MarkerHolder holder = (MarkerHolder) view.getTag();
        holder.bindMarker(this);
    }
}
