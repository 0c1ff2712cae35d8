/*
 * Contract for a map item that a layer attaches, updates and detaches.
 */
package com.fenvatro.gui.controls.map;

import com.google.android.gms.maps.GoogleMap;

public interface MapPOI {

	void attach(GoogleMap map, MapPOILayer layer);
	void update(GoogleMap map, MapPOILayer layer);
	void detach();

}
