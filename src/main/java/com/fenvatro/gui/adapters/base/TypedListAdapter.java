package com.fenvatro.gui.adapters.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatro.gui.cells.FieldItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Maintains list of field items with various view types.
 */
public class TypedListAdapter extends BaseListAdapter {

    private TypedListAdapter(final Context context, final byte defaultValue) {
        super(context);

        // Field initializers run before this line, so fieldItems is already a list; the adapter and
        // the field share the same list.
        setItems(fieldItems);
    }

    public TypedListAdapter(final Context context) {
        this(context, (byte) 0);
    }

    /** List of field items. */
    private List fieldItems = new ArrayList();

    /** List of section view types. */
    private List viewTypes = new ArrayList();

    /**
     * Add field item to list.
     *
     * @param item field item to add
     */
    protected final void addItem(final FieldItem item) {
        fieldItems.add(item);

        final int layoutId = item.getLayoutId();
        // Each distinct layout id is a view type, numbered in the order it is first added.
        if (!viewTypes.contains(layoutId)) viewTypes.add(layoutId);
    }

    @Override // BaseAdapter
    public int getViewTypeCount() {
        // At least 1: a list view rejects a count of 0, as before any section has been added.
        return Math.max(1, viewTypes.size());
    }

    @Override // BaseAdapter
    public int getItemViewType(final int position) {
        final FieldItem item = (FieldItem) fieldItems.get(position);
        // The index of the layout id is the view type, always in 0 to getViewTypeCount() - 1.
        return viewTypes.indexOf(item.getLayoutId());
    }

    @Override // BaseAdapter
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final FieldItem item = (FieldItem) getItems().get(position);
        // Each field item builds or reuses its own view; recycling is correct only because view
        // types separate the layouts.
        final View view = item.getView(inflater, convertView, parent);
        applyRoundedBackground(view, position == 0, isLastPosition(position));

        return view;
    }
}
