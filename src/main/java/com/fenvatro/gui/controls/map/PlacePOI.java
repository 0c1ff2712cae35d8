/*
 * Map item for one place. attach asks the layer for an icon bitmap and adds a marker and a circle
 * at the place's coordinates. update redoes only the parts flagged through invalidate, then clears
 * the flags, and detach removes both map objects. The generic MapPOI methods cast the layer to
 * PlacesLayer, so any other layer type throws ClassCastException. update uses the marker and
 * circle, so attach must run first.
 */
package com.fenvatro.gui.controls.map;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.fenvatro.common.model.PlaceInfo;

public class PlacePOI implements MapPOI {

	public static final int FLAG_ICON_UPDATED = (1<<0);
	public static final int FLAG_POSITION_UPDATED = (1<<1);
	/**
	 * Both bits are set, so a plain invalidate() makes the next update redo both the icon and the
	 * position.
	 */
	public static final int FLAG_UPDATED = (FLAG_ICON_UPDATED | FLAG_POSITION_UPDATED);
	
	public static final float TREE_BASE_CIRCLE_RADIUS = 0.8F;

	private PlaceInfo place;
	private Marker marker;
	private Circle circle;
	
	/**
	 * Bit set of pending changes, read by update and reset to 0 once update has applied them.
	 */
	private int flags = 0;

	@Override
	public void attach(GoogleMap map, MapPOILayer layer) {
		attach(map, (PlacesLayer) layer);
	}

	@Override
	public void update(GoogleMap map, MapPOILayer layer) {
		update(map, (PlacesLayer) layer);
	}
	
	public PlaceInfo getPlace() {
		return place;
	}

	public Marker getPlaceMarker() {
		return marker;
	}
	
	public PlacePOI(PlaceInfo place) {
		this.place = place;
	}

	public void invalidate() {
		invalidate(FLAG_UPDATED);
	}

	public void invalidate(int what) {
		flags |= what;
	}

	public void setValid() {
		flags = 0;
	}

	public void attach(GoogleMap map, PlacesLayer layer) {
		
		Bitmap b = layer.renderPlaceBitmap(this);
		// A null bitmap stops attach before any marker or circle reaches the map.
		if (b == null) {
			throw new RuntimeException("Bitmap is null");
		}

		MarkerOptions marker_options = new MarkerOptions()
				.c()
				.position(new LatLng(place.latitude, place.longitude))
				.icon(BitmapDescriptorFactory.fromBitmap(b));
		
		// A zoom factor of 0 selects the small-zoom icon and an alpha of 0.5, any other factor an
		// alpha of 1.
		if (layer.getZoomRange().factor == 0F) {
			marker_options.alpha(0.5F);
		} else {
			marker_options.alpha(1F);
		}

		marker = map.addMarker(marker_options);
		
		// add circle
		circle = map.addCircle(new CircleOptions()
			.center(new LatLng(place.latitude, place.longitude))
			.b()
			.c()
			.strokeColor(Color.parseColor("#800474A6"))
			.fillColor(Color.parseColor("#604798C3"))
			);
		
	}

	public void update(GoogleMap map, PlacesLayer layer) {
		
		// icon was updated
		if ((flags & FLAG_ICON_UPDATED) != 0) {
			
			Bitmap b = layer.renderPlaceBitmap(this);
			if (b == null) {
				throw new RuntimeException("Bitmap is null");
			}
			
			marker.setIcon(BitmapDescriptorFactory.fromBitmap(b));
			
			// Same alpha rule as attach, so a re-rendered icon keeps matching the layer's current
			// zoom factor.
			if (layer.getZoomRange().factor == 0F) {
				marker.setAlpha(0.5F);
			} else {
				marker.setAlpha(1F);
			}
			
		}

		// map position was updated
		if ((flags & FLAG_POSITION_UPDATED) != 0) {
			
			marker.setPosition(new LatLng(place.latitude, place.longitude));
		
			circle.setCenter(new LatLng(place.latitude, place.longitude));
			
		}

		// The flags are reset even when none were set, so a second update with no invalidate in
		// between changes nothing.
		setValid();
	}
	
	@Override
	public void detach() {
		
		// The null checks let detach run twice, or before attach, without error.
		if (marker != null) {
			marker.remove();
			marker = null;
		}
		if (circle != null) {
			circle.remove();
			circle = null;
		}
		
	}
	
}
