// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

/** The target must not be null; the bearing is kept in 0..360, as the real class does. */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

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

	public static final class Builder {

		private LatLng target;
		private float zoom;
		private float tilt;
		private float bearing;

		public Builder() {
		}

		public Builder(CameraPosition previous) {
			this.target = previous.target;
			this.zoom = previous.zoom;
			this.tilt = previous.tilt;
			this.bearing = previous.bearing;
		}

		public Builder target(LatLng location) {
			this.target = location;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder tilt(float tilt) {
			this.tilt = tilt;
			return this;
		}

		public Builder bearing(float bearing) {
			this.bearing = bearing;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(target, zoom, tilt, bearing);
		}
	}
}
