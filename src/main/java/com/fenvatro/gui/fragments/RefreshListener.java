/*
 * Declares a single no-argument refresh method for implementing classes.
 */
package com.fenvatro.gui.fragments;

public interface RefreshListener {
    void refresh();
}
