// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** OnMapLongClickListener. */
public interface o {
	void a(LatLng position);
}
