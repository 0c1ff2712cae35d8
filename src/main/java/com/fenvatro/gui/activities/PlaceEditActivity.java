/*
 * Shows one place for editing through the PlaceEditFragment from its layout, which supplies the
 * entity for the subtitle and every menu action. The menu can focus the map on the place, start
 * navigation to its coordinates in an outside app, add a task for it, share it, or ask before
 * deleting it. Back saves the fragment first, and refresh callbacks rebuild the title.
 */
package com.fenvatro.gui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fenvatro.common.AppCore;
import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.Screen;
import com.fenvatro.common.model.Entity;
import com.fenvatro.common.model.PlaceBase;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.common.utils.NumberUtils;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.AppGui;
import com.fenvatro.gui.activities.base.BaseActivity;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.fragments.PlaceEditFragment;
import com.fenvatro.gui.fragments.RefreshListener;
import com.fenvatro.gui.fragments.TaskEditFragment;

public class PlaceEditActivity extends BaseActivity implements RefreshListener
{
    /**
     * Assigned in onCreate; the menu actions cast the entity it holds to PlaceInfo.
     */
    private PlaceEditFragment editFragment;

    @Override
    public final Screen getPageType()
    {
        return Screen.TREE_EDIT;
    }

    @Override
    public final String getPageTitle()
    {
        return AppCore.getInstance().getString(R.string.place_place);
    }

    @Override
    public final String getSubtitle()
    {
        Entity entity = editFragment.getEntity();
        return entity == null ? null : entity.getEntityDisplayText();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_place_edit);

        editFragment = (PlaceEditFragment) getSupportFragmentManager().findFragmentById(R.id.place_edit);
    }

    @Override
    public void onBackPressed()
    {
        // Saves before the default back handling leaves the screen, so edits are not lost on exit.
        editFragment.save();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getSupportMenuInflater().inflate(R.menu.place_edit_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isHandled = false;

        if (item.getItemId() == R.id.menu_find_on_map)
        {
            // A null entity fails inside the try block and is reported and shown, not thrown.
            PlaceBase placeBase = (PlaceInfo) editFragment.getEntity();
            try
            {
                MapActivity.showOnMap(placeBase.id);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                CrashReporter.reportError(e, "PlaceEditActivity.findOnMap()");
                MessageBox.show(e);
            }

            isHandled = true;
        }
        else if (item.getItemId() == R.id.menu_navigate)
        {
            PlaceBase place = (PlaceInfo) editFragment.getEntity();
            try
            {
                // Builds a maps URL with the place's formatted coordinates as the destination.
                // ACTION_VIEW lets whichever app handles that URL open it, and a missing handler
                // is caught and shown.
                String navigate = "http://maps.google.com/maps?&daddr=" + NumberUtils.formatCoordinates(place.latitude, place.longitude,
                        true);

                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(navigate)));
            }
            catch (Throwable e)
            {
                e.printStackTrace();
                CrashReporter.reportError(e, "PlaceEditActivity.navigate()");
                MessageBox.show(e);
            }

            isHandled = true;
        }
        else if (item.getItemId() == R.id.menu_task_add)
        {
            PlaceInfo place = (PlaceInfo) editFragment.getEntity();
            // Hands the place to TaskEditFragment so a new task is created from it.
            TaskEditFragment.createTaskFrom(place);
            isHandled = true;
        }
        else if (item.getItemId() == R.id.menu_share)
        {
            PlaceInfo place = (PlaceInfo) editFragment.getEntity();
            AppGui.getInstance().sharePlace(place);

            isHandled = true;
        }
        else if (item.getItemId() == R.id.menu_delete)
        {
            final PlaceInfo place = (PlaceInfo) editFragment.getEntity();
            // Deletion runs only if the user confirms; the listener gets this activity and the
            // place.
            MessageBox.showYesNo(getString(R.string.would_like_to_delete_place), new DeletePlaceListener(this, place), null);

            isHandled = true;
        }
        else
        {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    @Override
    public final void refresh()
    {
        // The subtitle comes from the entity's display text, so a refresh rebuilds the title after
        // edits.
        updateTitle();
    }
}
