// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Obfuscated CameraUpdateFactory. */
public final class b {

	private b() {
	}

	/** newCameraPosition */
	public static a_2 a(CameraPosition position) {
		return new a_2(position);
	}
}
