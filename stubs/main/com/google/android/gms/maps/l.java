// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** OnCameraChangeListener. */
public interface l {
	void a(CameraPosition position);
}
