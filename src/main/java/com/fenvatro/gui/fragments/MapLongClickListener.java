package com.fenvatro.gui.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

final class MapLongClickListener implements com.google.android.gms.maps.o {
    final MapFragment fragment;

    MapLongClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Calls the MapFragment helper first, then drops a new draggable marker at the pressed point
     * and keeps it as the fragment's overlay.
     */
    @Override
    public final void a(LatLng location) {
    	this.fragment.removeOverlay();
    	MarkerOptions options =new MarkerOptions();
    	options.a(location);
    	options.a(com.google.android.gms.maps.model.b.a());
    	this.fragment.overlay = this.fragment.map.a(options);
    	this.fragment.overlay.d();
    }
}
