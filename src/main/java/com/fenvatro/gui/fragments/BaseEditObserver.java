/*
 * Forwards each change notification received as a DataSetObserver to the fragment's onDataChanged
 * method.
 */
package com.fenvatro.gui.fragments;

import android.database.DataSetObserver;

final class BaseEditObserver extends DataSetObserver {
    final BaseEditFragment fragment;

    BaseEditObserver(BaseEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged() {
        this.fragment.onDataChanged();
    }

}
