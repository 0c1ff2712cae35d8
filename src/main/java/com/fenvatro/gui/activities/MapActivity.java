/*
 * Shows the main map, focuses it on a place when an intent carries a place id, and centers it on
 * an address returned from the address search screen. A place id arrives under FOCUS_TREE_ID from
 * showOnMap and is read by focusFromIntent in both onCreate and onNewIntent. A handler posts a
 * delayed refresh while the screen is in the foreground, and the menu opens the place list, task
 * list, address search and settings.
 */
package com.fenvatro.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fenvatro.common.Screen;
import com.fenvatro.common.model.AddressBase;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.AppGui;
import com.fenvatro.gui.FragmentStateStore;
import com.fenvatro.gui.activities.base.BaseMapActivity;
import com.fenvatro.gui.controls.ToastHelper;
import com.fenvatro.gui.fragments.MapFragment;
import com.fenvatro.gui.fragments.ZoomCallback;

import java.util.UUID;
import org.apache.commons.lang.StringUtils;

public class MapActivity extends BaseMapActivity implements ZoomCallback
{
    /**
     * Null when maps are unavailable, since onCreate then finishes without inflating the layout.
     */
    MapFragment mapFragment;
    /**
     * Created while the activity is constructed, so the refresh runnable runs on the thread that
     * built the activity.
     */
    Handler             handler = new Handler();

    private Runnable    refreshRunnable = new MapRefreshRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without maps the screen shows a message and finishes instead of inflating the map
        // layout.
        if (!isMapsAvailable())
        {
            ToastHelper.show(R.string.no_maps_message);
            finish();
        }
        else
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            setContentView(R.layout.activity_map);

            mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // The detail panel in the layout starts hidden.
            findViewById(R.id.detail_container).setVisibility(View.GONE);

            // Must run after mapFragment is assigned, because focusing passes the place id to the
            // fragment.
            focusFromIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Covers an existing instance that receives the intent instead of being recreated, such as
        // one reached through showOnMap.
        focusFromIntent(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each resume posts one delayed refresh, and onPause cancels it.
        handler.postDelayed(refreshRunnable, 5000);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getSupportMenuInflater().inflate(R.menu.map_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean isHandled = false;

        if (item.getItemId() == R.id.menu_place_list)
        {
            AppGui.getInstance().openActivity(Screen.TREE_LIST);

            isHandled = true;
        }
        else if (item.getItemId() == R.id.menu_all_tasks_list)
        {
            AppGui.getInstance().openActivity(Screen.TASK_LIST);

            isHandled = true;
        }
        else if (item.getItemId() == R.id.menu_find_address)
        {
            // Request code 100 ties the address screen's result back to onActivityResult.
            AppGui.getInstance().openActivity(Screen.ADDRESS, null, 100);

            isHandled = true;
        }
        else if (item.getItemId() == R.id.menu_settings)
        {
            AppGui.getInstance().openActivity(Screen.PREFS);

            isHandled = true;
        }
        else
        {
            isHandled = super.onOptionsItemSelected(item);
        }

        return isHandled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) // find address
        {
            if (resultCode == RESULT_OK)
            {
                if (data != null)
                {
                    AddressBase addressBase = (AddressBase) FragmentStateStore.getSerializableExtra(data, "address", AddressBase.class);
                    if (addressBase != null)
                    {
                        // Zoom follows how detailed the address is: a level-3 area gives 18, only
                        // a level-2 area gives 16, otherwise 14. For example, an address with just
                        // level 2 filled is centered at zoom 16.
                        float zoom = 18;
                        if (StringUtils.isNotBlank(addressBase.administrative_area_level_3))
                            zoom = 18;
                        else if (StringUtils.isNotBlank(addressBase.administrative_area_level_2))
                            zoom = 16;
                        else
                            zoom = 14;

                        mapFragment.centerByPosition(addressBase.latitude, addressBase.longitude, zoom);
                    }
                }
            }
        }
    }

    private void focusFromIntent(Intent intent)
    {
        if (intent != null)
        {
            // The key must match the one showOnMap writes; a missing extra leaves the current map
            // focus unchanged.
            UUID unique_id = (UUID) FragmentStateStore.getSerializableExtra(intent, "FOCUS_TREE_ID", UUID.class);
            if (unique_id != null)
            {
                mapFragment.setPlaceId(unique_id);
            }
        }
    }

    /**
     * Can be called from any screen with a place id. CLEAR_TOP closes activities above an existing
     * map instance in the task, so the map is brought forward instead of being stacked again.
     */
    public static void showOnMap(UUID place_id)
    {
        Intent mapIntent = AppGui.getInstance().createIntent(Screen.MAP);
        mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putSerializable("FOCUS_TREE_ID", place_id);
        mapIntent.putExtras(bundle);
        AppGui.getInstance().startIntent(mapIntent);
    }


}
