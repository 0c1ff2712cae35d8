package com.fenvatro.gui.fragments;

import android.view.View;

final class AddressSearchListener implements View.OnClickListener {
    final AddressFragment fragment;

    AddressSearchListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts a lookup in the background with the entered address passed through org.a.a.b.c.e.
     */
    @Override
    public final void onClick(View source) {
        new AddressLookupTask(this.fragment, this.fragment.getActivity(),
                org.a.a.b.c.e(this.fragment.addressInput.getText().toString())).execute(new Void[0]);
    }

}
