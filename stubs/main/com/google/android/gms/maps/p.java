// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

/** OnMarkerClickListener (marker parameter dropped); true consumes the click. */
public interface p {
	boolean a();
}
