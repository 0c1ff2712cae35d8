package com.fenvatro.gui.fragments;

final class MapClickListener implements com.google.android.gms.maps.p {
    final MapFragment fragment;

    MapClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs on a marker click: removes the new-place marker; returning false lets the map keep its
     * default marker click handling.
     */
    @Override
    public final boolean a() {
    	this.fragment.removeNewPlaceMarker();
        return false;
    }

}
