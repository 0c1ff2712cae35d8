/*
 * Contract for a fixed, indexed set of icon resources: it maps each id to a name and back, and to
 * a drawable.
 */
package com.fenvatro.common.helpers;

import android.graphics.drawable.Drawable;

public interface IconProvider {

	int getCount();

	int getIconResId(int index);

	String getIconName(int iconResId);

	int getIconIdByName(String iconName);

	Drawable getDrawable(int iconResId);

}
