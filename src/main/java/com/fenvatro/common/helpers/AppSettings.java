/*
 * Holds app-wide settings and device facts in memory and keeps them in step with the default
 * SharedPreferences. init fills in the version and device data, settles a device id and reads the
 * first-start flag from AppCore storage. loadSettings with from_prefs true reads language, units,
 * currency symbol and full-version state into fields, and with false writes them back.
 * SettingsListener objects are told after init, after a reload from preferences and after
 * activation.
 */
package com.fenvatro.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import org.apache.commons.lang.StringUtils;

public final class AppSettings
{
    private String culture;

    private boolean hintsEnabled;
    private boolean firstStart;
    private boolean fullVersion;

    private String languageCode;

    private Locale locale;

    private String appVersion;
    private String osVersion;
    private String deviceInfo;
    private String deviceId;
    private boolean emulator;

    private boolean imperialUnits;
    private boolean showCurrencySymbol;
    private String measUnit;

    /**
     * Kept in registration order with duplicates allowed, so a listener added twice is called
     * twice; adding or removing one inside onSettingsChanged changes the list while
     * notifyListeners iterates it, and the iterator can throw ConcurrentModificationException.
     */
    private List listeners;

    private int initState;

    public AppSettings()
    {
        listeners = new ArrayList();
    }

    public final String getAppVersion()
    {
        return appVersion;
    }

    public final String getOsVersion()
    {
        return osVersion;
    }

    public final String getDeviceInfo()
    {
        return deviceInfo;
    }

    public final boolean isEmulator()
    {
        return emulator;
    }

    public final boolean isFullVersion()
    {
        return fullVersion;
    }

    /**
     * Sets the flag and writes all stored settings to the default preferences, since loadSettings
     * with false saves, before listeners run.
     */
    public final void activateFullVersion()
    {
        fullVersion = true;
        // save
        loadSettings(AppCore.getInstance().getContext(), false);
        notifyListeners();
    }

    public final Locale getLocale()
    {
        return locale;
    }

    /**
     * Either the language or the country matching is enough, and false is returned while no locale
     * is set. Example: locale fr_CA matches ("en", "CA") by country alone.
     */
    public final boolean matchesLocale(String language, String countryCode)
    {
        return (locale != null) && (
               StringUtils.equals(locale.getLanguage(), language) ||
               StringUtils.equals(locale.getCountry(), countryCode));
    }

    public final boolean isImperialUnits()
    {
        return imperialUnits;
    }

    public final boolean isCurrencySymbolShown()
    {
        return showCurrencySymbol;
    }

    public final void addListener(SettingsListener listener)
    {
        listeners.add(listener);
    }

    public final void removeListener(SettingsListener listener)
    {
        listeners.remove(listener);
    }

    private void notifyListeners()
    {
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ((SettingsListener)iterator.next()).onSettingsChanged(this, true)) { }
    }

    /**
     * imperialUnits is reset to false here and only recomputed by a later loadSettings(context,
     * true).
     */
    public final void init(Context context)
    {
        initState = 2;
        try
        {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        }
        catch(android.content.pm.PackageManager.NameNotFoundException e)
        {
            appVersion = "Unknown";
            e.printStackTrace();
        }
        osVersion = android.os.Build.VERSION.RELEASE;
        deviceInfo = (new StringBuffer()).append(android.os.Build.VERSION.RELEASE).append(", SDK: ").append(android.os.Build.VERSION.SDK_INT).append(", Board: ").append(android.os.Build.BOARD).append(", Device: ").append(android.os.Build.DEVICE).append("\nDisplay: ").append(android.os.Build.DISPLAY).append("\nManufacturer: ").append(android.os.Build.MANUFACTURER).append("\nModel: ").append(android.os.Build.MODEL).toString();
        deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID, or one equal to this fixed value, marks an emulator and gets a
        // random EMULATOR_ id from 0 to 99999, which this method does not store.
        if(deviceId == null || deviceId.toUpperCase().equals("9774D56D682E549C"))
        {
            emulator = true;
            deviceId = (new StringBuilder("EMULATOR_")).append((new Random()).nextInt(100000)).toString();
        }
        SharedPrefsStore store = AppCore.getInstance().getStorage();
        // Only an empty non-null ANDROID_ID reaches here; the generated A_ plus UUID id is
        // committed under generated_device_id, so later runs reuse it.
        if(StringUtils.isEmpty(deviceId))
        {
            deviceId = store.getStringOr("generated_device_id", null);
            if(deviceId == null)
            {
                deviceId = (new StringBuilder("A_")).append(UUID.randomUUID().toString()).toString();
                store.putString("generated_device_id", deviceId);
                store.commit();
            }
        }
        // The default true is read only on a first run; false is then put under the same key.
        firstStart = store.getBooleanOr("app_first_start", true);
        store.putBoolean("app_first_start", false);
        imperialUnits = false;
        notifyListeners();
    }

    public final void loadSettings(Context context, boolean from_prefs)
    {
        syncSettings(PreferenceManager.getDefaultSharedPreferences(context), from_prefs);
    }

    public final void syncSettings(SharedPreferences prefs, boolean from_prefs)
    {
        if(from_prefs)
        {
            fullVersion = prefs.getBoolean("full_version", false);
            languageCode = prefs.getString("language", "");
            // Must come before the unit rule below, which reads the country of the locale set
            // here.
            setLanguage(languageCode);
            measUnit = prefs.getString("meas_unit", "");
            showCurrencySymbol = prefs.getBoolean("show_currency_symbol", true);
            // Imperial units when chosen explicitly, or by default for the US
            imperialUnits = !(StringUtils.equals(measUnit, "1") || !StringUtils.equals(measUnit, "2") && !StringUtils.equals(locale.getCountry(), "US"));
            notifyListeners();
        } else
        {
            // Fields never read from preferences are still null here; SharedPreferences.Editor
            // treats a null string as removing that key.
            android.content.SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("full_version", fullVersion);
            editor.putString("language", languageCode);
            editor.putString("meas_unit", measUnit);
            editor.putBoolean("show_currency_symbol", showCurrencySymbol);
            editor.commit();
        }
        (new java.lang.StringBuilder("from_prefs:")).append(from_prefs).append(", full_version:").append(fullVersion).append(", language:").append(languageCode).append(", meas_unit:").append(measUnit);
    }

    /**
     * An empty language keeps the system locale; otherwise the language is paired with the system
     * country, so "de" on an en_US device gives de_US and culture "de_US". culture is the bare
     * language when the country is blank.
     */
    public final void setLanguage(String language)
    {
        Locale systemLocale = Resources.getSystem().getConfiguration().locale;
        if(StringUtils.isEmpty(language))
        {
            locale = systemLocale;
        } else
        {
            locale = new Locale(language, systemLocale.getCountry());
        }
        String country = locale.getCountry();
        if(StringUtils.isBlank(country))
        {
            culture = locale.getLanguage();
        } else
        {
            culture = (new StringBuilder(String.valueOf(locale.getLanguage()))).append("_").append(country).toString();
        }
        DateUtils.reset();
    }

    /**
     * Hints state lives only in memory; neither init nor syncSettings reads or writes it.
     */
    public final boolean isHintsEnabled()
    {
        return hintsEnabled;
    }

    public final void enableHints()
    {
        hintsEnabled = true;
    }

    public final void disableHints()
    {
        hintsEnabled = false;
    }
}
