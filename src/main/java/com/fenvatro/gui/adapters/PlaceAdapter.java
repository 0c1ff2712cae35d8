/*
 * Lists PlaceInfo items: the inherited getView inflates item_place or reuses a view and rounds its
 * corners by position, then a PlaceViewHolder kept in the view's tag binds the item.
 */
package com.fenvatro.gui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.adapters.base.BaseListAdapter;

public final class PlaceAdapter extends BaseListAdapter {

    public PlaceAdapter(final Context context) {
        super(context, R.layout.item_place);
    }

    @Override // BaseAdapter
    public View getView(final int position, View convertView, final ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // Only fresh views lack a tag; recycled ones keep their holder, so view lookups run once
        // per view.
        if (convertView.getTag() == null) {
            convertView.setTag(new PlaceViewHolder(this, convertView));
        }
        final PlaceViewHolder holder = (PlaceViewHolder) convertView.getTag();
        holder.bind((PlaceInfo) getItems().get(position));
        return convertView;
    }

}
