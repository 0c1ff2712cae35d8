/*
 * Flattens sections into one list: each section takes a header row followed by its content
 * adapter's rows, with an optional footer row at the end. getItem, getItemViewType and getView
 * each walk the sections in insertion order, subtracting each section's size until the position
 * falls inside one, then delegate with a section-local index.
 */
package com.fenvatro.gui.adapters.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Group adapters into sections displaying section titles. Rendering provided by section adapter
 * -------------------------------- Title 1: Adapter Items 1... Adapter Items 2... -------------------------------- Title 2:
 * Adapter Items 1... Adapter Items 2... --------------------------------
 */
public abstract class SectionedAdapter extends BaseAdapter {

    /** Application context. */
    protected Context context;

    /**
     * Type id 0 marks header and footer rows; content types are shifted to start at 1.
     */
    private static int headerType = 0;

    protected List<Section> sections = new ArrayList<>();

    private Section footerSection;

    /**
     * @param context application context
     */
    public SectionedAdapter(final Context context) {
        this.context = context;
    }

    private boolean hasFooter() {
        return footerSection != null;
    }

    /**
     * Add a new section.
     *
     * @param title section title
     * @param adapter adapter to use in section
     */
    public final void addSection(final String title, final RoundedBaseAdapter adapter) {
        this.sections.add(new Section(this, title, adapter));
    }

    @Override // BaseAdapter
    public Object getItem(int position) {
        for (final Section section : sections) {
            if (position == 0) return section;
            // With sections of 2 and 3 items, positions are 0 header, 1-2 first items, 3 header,
            // 4-6 second items; position 5 becomes 2 after the first section, which maps to
            // content item 1.
            final int size = section.getItemCount() + 1;
            if (position < size) return section.content.getItem(position - 1);
            position -= size;
        }
        return null;
    }

    @Override // BaseAdapter
    public int getCount() {
        int total = 0;
        for (final Section section : sections)
            total += section.getItemCount() + 1; // add one for header view
        return hasFooter() ? total + 1 : total;
    }

    @Override // BaseAdapter
    public int getViewTypeCount() {
        // Sum of each section's type count plus one shared header type; the footer adds one more
        // though it reuses the header type.
        int total = 1; // add one for header view
        for (final Section section : sections) total += section.getViewTypeCount();
        return hasFooter() ? total + 1 : total;
    }

    @Override // BaseAdapter
    public int getItemViewType(int position) {
        if (hasFooter() && position == getCount() - 1) return headerType;

        int type = headerType + 1; // reserve first id for headers
        for (final Section section : sections) {
            if (position == 0) return headerType;
            final int size = section.getItemCount() + 1; // add one for header view
            // If the first section has 1 type and the second 2, the second's rows get types 2 and
            // 3, so types never overlap between sections.
            if (position < size) return type + section.content.getItemViewType(position - 1);
            position -= size;
            type += section.getViewTypeCount();
        }
        return -1;
    }

    @Override // BaseAdapter
    public boolean isEnabled(final int position) {
        // Headers, and the footer which shares their type, cannot be selected.
        return getItemViewType(position) != headerType;
    }

    @Override // BaseAdapter
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        if (hasFooter() && position == getCount() - 1) return createHeaderView(footerSection.title,
                convertView);

        int i = position;
        for (final Section section : sections) {
            if (i == 0) return createHeaderView(section.title, convertView);
            final int size = section.getItemCount() + 1;
            // The list recycles by view type, so convertView here came from the same section's
            // content.
            if (i < size) return section.content.getView(i - 1, convertView, parent);
            i -= size;
        }
        return null;
    }

    private View createHeaderView(final String title, final View convertView) {
        // Header convertViews are TextViews, because only type-0 views are recycled into this
        // call.
        TextView result = (TextView) convertView;
        if (convertView == null) result = new TextView(context);

        // A null title keeps the row but shrinks it to zero pixels tall.
        if (title == null) result.setHeight(0);
        else result.setHeight(20);
        result.setText(title);
        return result;
    }

    @Override // BaseAdapter
    public long getItemId(int position) {
        return position;
    }
}
