// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

/** The no-arg setters below lost their arguments in the app; they do nothing. */
public final class UiSettings {

	UiSettings() {
	}

	/** Does nothing: there are no buttons. */
	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	public void e() {
	}

	public void f() {
	}
}
