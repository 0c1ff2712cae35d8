// Stand-in for Google Play services Maps (no renderer).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows an empty FrameLayout; holds one GoogleMap, made on first request. */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(getActivity());
	}

	public GoogleMap getMap() {
		// Never null here, unlike the real fragment before its view exists.
		if (map == null) {
			map = new GoogleMap();
		}
		return map;
	}
}
