/*
 * Adapts an Android Bundle to the PreferenceStore interface. Each put writes straight into the
 * wrapped bundle, and each get returns false, 0 or 0.0 when the key is absent.
 */
package com.fenvatro.common.utils;

import android.os.Bundle;

import com.fenvatro.common.helpers.PreferenceStore;

public final class BundleStateStore implements PreferenceStore
{
    /**
     * Not copied: the caller sees every write in the Bundle it passed in.
     */
    private Bundle bundle;

    public BundleStateStore(Bundle bundle)
    {
        this.bundle = bundle;
    }

    @Override
    public final boolean contains(String key)
    {
        return bundle.containsKey(key);
    }

    @Override
    public final void putString(String key, String value)
    {
        bundle.putString(key, value);
    }

    @Override
    public final boolean getBoolean(String key)
    {
        return bundle.getBoolean(key, false);
    }

    @Override
    public final void putBoolean(String key, boolean value)
    {
    	bundle.putBoolean(key, value);
    }

    @Override
    public final int getInt(String key)
    {
    	return bundle.getInt(key, 0);
    }

    @Override
    public final void putInt(String key, int value)
    {
        bundle.putInt(key, value);
    }

    @Override
    public final float getFloat(String key)
    {
        return bundle.getFloat(key, 0.0f);
    }

    @Override
    public final void putFloat(String key, float value)
    {
        bundle.putFloat(key, value);
    }

    @Override
    public final double getDouble(String key)
    {
    	return bundle.getDouble(key, 0.0D);
    }

    @Override
    public final void putDouble(String key, double value)
    {
    	bundle.putDouble(key, value);
    }

    /**
     * Nothing to flush: every put has already written into the bundle, so commit does nothing.
     */
    @Override
    public final void commit() 
    { 
    }
}
