// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Moves the camera to a fixed position. */
public final class CameraUpdate {

	final CameraPosition position;

	CameraUpdate(CameraPosition position) {
		this.position = position;
	}
}
