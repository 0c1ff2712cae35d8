package com.fenvatro.gui.fragments;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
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
    	options.position(location);
    	options.icon(BitmapDescriptorFactory.defaultMarker());
    	this.fragment.newPlaceMarker = this.fragment.map.addMarker(options);
    	this.fragment.newPlaceMarker.showInfoWindow();
    }
}
