/*
 * Serves twenty place icons in a fixed order and translates between resource ids and names through
 * NumberUtils. It caches drawables by resource id, so each one is loaded from resources once per
 * provider instance.
 */
package com.fenvatro.common.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.gpstask.R;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

public final class PlaceIconProvider implements IconProvider {

	private Context context;
	private HashMap<Integer, Drawable> drawableCache = new HashMap<Integer, Drawable>();

	/**
	 * Array order defines the index used by getIconResId, and index 0 is the default icon.
	 */
	private static final int[] ICON_IDS = new int[] {
			R.drawable.place_icon_01_default, R.drawable.place_icon_02_hotdrink,
			R.drawable.place_icon_03_drink, R.drawable.place_icon_04_enter,
			R.drawable.place_icon_05_sleep, R.drawable.place_icon_06_eat,
			R.drawable.place_icon_07_haircut,
			R.drawable.place_icon_08_firstaid, R.drawable.place_icon_09_money,
			R.drawable.place_icon_10_officials, R.drawable.place_icon_11_mail,
			R.drawable.place_icon_12_photo, R.drawable.place_icon_13_sport,
			R.drawable.place_icon_14_cell, R.drawable.place_icon_15_gas,
			R.drawable.place_icon_16_car, R.drawable.place_icon_17_bus,
			R.drawable.place_icon_18_plane, R.drawable.place_icon_19_food,
			R.drawable.place_icon_20_bin };

	public PlaceIconProvider(Context context) {
		this.context = context;
	}

	public final int getCount() {
		return ICON_IDS.length;
	}

	public final int getIconResId(int index) {
		// index must be within 0 to getCount()-1; anything else throws
		// ArrayIndexOutOfBoundsException.
		return ICON_IDS[index];
	}

	/**
	 * Blank names, and names that NumberUtils resolves to 0, fall back to the default icon.
	 */
	public final int getIconIdByName(String iconName) {
		int iconId;
		iconId = R.drawable.place_icon_01_default;
		if (!StringUtils.isBlank(iconName)) {
			final int resId = NumberUtils.getDrawableId(iconName);
			if (resId != 0) {
				iconId = resId;
			}
		}
		return iconId;
	}

	public final String getIconName(int iconResId) {
		return NumberUtils.getResourceName(iconResId);
	}

	/**
	 * Loaded drawables stay in the map for the life of this provider, so every caller asking for
	 * the same id gets the same Drawable instance.
	 */
	public final Drawable getDrawable(int iconResId) {
		Drawable drawable;

		Integer key = iconResId;
		if (this.drawableCache.containsKey(key)) {
			drawable = drawableCache.get(key);
		} else {
			drawable = context.getResources().getDrawable(iconResId);

			drawableCache.put(key, drawable);
		}

		return drawable;
	}
}
