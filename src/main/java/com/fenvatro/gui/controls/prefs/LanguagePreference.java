/*
 * A language list preference that, once a new value is accepted, stores the language, re-enables
 * hints, updates the app locale and shows a toast advising a restart.
 */
package com.fenvatro.gui.controls.prefs;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.Gravity;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.helpers.AppSettings;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.ToastHelper;

public class LanguagePreference extends ListPreference {

	public LanguagePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LanguagePreference(Context context)
	{
		super(context);
	}
	
	@Override
	protected boolean callChangeListener(Object newValue)
	{
		// The side effects run only when the change listeners accept the value; returning the same
		// result keeps the ListPreference from persisting a rejected value.
		boolean result = super.callChangeListener(newValue);
		
		if(result)
		{
			AppCore core = AppCore.getInstance();
			AppSettings settings = core.getSettings();
			// The cast assumes the list's entry values are strings.
			settings.setLanguage((String)newValue);
			settings.enableHints();
			core.updateLocale();
			String message = core.getString(R.string.advice_lang_change_restart);
			ToastHelper.show(message, Gravity.CENTER);
		}
		return result;
	}
}
