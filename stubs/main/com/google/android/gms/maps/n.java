// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

/** OnMapClickListener (position parameter dropped). */
public interface n {
	void a();
}
