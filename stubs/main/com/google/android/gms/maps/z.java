// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

/** Obfuscated UiSettings. */
public class z {

	z() {
	}

	/** setMyLocationButtonEnabled */
	public final void a(boolean enabled) {
	}
}
