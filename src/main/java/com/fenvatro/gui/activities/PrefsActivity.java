/*
 * Builds the settings screen from R.xml.preferences. It listens to that screen's SharedPreferences
 * from onCreate until onDestroy, and unregisters before super.onDestroy runs. A change to any key
 * resyncs AppSettings from the whole store, because the key itself is not used. Buying the full
 * version goes through the base class's billing.
 */
package com.fenvatro.gui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.Screen;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.activities.base.BasePrefsPurchaseActivity;

/**
 * Settings screen; FullVersionPreference buys the full version through purchaseFullVersion.
 * Each saved change is read back into AppSettings, whose listeners reset cached formatters.
 */
public class PrefsActivity extends BasePrefsPurchaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    public final Screen getPageType()
    {
        return Screen.PREFS;
    }

    @Override
    public final String getPageTitle()
    {
        return AppCore.getInstance().getString(R.string.prefs_settings);
    }

    @Override
    public final String getSubtitle()
    {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
        // Registered after the preferences are added, and paired with the unregister in onDestroy
        // so the listener ends with the activity.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy()
    {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
    {
        // The changed key is ignored; syncSettings re-reads every setting from prefs.
        AppCore.getInstance().getSettings().syncSettings(prefs, true);
    }

    public final void purchaseFullVersion()
    {
        // Does nothing until the base class has marked billing as ready, because purchase checks
        // that flag first.
        purchase(getFullVersionProductId());
    }
}
