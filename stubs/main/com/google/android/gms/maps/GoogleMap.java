// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/** The plain-named members; state and obfuscated members are in c. */
public final class GoogleMap extends c {

	public GoogleMap() {
	}

	public CameraPosition getCameraPosition() {
		return b();
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int type) {
		a(type);
	}

	public Marker addMarker(MarkerOptions options) {
		return a(options);
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		circles.add(circle);
		return circle;
	}
}
