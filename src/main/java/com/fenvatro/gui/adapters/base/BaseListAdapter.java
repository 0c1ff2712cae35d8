/*
 * Backs a list adapter with a raw List and one row layout: getView inflates that layout when
 * needed and rounds corners so the first and last rows form the ends of one card.
 */
package com.fenvatro.gui.adapters.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseListAdapter extends RoundedBaseAdapter {

    /**
     * Null until setItems, and getCount then reports 0; the adapter holds the caller's list
     * itself, not a copy.
     */
    protected List items;
    protected int layoutResId;

    public BaseListAdapter(final Context context) {
        super(context);
    }

    public BaseListAdapter(final Context context, final int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
    }

    public final void setItems(final List items) {
        this.items = items;
    }

    public final List getItems() {
        return items;
    }

    @Override public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override public Object getItem(final int position) {
        return items.get(position);
    }

    @Override // BaseAdapter
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // With layout id 0 the convertView is returned untouched, possibly null, so subclasses
        // must inflate themselves.
        if (layoutResId != 0) {
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, null);
            }

            applyRoundedBackground(convertView, position == 0, isLastPosition(position));
        }
        return convertView;
    }
}
