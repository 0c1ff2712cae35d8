// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

public final class Circle {

	private LatLng center;
	private final int strokeColor;
	private final int fillColor;
	private boolean removed;

	public Circle(CircleOptions options) {
		this.center = options.center;
		this.strokeColor = options.strokeColor;
		this.fillColor = options.fillColor;
	}

	public void remove() {
		removed = true;
	}

	public void setCenter(LatLng center) {
		this.center = center;
	}

	// ---- for tests ----

	public LatLng getCenter() {
		return center;
	}

	public int getStrokeColor() {
		return strokeColor;
	}

	public int getFillColor() {
		return fillColor;
	}

	public boolean isRemoved() {
		return removed;
	}
}
