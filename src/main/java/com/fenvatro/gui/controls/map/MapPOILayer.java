/*
 * Base for a map layer that holds a list of POIs, a zoom range and one template view built by the
 * subclass. renderBitmap draws that view into a new bitmap for use as a marker icon, and
 * subclasses add map work around the list operations.
 */
package com.fenvatro.gui.controls.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;

public abstract class MapPOILayer {
	
	protected GoogleMap map;
	protected ZoomRange zoomRange;
	protected ArrayList pois = new ArrayList();

	protected View view;

	protected abstract View createView(Context context);

	protected MapPOILayer(Context context, GoogleMap map, ZoomRange zoomRange) {
		this.map = map;
		// createView runs inside this constructor, before zoomRange is set and before any subclass
		// field initialisers run, so an override must not depend on either.
		this.view = createView(context);
		this.zoomRange = zoomRange;
	}

	/**
	 * Renders poi view into bitmap
	 */
	protected Bitmap renderBitmap(MapPOI poi) {
		
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// measure(0, 0) passes unspecified specs, so the view takes its natural wrap-content size,
		// and that size becomes the bitmap's width and height.
		view.measure(0, 0);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
        Bitmap b =  Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
	}
	
	public void setZoomRange(ZoomRange zoomRange) {
		this.zoomRange = zoomRange;
	}
	
	public ZoomRange getZoomRange() {
		return zoomRange; 
	}

	public void add(MapPOI poi) {
		pois.add(poi);
	}

	public void update(MapPOI poi) {
	}

	public void remove(MapPOI poi) {
		pois.remove(poi);
	}
	
	public void clear() {
		pois.clear();
	}

}
