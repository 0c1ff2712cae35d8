// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

/** InfoWindowAdapter: getInfoContents. */
public interface k {
	View a(Marker marker);
}
