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

	public CircleOptions strokeColor(int color) {
		this.strokeColor = color;
		return this;
	}

	public CircleOptions fillColor(int color) {
		this.fillColor = color;
		return this;
	}
}
