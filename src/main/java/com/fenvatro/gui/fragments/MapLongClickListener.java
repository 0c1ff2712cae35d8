package com.fenvatro.gui.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

final class MapLongClickListener implements com.google.android.gms.maps.o {
    final MapFragment fragment;

    MapLongClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Removes any earlier new-place marker first, then drops a new draggable marker at the pressed
     * point and keeps it as the fragment's newPlaceMarker.
     */
    @Override
    public final void a(LatLng location) {
    	this.fragment.removeNewPlaceMarker();
    	MarkerOptions options =new MarkerOptions();
    	options.a(location);
    	options.a(com.google.android.gms.maps.model.b.a());
    	this.fragment.newPlaceMarker = this.fragment.map.a(options);
    	this.fragment.newPlaceMarker.d();
    }
}
