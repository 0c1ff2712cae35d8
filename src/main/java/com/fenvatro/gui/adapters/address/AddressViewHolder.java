package com.fenvatro.gui.adapters.address;

import android.view.View;
import android.widget.TextView;

import com.fenvatro.common.model.AddressBase;
import com.fenvatro.gpstask.R;

import org.apache.commons.lang.StringUtils;

/**
 * It's used to improve list view performance (so we can reuse views without looking for them on
 * every rebind).
 */
final class AddressViewHolder {

    /** The adapter to which holder is attached. */
    final AddressAdapter adapter;

    // view items
    private TextView levelOneView, levelTwoView, levelThreeView, addressView;

    /**
     * Create new item holder.
     *
     * @param adapter adapter to attach the holder
     * @param view    the view to search items in
     */
    public AddressViewHolder(final AddressAdapter adapter, final View view) {
        this.adapter = adapter;

        // These ids must exist in item_address; a missing one leaves a null field and bind fails.
        levelOneView = (TextView) view.findViewById(R.id.administrative_area_level_1);
        levelTwoView = (TextView) view.findViewById(R.id.administrative_area_level_2);
        levelThreeView = (TextView) view.findViewById(R.id.administrative_area_level_3);
        addressView = (TextView) view.findViewById(R.id.formatted_address);
    }

    /**
     * Set item properties to view
     *
     * @param item item properties
     */
    public void bind(final AddressBase item) {
        // Each area level is shown or hidden on every bind, so recycled rows never keep an old
        // level.
        if (StringUtils.isNotBlank(item.administrative_area_level_1)) {
            levelOneView.setText(item.administrative_area_level_1);
            levelOneView.setVisibility(View.VISIBLE);
        } else levelOneView.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(item.administrative_area_level_2)) {
            levelTwoView.setText(item.administrative_area_level_2);
            levelTwoView.setVisibility(View.VISIBLE);
        } else levelTwoView.setVisibility(View.GONE);
        if (StringUtils.isNotBlank(item.administrative_area_level_3)) {
            levelThreeView.setText(item.administrative_area_level_3);
            levelThreeView.setVisibility(View.VISIBLE);
        } else levelThreeView.setVisibility(View.GONE);

        // The formatted address is always set and never hidden, unlike the area levels.
        addressView.setText(item.formatted_address);
    }
}
