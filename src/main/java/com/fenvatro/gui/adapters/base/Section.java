package com.fenvatro.gui.adapters.base;

public final class Section {

    /** Owner adapter. */
    final SectionedAdapter adapter;

    /** Section title. */
    String title;

    /** Section content. */
    RoundedBaseAdapter content;

    /** Returns the total size of the adapter content. */
    public final int getItemCount() {
        // A section without content adds no rows, but it still has a header.
        return content == null ? 0 : content.getCount();
    }

    /** Returns the total view types in adapter content. */
    public final int getViewTypeCount() {
        // Content that is null adds no view types to the sectioned adapter.
        return content == null ? 0 : content.getViewTypeCount();
    }

    /** Returns the adapter content. */
    public final RoundedBaseAdapter getContent() {
        return content;
    }

    Section(final SectionedAdapter adapter, final String title, final RoundedBaseAdapter content) {
        this.adapter = adapter;
        this.title = title;
        this.content = content;
    }
}
