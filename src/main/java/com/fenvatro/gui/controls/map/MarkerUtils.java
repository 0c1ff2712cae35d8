/*
 * Null-aware marker comparison: two nulls match, a single null never does, and two markers match
 * when their ids are equal.
 */
package com.fenvatro.gui.controls.map;

import com.google.android.gms.maps.model.Marker;

import org.apache.commons.lang.StringUtils;

public class MarkerUtils {

	// full equality
	static public boolean equals(Marker marker1, Marker marker2) {
		
		if (marker1 == null && marker2 == null) {
			return true;
		}

		if (marker1 != null && marker2 != null) {
			return StringUtils.equals(marker1.getId(), marker2.getId());
		}

		return false;

	}

}
