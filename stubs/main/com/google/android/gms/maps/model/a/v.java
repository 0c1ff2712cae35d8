// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps.model.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

/** ITileProviderDelegate. */
public interface v extends IInterface {
	Tile a(int x, int y, int zoom) throws RemoteException;
}
