/*
 * Declares an empty interface that adds no methods to an implementing class.
 */
package com.fenvatro.gui.fragments;

public interface FragmentCallback {
}
