// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

/** Obfuscated CameraPosition.Builder. */
public class c {

	private LatLng target;
	private float zoom;
	private float tilt;
	private float bearing;

	public c() {
	}

	public c(CameraPosition previous) {
		this.target = previous.target;
		this.zoom = previous.zoom;
		this.tilt = previous.tilt;
		this.bearing = previous.bearing;
	}

	/** target */
	public final c a(LatLng location) {
		this.target = location;
		return this;
	}

	/** zoom */
	public final c a(float zoom) {
		this.zoom = zoom;
		return this;
	}

	/** tilt */
	public final c b(float tilt) {
		this.tilt = tilt;
		return this;
	}

	/** bearing */
	public final c c(float bearing) {
		this.bearing = bearing;
		return this;
	}

	/** build */
	public final CameraPosition a() {
		return new CameraPosition(target, zoom, tilt, bearing);
	}
}
