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
     * Runs on a map click; it removes the new-place marker through removeNewPlaceMarker, as the
     * marker click and drag listeners do.
     */
    @Override
    public final void a() {
        this.fragment.removeNewPlaceMarker();
    }
}
