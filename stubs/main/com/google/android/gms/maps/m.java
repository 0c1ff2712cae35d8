// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

/** OnInfoWindowClickListener. */
public interface m {
	void a(com.google.android.gms.maps.model.j marker);
}
