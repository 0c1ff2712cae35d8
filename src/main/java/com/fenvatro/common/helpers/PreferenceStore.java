/*
 * Typed key-value settings store, with a put method per type and a commit step for writes.
 */
package com.fenvatro.common.helpers;

public interface PreferenceStore {
	void commit();

	void putDouble(String key, double value);

	void putFloat(String key, float value);

	void putInt(String key, int value);

	void putString(String key, String value);

	void putBoolean(String key, boolean value);

	boolean contains(String key);

	boolean getBoolean(String key);

	int getInt(String key);

	float getFloat(String key);

	double getDouble(String key);
}
