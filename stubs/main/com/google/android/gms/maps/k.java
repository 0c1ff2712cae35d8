// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import android.view.View;

/** InfoWindowAdapter: getInfoContents. */
public interface k {
	View a(com.google.android.gms.maps.model.j marker);
}
