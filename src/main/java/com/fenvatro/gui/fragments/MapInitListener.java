package com.fenvatro.gui.fragments;

//
// MapFragment listeners
//

final class MapInitListener implements com.google.android.gms.maps.n {
    final MapFragment fragment;

    MapInitListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs when the map is ready; it delegates to the same MapFragment helper the click listeners
     * call.
     */
    @Override
    public final void a() {
        this.fragment.removeOverlay();
    }
}
