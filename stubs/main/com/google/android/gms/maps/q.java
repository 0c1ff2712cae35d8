// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

/** OnMarkerDragListener: a() drag start, a(j) drag end. */
public interface q {
	void a();

	void a(com.google.android.gms.maps.model.j marker);
}
