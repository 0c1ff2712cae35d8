// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

public final class CircleOptions {

	LatLng center;
	int strokeColor = 0xff000000;
	int fillColor;

	public CircleOptions() {
	}

	public CircleOptions center(LatLng center) {
		this.center = center;
		return this;
	}

	/** The app's call lost its argument; does nothing. */
	public CircleOptions b() {
		return this;
	}

	/** The app's call lost its argument; does nothing. */
	public CircleOptions c() {
		return this;
	}

	/** strokeColor */
	public CircleOptions a(int color) {
		this.strokeColor = color;
		return this;
	}

	/** fillColor */
	public CircleOptions b(int color) {
		this.fillColor = color;
		return this;
	}
}
