/*
 * Wraps the system location service to check whether the best fine-accuracy provider is switched
 * on. It also finds a last known position, falling back to any provider that has one.
 */
package com.fenvatro.common.helpers;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.fenvatro.common.exception.LocationDisabledException;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public final class LocationHelper {

	private LocationManager locationManager;

	public LocationHelper(Context context) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Picks the best fine-accuracy provider whether enabled or not, and throws the recoverable
	 * LocationDisabledException when that provider is off. If no provider matches, it returns
	 * without error.
	 */
	public final void checkProviderEnabled()
			throws LocationDisabledException {
		Criteria locationCriteria = new Criteria();
		locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
		locationCriteria.setAltitudeRequired(false);
		String sProvider = locationManager.getBestProvider(locationCriteria,
				false);

		if ((!StringUtils.isEmpty(sProvider)) && (!locationManager.isProviderEnabled(sProvider))) {
			throw new LocationDisabledException();
		}
	}

	/**
	 * The argument true limits the first choice to enabled providers. The fallback scan stops at
	 * the first provider in getAllProviders order that has a cached fix. The method returns null
	 * when none has one.
	 */
	public final Location getLastKnownLocation() {
		Criteria locationCriteria = new Criteria();
		locationCriteria.setAccuracy(Criteria.ACCURACY_FINE);
		locationCriteria.setAltitudeRequired(false);
		String sProvider = locationManager.getBestProvider(locationCriteria,
				true);

		Location loc = null;
		if (StringUtils.isNotBlank(sProvider)) {
			loc = locationManager.getLastKnownLocation(sProvider);
		}
		if (loc == null) {
			// fall back to any provider that has a last known location
			Iterator itProviders = locationManager.getAllProviders().iterator();
			while (itProviders.hasNext()) {
				sProvider = (String) itProviders.next();
				if (StringUtils.isNotBlank(sProvider)) {
					loc = locationManager.getLastKnownLocation(sProvider);
					if (loc != null) {
						break;
					}
				}
			}
		}
		return loc;
	}
}
