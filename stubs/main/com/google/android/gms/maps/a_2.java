// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Obfuscated CameraUpdate. */
public final class a_2 extends CameraUpdate {

	a_2(CameraPosition position) {
		super(position);
	}
}
