/*
 * Callback invoked, for example by BaseEditObserver, when observed data changes.
 */
package com.fenvatro.gui.fragments;

public interface DataChangeListener {
    void onDataChanged();
}
