/*
 * Dialog button handler that deletes one gallery's file, saves the grid view's state under
 * gallery_list_state into the fragment's list state store, commits that store and then refreshes
 * the fragment. A throwable at any of these steps is printed, reported to CrashReporter and shown
 * in a message box, and the remaining steps are skipped.
 */
package com.fenvatro.gui.fragments;

import android.content.DialogInterface;

import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.helpers.MediaFileHelper;
import com.fenvatro.common.helpers.PreferenceStore;
import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.gui.FragmentStateStore;
import com.fenvatro.gui.controls.MessageBox;

final class GalleryDeleteListener implements DialogInterface.OnClickListener {
    private final GalleryBase gallery;
    final GalleryListFragment fragment;
    
    GalleryDeleteListener(GalleryListFragment fragment, GalleryBase gallery) {
        this.fragment = fragment;
        this.gallery = gallery;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        try {
            MediaFileHelper.deleteGalleryFile(this.gallery);
            PreferenceStore state = fragment.getListState();
            FragmentStateStore.saveListState(fragment.gridView, "gallery_list_state", state);
            state.commit();
            fragment.refresh();
        }
        catch (Throwable err) {
            err.printStackTrace();
            CrashReporter.reportError(err, "deletePlace()");
            MessageBox.show(err);
        }
    }

}
