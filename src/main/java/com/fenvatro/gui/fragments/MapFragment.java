/*
 * Shows every stored place on a Google map and lets the user pan, switch map type, toggle the
 * my-location layer and add a place at the screen centre. onActivityCreated wires the map
 * listeners and builds a PlacesLayer, then restores the camera from the instance Bundle, from
 * persistent preferences, or from defaults, in that order. reload() fills the layer from PlaceDao
 * and, if setPlaceId was called, centres once on that place. The camera state is written back to
 * the Bundle in onSaveInstanceState and to preferences in onDestroyView. The host activity must
 * implement ZoomCallback.
 */
package com.fenvatro.gui.fragments;

import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.helpers.PreferenceStore;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.utils.BundleStateStore;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.controls.map.PlacePOI;
import com.fenvatro.gui.controls.map.PlacesLayer;
import com.fenvatro.gui.controls.map.ZoomRange;
import com.fenvatro.gui.fragments.base.SherlockMapFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MapFragment extends SherlockMapFragment implements Reloadable {

	private UUID placeId;

	/**
	 * The current range starts as the first list entry and is the one PlacesLayer is built with;
	 * selectZoomRange replaces it.
	 */
	ZoomRange currentZoomRange;
	/**
	 * Order matters: selectZoomRange takes the first range, other than the current one, that
	 * accepts the zoom.
	 */
	ArrayList zoomRanges;
	PlacesLayer placesLayer;
	/**
	 * Holds at most one marker; removeNewPlaceMarker hides its info window, removes it and clears
	 * the field so a second call does nothing.
	 */
	Marker newPlaceMarker;

	public MapFragment()
	{
		this.zoomRanges = new ArrayList();
		this.zoomRanges.add(new ZoomRange(null, 15.6f, 0f));
		this.zoomRanges.add(new ZoomRange(15.5f, 17.1f, 0.5f));
		this.zoomRanges.add(new ZoomRange(17f, null, 1f));

		this.currentZoomRange = (ZoomRange) this.zoomRanges.get(0);
	}

	/**
	 * Takes effect only if set before the next reload(); onPause clears it, and onResume consumes
	 * it through reload().
	 */
	public final void setPlaceId(UUID placeId) {
		this.placeId = placeId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The hosting activity must implement ZoomCallback; any other host fails fast here,
		// before the map is touched.
		if (!(getActivity() instanceof ZoomCallback)) {
			throw new IllegalStateException(getActivity().getClass()
					.getSimpleName()
					+ " activity should implement ZoomCallback");
		}
		listener = (ZoomCallback) getActivity();

		// Any failure while setting up the map shows the error and finishes the host activity
		// instead of leaving a half-configured map.
		try {
			this.map = getMap();
			// When getMap() returns null, nothing is wired and placesLayer stays null, so reload()
			// and the menu actions quietly do nothing.
			if (this.map != null) {
				this.placesLayer = new PlacesLayer(getActivity(), this.map, this.currentZoomRange);

				this.map.setOnMapClickListener(mapClickListener);
				this.map.setOnMapLongClickListener(mapLongClickListener);
				this.map.setOnMarkerClickListener(markerClickListener);
				this.map.setOnInfoWindowClickListener(infoWindowClickListener);
				this.map.setOnMarkerDragListener(markerDragListener);
				this.map.setInfoWindowAdapter(infoWindowAdapter);
				this.map.setOnCameraChangeListener(cameraChangeListener);

				UiSettings settings = this.map.getUiSettings();
				settings.b();
				settings.a();
				settings.c();
				settings.d();
				settings.e();
				settings.f();

				if (savedInstanceState != null) {
					restoreCameraState(map, new BundleStateStore(
							savedInstanceState));
				} else {
					PreferenceStore storage = AppCore.getInstance()
							.getStorage();
					// A stored "map_type" key is the test for whether an earlier camera state
					// exists in preferences.
					if (storage.contains("map_type")) {
						restoreCameraState(map, storage);
					} else {

						// default zoom and settings
						this.map.setMapType(4);
						setMyLocationEnabled(this.map, true);
						// getCameraUpdate may return null, and the camera is then left where the
						// map put it.
						CameraUpdate cameraUpdate = getCameraUpdate(this.map);
						if (cameraUpdate != null) {
							this.map.moveCamera(cameraUpdate);
						}

					}
				}

			}

		} catch (Throwable t) {
			com.fenvatro.gui.controls.MessageBox.showAndFinishActivity(t, getActivity());
		}

	}

	void removeNewPlaceMarker() {
		if (newPlaceMarker != null) {
			newPlaceMarker.hideInfoWindow();
			newPlaceMarker.remove();
			newPlaceMarker = null;
		}
	}

	// Switches to another zoom range containing the given zoom; returns true if the range changed
	boolean selectZoomRange(float zoom) {
		// While the current range still accepts the zoom it is kept, so the call returns false; if
		// no other range accepts the zoom, the current one is also kept.
		if (currentZoomRange != null && currentZoomRange.isIn(zoom)) {
			return false;
		}
		for (Object item : zoomRanges) {
			ZoomRange range = (ZoomRange) item;
			if (range != currentZoomRange && range.isIn(zoom)) {
				currentZoomRange = range;
				return true;
			}
		}
		return false;
	}

	private boolean firstResume = true;

	@Override
	public void onResume() {
		super.onResume();
		try {
			// The location provider is checked once per fragment instance, not on every resume.
			if (firstResume) {
				firstResume = false;
				AppCore.getInstance().getLocationHelper().checkProviderEnabled();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			MessageBox.show(t);
		}
		// Invalidating the menu after reload makes onPrepareOptionsMenu choose the GPS icon from
		// the map's current my-location state.
		reload();
		getSherlockActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void reload() {
		try {
			if (map != null && this.placesLayer != null) {

				// The layer is rebuilt from the database on every resume and on the activity's
				// delayed refresh, so places added or edited elsewhere show up on the map.
				this.placesLayer.clear();

				List<PlaceInfo> places = PlaceDao
						.getPlacesSorted(null);

				for (PlaceInfo place : places) {
					this.placesLayer.add(new PlacePOI(place));
				}

				// The pending id is consumed on the first reload whether or not a matching place
				// is found, so later reloads don't re-centre the camera.
				if (placeId != null) {
					PlaceInfo hotplace = null;
					for (PlaceInfo p : places)
						if (placeId.equals(p.id)) {
							hotplace = p;
							break;
						}
					placeId = null;
					if (hotplace != null) {
						zoomToPosition(this.map, hotplace.latitude,
								hotplace.longitude);
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			MessageBox.show(t);
		}
	}

	// Centers the camera on the position; keeps a closer zoom than 18, otherwise zooms to 18 or the map's limit
	private void zoomToPosition(GoogleMap googleMap, double latitude, double longitude) {
		CameraPosition position = googleMap.getCameraPosition();
		CameraPosition.Builder builder = new CameraPosition.Builder(position);
		builder.target(new LatLng(latitude, longitude));
		// Example: at zoom 19 the zoom stays 19; at zoom 12 with a max of 21 it becomes 18; at
		// zoom 12 with a max of 17 it becomes 17.
		if (position.zoom > 18.0F) {
			builder.zoom(position.zoom);
		} else if (googleMap.getMaxZoomLevel() < 18.0F) {
			builder.zoom(googleMap.getMaxZoomLevel());
		} else {
			builder.zoom(18.0F);
		}
		CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(builder.build());
		if (cameraUpdate != null) {
			googleMap.moveCamera(cameraUpdate);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops a centring request that the last reload didn't consume.
		placeId = null;
	}

	@Override
	public void onDestroyView() {
		listener = null;
		// The state saved here is what onActivityCreated reads when there is no instance Bundle.
		PreferenceStore storage = AppCore.getInstance().getStorage();
		saveCameraState(this.map, storage);
		storage.commit();
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Camera state goes into the Bundle as well, so a recreated fragment takes it ahead of the
		// persistent preferences.
		if (outState != null) {
			saveCameraState(this.map, new BundleStateStore(outState));
		}
	}



	// ---------- menu ---------------
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.map_fragment_menu, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem gpsItem = menu.findItem(R.id.menu_map_gps);
		// With no map the icon shows GPS as off.
		boolean gpsOn = false;
		GoogleMap googleMap = this.map; 
		if (googleMap != null){
			gpsOn = googleMap.isMyLocationEnabled();
		}
		if (gpsOn) {
			gpsItem.setIcon(R.drawable.menu_map_gps);
		} else {
			gpsItem.setIcon(R.drawable.menu_map_gps_off);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {

		// Map types 1 to 4 map to normal, satellite, terrain and hybrid.
		case R.id.menu_map_type_normal:
			setMapType(map, 1);
			return true;
		case R.id.menu_map_type_satellite:
			setMapType(map, 2);
			return true;
		case R.id.menu_map_type_terrain:
			setMapType(map, 3);
			return true;
		case R.id.menu_map_type_hybrid:
			setMapType(map, 4);
			return true;
		case R.id.menu_map_reset_rotation_tilt: {
			GoogleMap googleMap = this.map;
			if (googleMap != null) {

				CameraPosition cameraPosition = googleMap.getCameraPosition();
				// The builder keeps the current target and zoom, so only bearing and tilt are
				// reset, and the change is animated.
				CameraPosition.Builder builder = new CameraPosition.Builder(cameraPosition); 
				
				builder.bearing(0f);
				builder.tilt(0f);
				CameraUpdate cameraUpdate = CameraUpdateFactory
						.newCameraPosition(builder.build());
				googleMap.animateCamera(cameraUpdate);

			}
			return true;
		}
		case R.id.menu_map_gps_on:
			setMyLocationEnabled(map, true);
			// Refreshes the menu so the GPS icon matches the new state.
			getSherlockActivity().supportInvalidateOptionsMenu();
			return true;
		case R.id.menu_map_gps_off:
			setMyLocationEnabled(map, false);
			getSherlockActivity().supportInvalidateOptionsMenu();
			return true;

		case R.id.menu_place_add:
			if (map != null) {
				// The new place goes at the camera target, the point in the centre of the map
				// view.
				com.fenvatro.gui.fragments.PlaceEditFragment
						.addPlaceAt(map.getCameraPosition().target);
			}
			return true;
			
		}

		// Items not handled here return false so other handlers can take them.
		return false;
	}


	/**
	 * Package-visible and null until onActivityCreated, and stays null when getMap() returned
	 * none.
	 */
	GoogleMap map;
	private ZoomCallback listener;

    //--------------------------------------------------------------------
    // events

    private com.google.android.gms.maps.n mapClickListener = new MapInitListener(this);

    /**
     * Each handler is created with this fragment at construction time, and onActivityCreated
     * registers them on the map.
     */
    private com.google.android.gms.maps.o mapLongClickListener = new MapLongClickListener(this);

    private com.google.android.gms.maps.p markerClickListener = new MapClickListener(this);

    private com.google.android.gms.maps.m infoWindowClickListener = new InfoWindowClickListener(this);

    private com.google.android.gms.maps.q markerDragListener = new MarkerDragListener(this);

    private com.google.android.gms.maps.k infoWindowAdapter = new InfoWindowAdapter(this);

    private com.google.android.gms.maps.l cameraChangeListener = new CameraChangeListener(this);
}
