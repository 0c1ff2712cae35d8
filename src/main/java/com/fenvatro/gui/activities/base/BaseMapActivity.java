package com.fenvatro.gui.activities.base;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.Screen;
import com.fenvatro.gpstask.R;

/**
 * Base of the map screen: its page type and titles, and whether the maps library can be used.
 */
public abstract class BaseMapActivity extends BaseActivity
{
    @Override
    public final Screen getPageType()
    {
        return Screen.MAP;
    }

    @Override
    public final String getPageTitle()
    {
        return AppCore.getInstance().getString(R.string.app_name);
    }

    @Override
    public final String getSubtitle()
    {
        return null;
    }

    /**
     * False when the maps library classes cannot be loaded, so the map screen has nothing to show.
     */
    protected final boolean isMapsAvailable()
    {
        try
        {
            // Loading by name keeps a missing maps library from breaking this class itself.
            Class.forName("com.google.android.gms.maps.GoogleMap");
            return true;
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
