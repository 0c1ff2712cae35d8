package com.fenvatro.gui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.common.format.CurrencyFormatter;
import com.fenvatro.common.model.TaskInfo;
import com.fenvatro.common.utils.DateUtils;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.CheckboxView;

import org.apache.commons.lang.StringUtils;

/**
 * It's used to improve list view performance (so we can reuse views without looking for them on
 * every rebind).
 */
final class TaskViewHolder {

    /** The adapter to which holder is attached. */
    final TaskAdapter adapter;

    // view items
    private TextView nameView, dateView, priceView, commentsView;
    private ImageView markerView;
    private CheckboxView checkbox;

    /**
     * These views are hidden unless the adapter shows place info; the distance view is always
     * hidden.
     */
    private TextView placeNameView, placeTypeView, distanceView;

    /**
     * Create new item holder.
     *
     * @param adapter adapter to attach the holder
     * @param view the view to search items in
     */
    public TaskViewHolder(final TaskAdapter adapter, final View view) {
        // The adapter is kept so bind can read its showPlace setting.
        this.adapter = adapter;

        nameView = (TextView) view.findViewById(R.id.txt_name);
        markerView = (ImageView) view.findViewById(R.id.iv_task_marker);
        dateView = (TextView) view.findViewById(R.id.txt_date);
        priceView = (TextView) view.findViewById(R.id.txt_price);
        commentsView = (TextView) view.findViewById(R.id.txt_comments);
        checkbox = (CheckboxView) view.findViewById(R.id.cb_done);

        placeNameView = (TextView) view.findViewById(R.id.txt_place_name);
        placeTypeView = (TextView) view.findViewById(R.id.txt_place_type);
        distanceView = (TextView) view.findViewById(R.id.txt_distance);
    }

    /**
     * Set item properties to view
     *
     * @param item item properties
     */
    public void bind(final TaskInfo item) {
        setTextOrHide(nameView, item.name);

        // marker
        if (item.is_done) markerView.setVisibility(View.GONE);
        else {
            markerView.setImageResource(item.is_delayed ? R.drawable.place_icon_delayed_small_zoom :
                    R.drawable.place_icon_small_zoom);
            markerView.setVisibility(View.VISIBLE);
        }

        setTextOrHide(dateView, DateUtils.format(item.date));
        // A price of exactly 0 hides the price view instead of showing a formatted zero.
        if (item.price != 0) {
            priceView.setText(CurrencyFormatter.getInstance().format(item.price));
            priceView.setVisibility(View.VISIBLE);
        } else priceView.setVisibility(View.GONE);
        setTextOrHide(commentsView, item.comments);
        // The checkbox is set on every bind so a recycled row cannot show an earlier task's state.
        checkbox.setChecked(item.is_done);

        // place & distance
        if (adapter.showPlace) {
            setTextOrHide(placeNameView, item.place_name);
            setTextOrHide(placeTypeView, item.place_type);
        } else {
            placeNameView.setVisibility(View.GONE);
            placeTypeView.setVisibility(View.GONE);
        }
        distanceView.setVisibility(View.GONE);
    }

    /**
     * Visibility is set on both branches because recycled rows keep their previous state.
     */
    private static void setTextOrHide(final TextView view, final String text) {
        if (!StringUtils.isEmpty(text)) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        } else view.setVisibility(View.GONE);
    }
}
