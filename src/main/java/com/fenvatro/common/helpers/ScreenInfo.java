/*
 * Captures, at construction, the screen size in pixels, a large-screen flag and a set of text
 * sizes converted from dp to pixels. dpToPx converts further values with the same metrics.
 */
package com.fenvatro.common.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class ScreenInfo {
	public final int widthPx, heightPx;
	public final float textSizeLarge, textSizeXLarge, textSizeMedium,
			textSizeNormal, textSizeSmall, textSizeCaption;
	private DisplayMetrics metrics;
	private boolean largeScreen;

	public ScreenInfo(Context context) {
		// Any 3.x release, or an extra-large screen layout, sets largeScreen.
		if (Build.VERSION.RELEASE.startsWith("3.")) {
			largeScreen = true;
		} else {
			int screenSizeId = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			if (screenSizeId == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				largeScreen = true;
			}
		}

		metrics = context.getResources().getDisplayMetrics();
		widthPx = metrics.widthPixels;
		heightPx = metrics.heightPixels;

		// applyDimension scales by the display density; for example, 16 dp becomes 32 px at
		// density 2.0.
		textSizeLarge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f, metrics);
		textSizeXLarge = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, metrics);
		textSizeMedium = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, metrics);
		textSizeNormal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, metrics);
		textSizeSmall = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.5f, metrics);
		textSizeCaption = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, metrics);
	}

	/**
	 * The cast truncates; for example, 10.5 dp at density 1.5 gives 15.75 and returns 15.
	 */
	public final int dpToPx(float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
	}
}
