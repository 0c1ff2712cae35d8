/*
 * Formats distances given in meters as text in metric or imperial units. The imperial setting is
 * read on every call. The instance method and the static formatDistance take the same path, and
 * parse is unsupported. Imperial values are converted at 3.28084 feet per meter before choosing
 * between feet, decimal miles and whole miles.
 */
package com.fenvatro.common.format;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.utils.NumberUtils;
import org.apache.commons.lang.NotImplementedException;

public final class DistanceFormatter implements NumberFormatter {

    public final static DistanceFormatter instance = new DistanceFormatter();

	private DistanceFormatter() {
	}
	
    @Override
	public Number parse(String _value) {
		throw new NotImplementedException();// not-implemented...
	}

	@Override
	public String format(Number _value) {
		String result;
	    if (AppCore.getInstance().getSettings().isImperialUnits()) {
	    	// For example 100 m becomes 328.084 ft, printed as "328 ft".
	    	result = formatImperial(_value.floatValue() * 3.28084f);
	    } else {
	    	result = formatMetric(_value.floatValue());
	    }		
		return result;
	}

    public static String formatDistance(float dist) {
        return (AppCore.getInstance().getSettings().isImperialUnits()) ? formatImperial(dist * 3.28084f) : formatMetric(dist);
    }

    /**
     * Multiplying by 0.00018939393 divides by 5280 feet per mile. Below 5280 ft the result is
     * whole feet, below ten miles it is a formatFloat value, and beyond that whole miles, so 60000
     * ft gives "11 mi".
     */
    private static String formatImperial(float footDistance) {
        if (footDistance < 5280) {
            return Math.round(footDistance) + " ft";
        } else if (footDistance < 5280 * 10) {
            return NumberUtils.formatFloat(0.00018939393f * footDistance) + " mi";
        } else {
            return Math.round(0.00018939393f * footDistance) + " mi";
        }
    }

    private static String formatMetric(float meterDistance) {
        // Whole meters below 1 km, rounded km up to 10 km, whole km beyond; 2500 m gives 2.5 km
        // through NumberUtils.formatFloat.
        if (meterDistance < 1000) {
            return Math.round(meterDistance) + " m";
        } else if (meterDistance < 10000) {
            return NumberUtils.formatFloat(0.001f * meterDistance) + " km";
        } else {
            return Math.round(0.001f * meterDistance) + " km";
        }
    }
}
