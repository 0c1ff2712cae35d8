// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

/** The target must not be null; the bearing is kept in 0..360, as the real class does. */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;
	/** Obfuscated target. */
	public final LatLng b;
	/** Obfuscated zoom. */
	public final float c_3;
	/** Obfuscated tilt. */
	public final float d_3;
	/** Obfuscated bearing. */
	public final float e_3;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		if (target == null) {
			throw new NullPointerException("null camera target");
		}
		if (bearing <= 0.0f) {
			bearing = bearing % 360.0f + 360.0f;
		}
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing % 360.0f;
		this.b = target;
		this.c_3 = zoom;
		this.d_3 = tilt;
		this.e_3 = this.bearing;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CameraPosition)) {
			return false;
		}
		CameraPosition other = (CameraPosition) o;
		return target.equals(other.target) && Float.compare(zoom, other.zoom) == 0
				&& Float.compare(tilt, other.tilt) == 0 && Float.compare(bearing, other.bearing) == 0;
	}

	@Override
	public int hashCode() {
		return ((target.hashCode() * 31 + Float.hashCode(zoom)) * 31 + Float.hashCode(tilt)) * 31 + Float.hashCode(bearing);
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
	}

	public static final class Builder extends c {

		public Builder() {
		}

		public Builder(CameraPosition previous) {
			super(previous);
		}

		public Builder target(LatLng location) {
			a(location);
			return this;
		}

		public CameraPosition build() {
			return a();
		}
	}
}
