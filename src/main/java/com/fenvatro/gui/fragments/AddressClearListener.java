package com.fenvatro.gui.fragments;

import android.view.View;

final class AddressClearListener implements View.OnClickListener {
    final AddressFragment fragment;

    AddressClearListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clears the shown results first, then empties the address field.
     */
    @Override
    public final void onClick(View source) {
        AddressFragment.access$800(this.fragment, null);
        this.fragment.addressEdit.setText("");
    }
    
    
}
