/*
 * Zoom band with optional bounds and an icon scale factor. isIn excludes both ends, and a null
 * bound is open: with min 10, zoom 10 is rejected and 10.5 is accepted.
 */
package com.fenvatro.gui.controls.map;

public class ZoomRange {

	public final Float min;
	public final Float max;
	public final float factor;

	public ZoomRange(Float min, Float max, float factor) {

		super();
		this.min = min;
		this.max = max;
		this.factor = factor;
	
	}
	
	public boolean isIn(float zoom) {
		
		if (min != null && zoom <= min) {
			return false; 
		}

		if (max != null && zoom >= max) {
			return false; 
		}
		
		return true;
	}

	@Override
	public final String toString() {
		return "min:" + min + ", max:" + max;
	}
	
}
