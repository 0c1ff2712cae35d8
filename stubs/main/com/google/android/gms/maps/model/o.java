// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model;

import android.os.Parcel;

/** Reads a Tile as Tile.writeToParcel wrote it. */
public final class o {

	public static Tile a(Parcel in) {
		int width = in.readInt();
		int height = in.readInt();
		byte[] data = in.createByteArray();
		return new Tile(width, height, data);
	}
}
