/*
 * Hosts the address search screen: it inflates activity_address and reports the ADDRESS screen
 * type, a title from the address_find string and no subtitle. MapActivity opens this screen with
 * request code 100 and reads an "address" extra from its result.
 */
package com.fenvatro.gui.activities;

import android.os.Bundle;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.Screen;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.activities.base.BaseActivity;
import com.fenvatro.gui.fragments.FragmentCallback;

public class AddressActivity extends BaseActivity implements FragmentCallback
{
    @Override
    public final Screen getPageType()
    {
        return Screen.ADDRESS;
    }

    @Override
    public final String getPageTitle()
    {
        return AppCore.getInstance().getString(R.string.address_find);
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
        setContentView(R.layout.activity_address);
    }

}
