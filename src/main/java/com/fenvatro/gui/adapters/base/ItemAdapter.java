package com.fenvatro.gui.adapters.base;

import android.content.Context;

import com.fenvatro.gui.cells.FieldItem;

public class ItemAdapter extends SectionedAdapter {

    public ItemAdapter(final Context context) {
        super(context);
    }

    /**
     * Get child element at specified position. Unlike list item, child ignores header positions (
     * calculating sections as array of specific-type items).
     *
     * @param position position of child
     * @return child element
     */
    public final FieldItem getChildItem(final int position) {
        // Position 0 is the first header. For sections of sizes 2 and 3, position 4 gives i = 3,
        // then 3 - 3 = 0, the first child of section two.
        int i = position - 1; // 1 - first header position, i:[0...]

        for (final Section section : sections) {
            // A negative index means the position falls on a header, which has no child.
            if (i < 0) return null;
            if (i < section.getItemCount())
                // section content holds field items
                return (FieldItem) section.getContent().getItem(i);

            // Skips this section's items and the next section's header.
            i -= section.getItemCount() + 1;
        }
        return null;
    }
}
