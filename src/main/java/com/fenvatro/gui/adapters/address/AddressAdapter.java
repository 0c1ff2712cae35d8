/*
 * Lists AddressBase items in item_address rows: the base getView supplies and rounds the view, and
 * an AddressViewHolder cached in the tag shows each of the three area levels only when not blank
 * and always sets the formatted address.
 */
package com.fenvatro.gui.adapters.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatro.common.model.AddressBase;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.adapters.base.BaseListAdapter;

public final class AddressAdapter extends BaseListAdapter {

    /**
     * Create new adapter, linked to specified context.
     *
     * @param context parent context
     */
    public AddressAdapter(final Context context) {
        super(context, R.layout.item_address);
    }

    @Override // BaseAdapter
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Returns convertView or a fresh inflation, not null here, since a layout resource id is
        // non-zero.
        convertView = super.getView(position, convertView, parent);
        if (convertView.getTag() == null) {
            convertView.setTag(new AddressViewHolder(this, convertView));
        }
        final AddressViewHolder holder = (AddressViewHolder) convertView.getTag();
        holder.bind((AddressBase) getItems().get(position));
        return convertView;
    }

}
