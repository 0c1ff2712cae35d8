// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.k;

/**
 * A marker kept by the map stand-in. Showing the info window asks the map's
 * info-window adapter for the content view; the window counts as shown when it gives one, and
 * showing it hides any other marker's window.
 */
public final class Marker {

	private final GoogleMap map;
	private final String id;
	private LatLng position;
	private BitmapDescriptor icon;
	private float alpha;
	private final boolean draggable;
	private boolean infoWindowShown;
	private View infoContents;
	private boolean removed;

	public Marker(GoogleMap map, String id, MarkerOptions options) {
		this.map = map;
		this.id = id;
		this.position = options.position;
		this.icon = options.icon;
		this.alpha = options.alpha;
		this.draggable = options.draggable;
	}

	public String getId() {
		return id;
	}

	public void remove() {
		hideInfoWindow();
		removed = true;
	}

	public LatLng getPosition() {
		return position;
	}

	public void showInfoWindow() {
		if (removed) {
			return;
		}
		for (Marker other : map.getMarkers()) {
			if (other != this) {
				other.hideInfoWindow();
			}
		}
		k adapter = map.getInfoWindowAdapter();
		infoContents = adapter != null ? adapter.a(this) : null;
		infoWindowShown = infoContents != null;
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
		infoContents = null;
	}

	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	// ---- for tests ----

	/** Null stands for the default marker. */
	public BitmapDescriptor getIcon() {
		return icon;
	}

	public float getAlpha() {
		return alpha;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** The view the info-window adapter gave when the window was last shown; null when hidden. */
	public View getInfoContents() {
		return infoContents;
	}

	public boolean isRemoved() {
		return removed;
	}
}
