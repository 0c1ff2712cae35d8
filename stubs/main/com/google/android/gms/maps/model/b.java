// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

/** Obfuscated BitmapDescriptorFactory. */
public final class b {

	private b() {
	}

	/** defaultMarker */
	public static BitmapDescriptor a() {
		return new BitmapDescriptor(null);
	}
}
