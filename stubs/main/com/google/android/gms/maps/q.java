// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

/** OnMarkerDragListener: a() drag start, a(Marker) drag end. */
public interface q {
	void a();

	void a(Marker marker);
}
