package com.fenvatro.gui.activities;

/**
 * Posted a few seconds after the map resumes: reloads the map's places and rebuilds the options
 * menu, so the GPS icon follows the map's my-location state once the map has settled.
 */
final class MapRefreshRunnable implements Runnable
{
    final MapActivity activity;

    MapRefreshRunnable(MapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        // Touches the map fragment and the options menu, so it has to run on the UI thread.
        activity.mapFragment.reload();
        activity.supportInvalidateOptionsMenu();
    }
}
