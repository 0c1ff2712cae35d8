// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;

/** OnInfoWindowClickListener. */
public interface m {
	void a(Marker marker);
}
