package com.fenvatro.gui.activities;

import android.os.Bundle;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.Screen;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.activities.base.BasePrefsPurchaseActivity;

/**
 * Settings screen; FullVersionPreference buys the full version through purchaseFullVersion.
 */
public class PrefsActivity extends BasePrefsPurchaseActivity
{
    @Override
    public final Screen getPageType()
    {
        return Screen.PREFS;
    }

    @Override
    public final String getPageTitle()
    {
        return AppCore.getInstance().getString2(R.string.prefs_settings);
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
    }

    public final void purchaseFullVersion()
    {
        purchase(getFullVersionProductId());
    }
}
