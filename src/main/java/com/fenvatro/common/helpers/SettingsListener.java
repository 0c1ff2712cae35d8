/*
 * Callback that AppSettings calls with itself and updated=true.
 */
package com.fenvatro.common.helpers;

public abstract interface SettingsListener
{

    public abstract void onSettingsChanged(AppSettings settings, boolean updated);
}
