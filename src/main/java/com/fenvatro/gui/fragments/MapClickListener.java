package com.fenvatro.gui.fragments;

final class MapClickListener implements com.google.android.gms.maps.p {
    final MapFragment fragment;

    MapClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning false lets the map keep its default click handling.
     */
    @Override
    public final boolean a() {
    	this.fragment.removeOverlay();
        return false;
    }

}
