/*
 * Binds a text cell with a marker image chosen by the field name. A "gallery" field shows the
 * gallery list image; a "tasks" field shows a place icon whose variant depends on the target's
 * delayed task count, or hides the marker when the target is not a PlaceInfo.
 */
package com.fenvatro.gui.cells;

import android.view.View;
import android.widget.ImageView;

import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.gpstask.R;
import org.apache.commons.lang.StringUtils;

public final class MarkerHolder extends TextHolder {
    final MarkerTextItem item;
    @SuppressWarnings("unuse")
    public ImageView markerView;

    protected MarkerHolder(MarkerTextItem markerTextItem, View view) {
        super(view);
        item = markerTextItem;
        markerView = view.findViewById(R.id.iv_field_marker);
    }

    public final void bindMarker(MarkerTextItem item) {
        super.bindText(item);
        // Layouts without the marker view get only the text binding.
        if (markerView == null) return;
        if (StringUtils.equals(item.getFieldName(), "gallery")) {
            markerView.setImageResource(R.drawable.gallery_list);
            markerView.setVisibility(View.VISIBLE);
        } else if (StringUtils.equals(item.getFieldName(), "tasks")) {// link to tasks
            // The target comes from the item passed in, so a recycled view shows its new target.
            if (item.getTarget() instanceof PlaceInfo) {
                PlaceInfo placeInfo = (PlaceInfo) item.getTarget();
                // Example: a delayed_task_count of 2 picks the delayed icon, while 0 picks the
                // plain one.
                int res_id = placeInfo.delayed_task_count > 0 ? R.drawable.place_icon_delayed_small_zoom : R.drawable.place_icon_small_zoom;
                markerView.setImageResource(res_id);
                markerView.setVisibility(View.VISIBLE);
            } else {
                markerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void bindText(TextItem fieldItem) {
        bindMarker((MarkerTextItem) fieldItem);
    }
}
