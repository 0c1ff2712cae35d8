// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Obfuscated GoogleMap. Keeps markers, circles, camera, map type and the my-location state in
 * memory; camera moves end at once and call the camera-change listener. Tests read the registered
 * listeners through the getters below and call them.
 */
public class c {

	public static final float MIN_ZOOM = 2.0f;
	public static final float MAX_ZOOM = 21.0f;

	private final List<Marker> markers = new ArrayList<Marker>();
	final List<Circle> circles = new ArrayList<Circle>();
	private int markerCount;

	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
	private int mapType = 1;
	private boolean myLocationEnabled;
	private Location myLocation;
	final UiSettings uiSettings = new UiSettings();

	private k infoWindowAdapter;
	private l onCameraChange;
	private m onInfoWindowClick;
	private n onMapClick;
	private o onMapLongClick;
	private p onMarkerClick;
	private q onMarkerDrag;

	c() {
	}

	/** getCameraPosition */
	public final CameraPosition b() {
		return camera;
	}

	/** getMapType */
	public final int e() {
		return mapType;
	}

	/** isMyLocationEnabled */
	public final boolean f() {
		return myLocationEnabled;
	}

	/** moveCamera; zoom is kept within MIN_ZOOM..MAX_ZOOM. */
	public final void a(CameraUpdate update) {
		CameraPosition pos = update.position;
		float zoom = Math.max(MIN_ZOOM, Math.min(c(), pos.zoom));
		camera = new CameraPosition(pos.target, zoom, pos.tilt, pos.bearing);
		if (onCameraChange != null) {
			onCameraChange.a(camera);
		}
	}

	/** animateCamera: ends at once, like moveCamera. */
	public final void b(CameraUpdate update) {
		a(update);
	}

	/** getMaxZoomLevel */
	public final float c() {
		return MAX_ZOOM;
	}

	/** setMapType */
	public final void a(int type) {
		mapType = type;
	}

	/** setMyLocationEnabled */
	public final void a(boolean enabled) {
		myLocationEnabled = enabled;
	}

	/** getUiSettings */
	public final z h() {
		return uiSettings;
	}

	/** getMyLocation: the location set by setMyLocation, null while the my-location layer is off. */
	public final Location g() {
		return myLocationEnabled ? myLocation : null;
	}

	/** clear: removes all markers and circles. */
	public final void d() {
		for (Marker marker : new ArrayList<Marker>(markers)) {
			marker.a();
		}
		for (Circle circle : new ArrayList<Circle>(circles)) {
			circle.a();
		}
		markers.clear();
		circles.clear();
	}

	/** addMarker */
	public final j a(MarkerOptions options) {
		j marker = new j(this, "m" + (markerCount++), options);
		markers.add(marker);
		return marker;
	}

	public final void a(k adapter) {
		infoWindowAdapter = adapter;
	}

	public final void a(l listener) {
		onCameraChange = listener;
	}

	public final void a(m listener) {
		onInfoWindowClick = listener;
	}

	public final void a(n listener) {
		onMapClick = listener;
	}

	public final void a(o listener) {
		onMapLongClick = listener;
	}

	public final void a(p listener) {
		onMarkerClick = listener;
	}

	public final void a(q listener) {
		onMarkerDrag = listener;
	}

	// ---- for tests ----

	/** Sets the location g() answers while the my-location layer is on (null by default). */
	public final void setMyLocation(Location location) {
		myLocation = location;
	}

	/** Markers on the map (not removed), in order of adding. */
	public final List<Marker> getMarkers() {
		List<Marker> result = new ArrayList<Marker>();
		for (Marker marker : markers) {
			if (!marker.isRemoved()) {
				result.add(marker);
			}
		}
		return result;
	}

	/** Circles on the map (not removed), in order of adding. */
	public final List<Circle> getCircles() {
		List<Circle> result = new ArrayList<Circle>();
		for (Circle circle : circles) {
			if (!circle.isRemoved()) {
				result.add(circle);
			}
		}
		return result;
	}

	public final k getInfoWindowAdapter() {
		return infoWindowAdapter;
	}

	public final m getOnInfoWindowClickListener() {
		return onInfoWindowClick;
	}

	public final n getOnMapClickListener() {
		return onMapClick;
	}

	public final o getOnMapLongClickListener() {
		return onMapLongClick;
	}

	public final p getOnMarkerClickListener() {
		return onMarkerClick;
	}

	public final q getOnMarkerDragListener() {
		return onMarkerDrag;
	}
}
