// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.k;

/**
 * A marker kept by the map stand-in (every marker is a j). Showing the info window asks the map's
 * info-window adapter for the content view; the window counts as shown when it gives one, and
 * showing it hides any other marker's window.
 */
public class Marker {

	private final com.google.android.gms.maps.c map;
	private final String id;
	private LatLng position;
	private BitmapDescriptor icon;
	private float alpha;
	private final boolean draggable;
	private boolean infoWindowShown;
	private View infoContents;
	private boolean removed;

	Marker(com.google.android.gms.maps.c map, String id, MarkerOptions options) {
		this.map = map;
		this.id = id;
		this.position = options.position;
		this.icon = options.icon;
		this.alpha = options.alpha;
		this.draggable = options.draggable;
	}

	/** getId */
	public final String b() {
		return id;
	}

	/** remove */
	public final void a() {
		e();
		removed = true;
	}

	/** getPosition */
	public final LatLng c() {
		return position;
	}

	/** showInfoWindow */
	public final void d() {
		if (removed) {
			return;
		}
		for (Marker other : map.getMarkers()) {
			if (other != this) {
				other.e();
			}
		}
		k adapter = map.getInfoWindowAdapter();
		infoContents = adapter != null ? adapter.a((j) this) : null;
		infoWindowShown = infoContents != null;
	}

	/** hideInfoWindow */
	public final void e() {
		infoWindowShown = false;
		infoContents = null;
	}

	/** alpha */
	public final void a(float alpha) {
		this.alpha = alpha;
	}

	public final void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public final void setPosition(LatLng position) {
		this.position = position;
	}

	// ---- for tests ----

	/** Null stands for the default marker. */
	public final BitmapDescriptor getIcon() {
		return icon;
	}

	public final float getAlpha() {
		return alpha;
	}

	public final boolean isDraggable() {
		return draggable;
	}

	public final boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** The view the info-window adapter gave when the window was last shown; null when hidden. */
	public final View getInfoContents() {
		return infoContents;
	}

	public final boolean isRemoved() {
		return removed;
	}
}
