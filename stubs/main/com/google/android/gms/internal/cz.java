// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.internal;

import android.os.Parcel;

/** Writes a dh.a to a parcel. */
public final class cz {

	public cz() {
	}

	static void a(dh.a item, Parcel dest) {
		dest.writeInt(item.e());
		dest.writeString(item.a());
		dest.writeList(item.d());
		dest.writeInt(item.b());
		dest.writeString(item.c());
	}
}
