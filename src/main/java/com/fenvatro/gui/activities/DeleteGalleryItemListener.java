package com.fenvatro.gui.activities;

import android.content.DialogInterface;

import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.helpers.MediaFileHelper;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.gui.controls.MessageBox;

final class DeleteGalleryItemListener implements DialogInterface.OnClickListener
{
    private final GalleryBase gallery;
    final GalleryEditActivity activity;

    DeleteGalleryItemListener(GalleryEditActivity activity, GalleryBase gallery)
    {
        this.activity = activity;
        this.gallery = gallery;
    }

    /**
     * Deletes the gallery record and its file, then closes the editor without saving. Any failure
     * is reported and shown, and the editor stays open.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        try
        {
            // finish is reached only if the delete returns normally, so a failed delete keeps the
            // editor open to show the error.
            MediaFileHelper.deleteGalleryFile(gallery);
            activity.finish();
        }
        catch (Throwable err)
        {
            // Catching Throwable sends errors too into the report and the message box instead of
            // crashing the click.
            err.printStackTrace();
            CrashReporter.reportError(err, "deleteGallery()");
            MessageBox.show(err);
        }
    }
}
