/*
 * Layer of PlacePOI markers on a Google map. Adding, updating or removing a POI first does its map
 * work and then changes the inherited list, and a new zoom range re-renders every marker icon. At
 * zoom factor 0 the icon is a small resource bitmap. At any other factor, one shared inflated view
 * with an icon and a delayed-task badge is drawn, then scaled down when the factor is below 1.
 * getByMarker finds the POI that owns a given marker by a linear scan.
 */
package com.fenvatro.gui.controls.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.BadgeTextView;
import com.fenvatro.gui.controls.ResizableImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Iterator;
import org.apache.commons.io.IOUtils;

public class PlacesLayer extends MapPOILayer {

	private ResizableImageView iconView;
	private BadgeTextView badge;

	@Override
	protected final Bitmap renderBitmap(MapPOI poi) {
		return renderPlaceBitmap((PlacePOI) poi);
	}

	public PlacePOI getByMarker(Marker marker) {
		
		// With a null marker, the scan returns the first POI whose marker is null, such as one
		// that is already detached.
		for (Iterator iterator = pois.iterator(); iterator.hasNext();) {
			PlacePOI poi = (PlacePOI) iterator.next();
			if (MarkerUtils.equals(marker, poi.getPlaceMarker())) {
				return poi;
			}
		}

		return null;
		
	}

	public PlacesLayer(Context context, GoogleMap map, ZoomRange range) {
		super(context, map, range);
	}

	@Override
	protected final View createView(Context context) {
		
		View v = LayoutInflater.from(context).inflate(R.layout.place_poi_view, null);
		iconView = (ResizableImageView) v.findViewById(R.id.iv_place);
		
		badge = new BadgeTextView(context, iconView);
		return v;
		
	}

	protected final Bitmap renderPlaceBitmap(PlacePOI poi) {
		
		PlaceInfo place = poi.getPlace();
		
		boolean has_delayed = place.delayed_task_count > 0;
		
		Bitmap b;
		
		if (zoomRange.factor == 0F) {
			
			int iconResId = has_delayed ? R.drawable.place_icon_delayed_small_zoom : R.drawable.place_icon_small_zoom;
			
			b = BitmapFactory.decodeResource(AppCore.getInstance().getContext().getResources(), iconResId);
			if (b == null) {
				InputStream is = AppCore.getInstance().getContext().getResources().openRawResource(iconResId);
				b = BitmapFactory.decodeStream(new BufferedInputStream(is));
				IOUtils.closeQuietly(is);
			}
			
		} else {
			
			// get icon
			int icon = NumberUtils.getDrawableId(place.icon);
			// NumberUtils.getDrawableId giving 0 falls back to the default place icon.
			if (icon == 0) {
				icon = R.drawable.place_icon_01_default;
			}
	    	// iconView and badge belong to the single shared view, so each render overwrites the
	    	// previous POI's icon and badge before drawing.
	    	iconView.setImageResource(icon);

	    	if (has_delayed) {
	    		((TextView)badge.getContentView()).setText(Integer.toString(place.delayed_task_count));
	    		badge.show(false);
	    	} else {
	    		badge.hide();
	    	}
			
			b = super.renderBitmap(poi);
			
			// factor
			if (zoomRange.factor < 1F) {
				
			    // A factor below 1 shrinks the bitmap: 0.5 turns an 80x100 render into 40x50,
			    // while factors of 1 or more keep the rendered size. The unscaled bitmap is
			    // recycled once the scaled copy exists.
			    Matrix m = new Matrix();
			    m.postScale(zoomRange.factor, zoomRange.factor);
				
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, false);
				b.recycle();
				b = b2;
				
			}
			
		}
		
		return b;
		
	}

	@Override
	public void setZoomRange(ZoomRange zoomRange) {
		
		super.setZoomRange(zoomRange);
		
		// Each POI gets only the icon flag, so its update re-renders the icon and alpha but leaves
		// its position alone.
		for (Iterator iterator = pois.iterator(); iterator.hasNext();) {
			
			PlacePOI poi = (PlacePOI) iterator.next();

			poi.invalidate(PlacePOI.FLAG_ICON_UPDATED);
			poi.update(map, this);
			
		}
		
	}

	@Override
	public void add(MapPOI poi) {
		add((PlacePOI)poi);
	}
	
	@Override
	public void remove(MapPOI poi) {
		remove((PlacePOI)poi);
	}

	@Override
	public void update(MapPOI poi) {
		update((PlacePOI)poi);
	}

	public void add(PlacePOI poi) {
		// attach runs before the list add, so an exception from a null bitmap leaves the list
		// unchanged.
		poi.attach(map, this);
		super.add(poi);
	}

	public void update(PlacePOI poi) {
		poi.update(map, this);
		super.update(poi);
	}

	public void remove(PlacePOI poi) {
		poi.detach();
		super.remove(poi);
	}

	@Override
	public void clear() {

		for (Iterator iterator = pois.iterator(); iterator.hasNext();) {
			PlacePOI poi = (PlacePOI) iterator.next();
			poi.detach();
		}
		// map.clear() runs after each POI has been detached, then the list is emptied.
		map.clear();
		super.clear();
		
	}

}
