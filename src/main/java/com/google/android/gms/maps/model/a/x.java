/*
 * Each tile request is sent as one synchronous Binder transaction. The request writes the
 * interface token followed by x, y and zoom, then calls transact with code 1 and no flags.
 * readException rethrows any error the remote side reported. A nonzero leading int in the reply
 * means tile data follows; zero yields null. Both parcels are recycled in finally, even when the
 * call throws.
 */
package com.google.android.gms.maps.model.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

// Binder proxy that fetches tiles from a remote tile provider.
final class x implements v {

    private IBinder a;

    x(IBinder a) {
        this.a = a;
    }

    @Override
    public final Tile a(int x, int y, int zoom) throws RemoteException {
        Parcel parcel =Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
            parcel.writeInt(x);
            parcel.writeInt(y);
            parcel.writeInt(zoom);
            this.a.transact(1, parcel, parcel1, 0);
            parcel1.readException();
            Tile tile;
            if (parcel1.readInt() != 0) {
                com.google.android.gms.maps.model.o serializer = Tile.a;
                tile = com.google.android.gms.maps.model.o.a(parcel1);
            } else {
                tile = null;
            }
            return tile;
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return a;
    }
}
