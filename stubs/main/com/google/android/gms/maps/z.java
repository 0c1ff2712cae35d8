// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

/** Obfuscated UiSettings. */
public class z {

	boolean myLocationButtonEnabled = true;

	z() {
	}

	/** setMyLocationButtonEnabled */
	public final void a(boolean enabled) {
		this.myLocationButtonEnabled = enabled;
	}

	public final boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}
}
