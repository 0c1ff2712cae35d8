package com.fenvatro.gui.fragments;

/**
 * Fragment that can be refreshed.
 */
public interface Refreshable
{
    /**
     * Called to redraw current content without reloading its source.
     */
    void refresh();
}
