package com.fenvatro.gui.fragments;

import com.fenvatro.gui.controls.map.MarkerUtils;
import com.fenvatro.gui.controls.map.PlacePOI;
import com.google.android.gms.maps.model.Marker;

final class InfoWindowClickListener implements com.google.android.gms.maps.m {
    final MapFragment fragment;

    InfoWindowClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * A click on the new-place marker calls removeNewPlaceMarker, hides the marker's info window and
     * opens a new place at its position. Any other marker opens the editor for its place, if it
     * belongs to one.
     */
    @Override
    public final void a(Marker marker) {
        if (MarkerUtils.equals(this.fragment.newPlaceMarker, marker)) {
        	this.fragment.removeNewPlaceMarker();
            marker.hideInfoWindow();
            PlaceEditFragment.addPlaceAt(marker.getPosition());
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
