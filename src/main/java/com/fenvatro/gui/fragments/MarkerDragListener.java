/*
 * Reacts to map marker drags: the no-argument callback removes the fragment's new-place marker,
 * and the marker callback writes a dragged place marker's new position back to its place. Only
 * markers that the places layer maps to a POI are saved; any other marker is ignored.
 */
package com.fenvatro.gui.fragments;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.model.PlaceBase;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.controls.map.PlacePOI;

final class MarkerDragListener implements com.google.android.gms.maps.q {
    final MapFragment fragment;

    MarkerDragListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
    	this.fragment.removeNewPlaceMarker();
    }

    @Override
    public final void a(Marker marker) {
        LatLng location = marker.getPosition();
        PlacePOI poi = this.fragment.placesLayer.getByMarker(marker);
        if (poi != null) {
            // save moved place
            PlaceBase place = poi.getPlace();
            // The coordinates are set on the place object before saving, so savePlace stores the
            // dropped position.
            place.latitude = location.latitude;
            place.longitude = location.longitude;
            try {
                PlaceDao.savePlace(place);
            } catch (Throwable err) {
                err.printStackTrace();
                MessageBox.show(err);
                return;
            }
            // Invalidated with FLAG_POSITION_UPDATED before update so the layer redraws this POI.
            poi.invalidate(PlacePOI.FLAG_POSITION_UPDATED);
            this.fragment.placesLayer.update(poi);
        }
    }
}
