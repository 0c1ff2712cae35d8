/*
 * Implements PreferenceStore on a private SharedPreferences file named "CustomValues". Reads go
 * straight to the preferences. Puts share one editor that is opened lazily, and commit writes it
 * out and discards it.
 */
package com.fenvatro.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefsStore implements PreferenceStore {
	private SharedPreferences prefs;
	/**
	 * Null until the first put after a commit; every put until the next commit goes through this
	 * one editor.
	 */
	private SharedPreferences.Editor editor;

	public SharedPrefsStore(Context context) {
		prefs = context.getSharedPreferences("CustomValues", Context.MODE_PRIVATE);
	}

	public final boolean contains(String key) {
		return prefs.contains(key);
	}

	/**
	 * Returns null for an absent key.
	 */
	public final String getString(String key) {
		return getStringOr(key, null);
	}

	public final String getStringOr(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	/**
	 * Values put here are not visible to the getters until commit runs.
	 */
	public final void putString(String key, String value) {
		ensureEditor();
		editor.putString(key, value);
	}

	/**
	 * Absent keys read as false here, and as 0 and 0f in getInt and getFloat.
	 */
	public final boolean getBoolean(String key) {
		return getBooleanOr(key, false);
	}

	public final boolean getBooleanOr(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	public final void putBoolean(String key, boolean value) {
		ensureEditor();
		editor.putBoolean(key, value);
	}

	public final int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public final void putInt(String key, int value) {
		ensureEditor();
		editor.putInt(key, value);
	}

	public final void putLong(String key, long value) {
		ensureEditor();
		editor.putLong(key, value);
	}

	public final float getFloat(String key) {
		return prefs.getFloat(key, 0f);
	}

	public final void putFloat(String key, float value) {
		ensureEditor();
		editor.putFloat(key, value);
	}

	/**
	 * Doubles are kept as their Double.toString text, since SharedPreferences has no double type.
	 * An absent key reads as 0, and stored text that is not a number throws NumberFormatException.
	 */
	public final double getDouble(String key) {
		String strValue = prefs.getString(key, null);
		double value;
		if (strValue == null) {
			value = 0;
		} else {
			value = Double.parseDouble(strValue);
		}
		return value;
	}

	public final void putDouble(String key, double value) {
		ensureEditor();
		editor.putString(key, Double.toString(value));
	}

	/**
	 * Calling commit with nothing pending does nothing; Editor.commit writes synchronously before
	 * returning.
	 */
	public final void commit() {
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	private void ensureEditor() {
		if (editor == null) {
			editor = prefs.edit();
		}
	}
}
