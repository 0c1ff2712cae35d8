package com.fenvatro.gui.fragments;

import com.fenvatro.gui.controls.map.MarkerUtils;
import com.fenvatro.gui.controls.map.PlacePOI;

final class InfoWindowClickListener implements com.google.android.gms.maps.m {
    final MapFragment fragment;

    InfoWindowClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A click on the new-place marker calls removeNewPlaceMarker, then e() on the marker, and
     * opens a new place at its position. Any other marker opens the editor for its place, if it
     * belongs to one.
     */
    @Override
    public final void a(com.google.android.gms.maps.model.j marker) {
        if (MarkerUtils.equals(this.fragment.newPlaceMarker, marker)) {
        	this.fragment.removeNewPlaceMarker();
            marker.e();
            PlaceEditFragment.addPlaceAt(marker.c());
        }
        else {
            // opening existing POI
            PlacePOI poi = this.fragment.placesLayer.getByMarker(marker);
            if (poi != null) {
                PlaceEditFragment.openEditor(poi.getPlace());
            }
        }
    }

}
