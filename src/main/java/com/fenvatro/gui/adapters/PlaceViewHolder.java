package com.fenvatro.gui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.gpstask.R;

import org.apache.commons.lang.StringUtils;

/**
 * It's used to improve list view performance (so we can reuse views without looking for them on
 * every rebind).
 */
final class PlaceViewHolder {

    /** The adapter to which holder is attached. */
    final PlaceAdapter adapter;

    // view items
    private ImageView iconView;
    private TextView nameView, typeView, commentsView, galleryView, tasksView;
    private ImageView tasksMarkerView;

    /**
     * Create new item holder.
     *
     * @param adapter adapter to attach the holder
     * @param view the view to search items in
     */
    public PlaceViewHolder(final PlaceAdapter adapter, final View view) {
        this.adapter = adapter;

        iconView = (ImageView) view.findViewById(R.id.img_picture);
        nameView = (TextView) view.findViewById(R.id.txt_name);
        typeView = (TextView) view.findViewById(R.id.txt_type);
        commentsView = (TextView) view.findViewById(R.id.txt_comments);
        galleryView = (TextView) view.findViewById(R.id.txt_gallery);
        tasksMarkerView = (ImageView) view.findViewById(R.id.iv_tasks_marker);
        tasksView = (TextView) view.findViewById(R.id.txt_tasks);
    }

    /**
     * Set item properties to view
     *
     * @param item item properties
     */
    public void bind(final PlaceInfo item) {
        // An icon that parses to 0 falls back to the default place icon, so every row always shows
        // an icon.
        final int iconId = NumberUtils.getDrawableId(item.icon);
        final int iconResId = iconId == 0 ? R.drawable.place_icon_01_default : iconId;

        // Both icons are set on every bind, so a recycled row never keeps the previous place's
        // images.
        iconView.setImageResource(iconResId);
        setTextOrHide(nameView, item.name);
        setTextOrHide(typeView, item.type);
        setTextOrHide(commentsView, item.comments);
        setTextOrHide(galleryView, item.getGalleryDisplayText());

        // A place with any delayed tasks gets the delayed marker; a count of 0 or less gets the
        // normal one.
        tasksMarkerView.setImageResource(item.delayed_task_count > 0 ? R.drawable.place_icon_delayed_small_zoom :
                R.drawable.place_icon_small_zoom);
        setTextOrHide(tasksView, item.getTasksDisplayText());
    }

    /**
     * Visibility is set on both branches because recycled rows keep the state of their last item.
     */
    private static void setTextOrHide(final TextView view, final String text) {
        if (!StringUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else view.setVisibility(View.GONE);
    }
}
