/*
 * Preference row that keeps the default click handling and then asks AppGui to start rating the
 * app.
 */
package com.fenvatro.gui.controls.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.fenvatro.gui.AppGui;

public class RateAppPreference extends Preference {

	public RateAppPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onClick()
	{
		super.onClick();
		AppGui.getInstance().rateApp();
	}
}
