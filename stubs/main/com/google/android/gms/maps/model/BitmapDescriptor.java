// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker image; a null bitmap stands for the default marker. */
public final class BitmapDescriptor {

	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
