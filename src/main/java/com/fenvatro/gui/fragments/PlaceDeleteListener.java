/*
 * Dialog button handler that deletes one place, stores the list view's state under
 * place_list_state in PlaceListFragment's storage, commits it, then reloads the places with
 * loadPlaces(true) and tells the fragment's listener to refresh. A throwable at any step is
 * printed, reported to CrashReporter and shown in a message box, and the remaining steps are
 * skipped.
 */
package com.fenvatro.gui.fragments;

import android.content.DialogInterface;

import com.fenvatro.common.CrashReporter;
import com.fenvatro.common.helpers.PlaceFormatter;
import com.fenvatro.common.helpers.PreferenceStore;
import com.fenvatro.common.model.PlaceBase;
import com.fenvatro.gui.FragmentStateStore;
import com.fenvatro.gui.controls.MessageBox;

final class PlaceDeleteListener implements DialogInterface.OnClickListener {
    private final PlaceBase place;
    final PlaceListFragment fragment;
    
    PlaceDeleteListener(PlaceListFragment fragment, PlaceBase place) {
        this.fragment = fragment;
        this.place = place;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        try {
            PlaceFormatter.deletePlace(place);
            PreferenceStore state = PlaceListFragment.getStorage();
            FragmentStateStore.saveListState(fragment.listView, "place_list_state", state);
            state.commit();
            this.fragment.loadPlaces(true);
            fragment.listener.refresh();
        } catch (Throwable err) {
            err.printStackTrace();
            CrashReporter.reportError(err, "deletePlace()");
            MessageBox.show(err);
        }
    }
}
