package com.fenvatro.gui.fragments;

import com.fenvatro.gui.controls.map.MarkerUtils;
import com.fenvatro.gui.controls.map.PlacePOI;

final class InfoWindowClickListener implements com.google.android.gms.maps.m {
    final MapFragment fragment;

    InfoWindowClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A click on the new-place marker runs the MapFragment helper, calls e() on the marker, and
     * opens a new place at its position. Any other marker opens the editor for its place, if it
     * belongs to one.
     */
    @Override
    public final void a(com.google.android.gms.maps.model.j info) {
        new StringBuilder("onInfoWindowClick(), add_new_marker:").append(this.fragment.overlay);
        if (MarkerUtils.equals(this.fragment.overlay, info)) {
        	this.fragment.removeOverlay();
            info.e();
            PlaceEditFragment.addPlaceAt(info.c());
        }
        else {
            // opening existing POI
            PlacePOI poi = this.fragment.placesLayer.getByMarker(info);
            if (poi != null) {
                PlaceEditFragment.openEditor(poi.getPlace());
            }
        }
    }

}
