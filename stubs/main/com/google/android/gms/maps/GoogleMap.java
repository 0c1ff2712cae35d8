// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps markers, circles, camera, map type and the my-location state in memory; camera moves end
 * at once and call the camera-change listener. Tests read the registered listeners through the
 * getters below and call them.
 */
public final class GoogleMap {

	public static final float MIN_ZOOM = 2.0f;
	public static final float MAX_ZOOM = 21.0f;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Circle> circles = new ArrayList<Circle>();
	private int markerCount;

	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
	private int mapType = 1;
	private boolean myLocationEnabled;
	private Location myLocation;
	private final UiSettings uiSettings = new UiSettings();

	private k infoWindowAdapter;
	private l onCameraChange;
	private m onInfoWindowClick;
	private n onMapClick;
	private o onMapLongClick;
	private p onMarkerClick;
	private q onMarkerDrag;

	public GoogleMap() {
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public int getMapType() {
		return mapType;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** Zoom is kept within MIN_ZOOM..MAX_ZOOM. */
	public void moveCamera(CameraUpdate update) {
		CameraPosition pos = update.position;
		float zoom = Math.max(MIN_ZOOM, Math.min(getMaxZoomLevel(), pos.zoom));
		camera = new CameraPosition(pos.target, zoom, pos.tilt, pos.bearing);
		if (onCameraChange != null) {
			onCameraChange.a(camera);
		}
	}

	/** Ends at once, like moveCamera. */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** The location set by setMyLocation, null while the my-location layer is off. */
	public Location getMyLocation() {
		// Gives null while the layer is off. The real map throws IllegalStateException in that
		// case.
		return myLocationEnabled ? myLocation : null;
	}

	/** Removes all markers and circles. */
	public void clear() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.remove();
		}
		for (Circle circle : new ArrayList<Circle>(circles)) {
			circle.remove();
		}
		markers.clear();
		circles.clear();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + (markerCount++), options);
		markers.add(marker);
		return marker;
	}

	public Circle addCircle(CircleOptions options) {
		Circle circle = new Circle(options);
		circles.add(circle);
		return circle;
	}

	public void setInfoWindowAdapter(k adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnCameraChangeListener(l listener) {
		onCameraChange = listener;
	}

	public void setOnInfoWindowClickListener(m listener) {
		onInfoWindowClick = listener;
	}

	public void setOnMapClickListener(n listener) {
		onMapClick = listener;
	}

	public void setOnMapLongClickListener(o listener) {
		onMapLongClick = listener;
	}

	public void setOnMarkerClickListener(p listener) {
		onMarkerClick = listener;
	}

	public void setOnMarkerDragListener(q listener) {
		onMarkerDrag = listener;
	}

	// ---- for tests ----

	/** Sets the location getMyLocation() answers while the my-location layer is on (null by default). */
	public void setMyLocation(Location location) {
		myLocation = location;
	}

	/** Markers on the map (not removed), in order of adding. */
	public List<Marker> getMarkers() {
		List<Marker> result = new ArrayList<Marker>();
		for (Marker marker : markers) {
			if (!marker.isRemoved()) {
				result.add(marker);
			}
		}
		return result;
	}

	/** Circles on the map (not removed), in order of adding. */
	public List<Circle> getCircles() {
		List<Circle> result = new ArrayList<Circle>();
		for (Circle circle : circles) {
			if (!circle.isRemoved()) {
				result.add(circle);
			}
		}
		return result;
	}

	public k getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	public m getOnInfoWindowClickListener() {
		return onInfoWindowClick;
	}

	public n getOnMapClickListener() {
		return onMapClick;
	}

	public o getOnMapLongClickListener() {
		return onMapLongClick;
	}

	public p getOnMarkerClickListener() {
		return onMarkerClick;
	}

	public q getOnMarkerDragListener() {
		return onMarkerDrag;
	}
}
