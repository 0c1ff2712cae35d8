/*
 * On each camera change, passes the new zoom to selectZoomRange and, only when that returns true,
 * pushes the fragment's currentZoomRange to the places layer.
 */
package com.fenvatro.gui.fragments;

import com.google.android.gms.maps.model.CameraPosition;

final class CameraChangeListener implements com.google.android.gms.maps.l {
    final MapFragment fragment;

    CameraChangeListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a(CameraPosition position) {
        if (this.fragment.selectZoomRange(position.zoom)) {
            this.fragment.placesLayer.setZoomRange(this.fragment.currentZoomRange);
        }
    }

}
