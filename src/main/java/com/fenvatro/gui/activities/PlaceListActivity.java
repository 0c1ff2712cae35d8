/*
 * Lists all places through the PlaceListFragment in its layout, with the total place count as the
 * subtitle. Refresh calls rebuild the title so the count follows changes.
 */
package com.fenvatro.gui.activities;

import android.os.Bundle;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.Screen;
import com.fenvatro.common.database.PlaceDao;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.activities.base.BaseActivity;
import com.fenvatro.gui.fragments.PlaceListFragment;
import com.fenvatro.gui.fragments.Refreshable;

public class PlaceListActivity extends BaseActivity implements Refreshable
{
    private PlaceListFragment listFragment;

    @Override
    public final Screen getPageType()
    {
        return Screen.TREE_LIST;
    }

    @Override
    public final String getPageTitle()
    {
        return AppCore.getInstance().getString(R.string.place_places);
    }

    @Override
    public final String getSubtitle()
    {
        // A failed count is swallowed and leaves count at 0, which hides the subtitle. For
        // example, 7 places give the total_count_1 text formatted with 7, while 0 places give
        // null.
        int count = 0;
        try
        {
            count = PlaceDao.countPlaces();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return count == 0 ? null : AppCore.getInstance().getFormattedString(R.string.total_count_1, count);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place_list);

        listFragment = (PlaceListFragment) getSupportFragmentManager().findFragmentById(R.id.place_list);
    }

    @Override
    public final void refresh()
    {
        updateTitle();
    }
}
