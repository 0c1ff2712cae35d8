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

	/** position */
	public MarkerOptions a(LatLng position) {
		return position(position);
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	/** icon */
	public MarkerOptions a(BitmapDescriptor icon) {
		return icon(icon);
	}

	/** alpha */
	public MarkerOptions a(float alpha) {
		this.alpha = alpha;
		return this;
	}

	/** draggable (the app's call lost its argument; sets draggable). */
	public MarkerOptions c() {
		this.draggable = true;
		return this;
	}
}
