package com.fenvatro.gui.fragments;

/**
 * Fragment that can be reloaded.
 */
public interface Reloadable
{
    /**
     * Called to load content again from its source.
     */
    void reload();
}
