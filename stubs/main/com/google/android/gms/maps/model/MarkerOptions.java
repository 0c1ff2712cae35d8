// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	LatLng position;
	BitmapDescriptor icon;
	float alpha = 1.0f;
	boolean draggable;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions alpha(float alpha) {
		this.alpha = alpha;
		return this;
	}

	/** draggable (the app's call lost its argument; sets draggable). */
	public MarkerOptions c() {
		this.draggable = true;
		return this;
	}
}
