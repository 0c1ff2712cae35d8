// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

/** Obfuscated Marker: the class of every marker the map stand-in makes. */
public final class j extends Marker {

	public j(com.google.android.gms.maps.c map, String id, MarkerOptions options) {
		super(map, id, options);
	}
}
