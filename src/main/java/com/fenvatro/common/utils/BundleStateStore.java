package com.fenvatro.common.utils;

import android.os.Bundle;

import com.fenvatro.common.helpers.PreferenceStore;

/**
 * PreferenceStore backed by a Bundle; values live only as long as that Bundle.
 */
public final class BundleStateStore implements PreferenceStore
{
    private Bundle bundle;

    public BundleStateStore(Bundle _bundle)
    {
        bundle = _bundle;
    }

    @Override
    public final boolean contains(String Name)
    {
        return bundle.containsKey(Name);
    }

    @Override
    public final void putString(String Name, String Value)
    {
        bundle.putString(Name, Value);
    }

    @Override
    public final boolean getBoolean(String Name)
    {
        // Missing keys read as false, 0 or 0.0 rather than failing.
        return bundle.getBoolean(Name, false);
    }

    @Override
    public final void putBoolean(String Name, boolean Value)
    {
    	bundle.putBoolean(Name, Value);
    }

    @Override
    public final int getInt(String Name)
    {
    	return bundle.getInt(Name, 0);
    }

    @Override
    public final void putInt(String Name, int Value)
    {
        bundle.putInt(Name, Value);
    }

    @Override
    public final float getFloat(String Name)
    {
        return bundle.getFloat(Name, 0.0f);
    }

    @Override
    public final void putFloat(String Name, float Value)
    {
        bundle.putFloat(Name, Value);
    }

    @Override
    public final double getDouble(String Name)
    {
    	return bundle.getDouble(Name, 0.0D);
    }

    @Override
    public final void putDouble(String Name, double Value)
    {
    	bundle.putDouble(Name, Value);
    }

    /**
     * Writes go straight into the Bundle, so nothing is left to commit.
     */
    @Override
    public final void commit() 
    { 
    }
}
