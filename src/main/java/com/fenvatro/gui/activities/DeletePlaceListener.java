package com.fenvatro.gui.activities;

import android.content.DialogInterface;

import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.helpers.PlaceFormatter;
import com.fenvatro.common.model.PlaceInfo;
import com.fenvatro.gui.controls.MessageBox;

final class DeletePlaceListener implements DialogInterface.OnClickListener
{
    private final PlaceInfo place;
    final PlaceEditActivity activity;

    DeletePlaceListener(PlaceEditActivity activity, PlaceInfo place)
    {
        this.activity = activity;
        this.place = place;
    }

    /**
     * Deletes the place with its tasks and gallery, then closes the editor without saving. Any
     * failure is reported and shown, and the editor stays open.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            // finish runs only after the delete returns, so a throw leaves the editor open for the
            // message.
            PlaceFormatter.deletePlace(place);
            activity.finish();
        }
        catch (Throwable err)
        {
            // Throwable also covers errors, which are reported and shown like exceptions.
            err.printStackTrace();
            CrashReporter.reportError(err, "deletePlace()");
            MessageBox.show(err);
        }
    }
}
