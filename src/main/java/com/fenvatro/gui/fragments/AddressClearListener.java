/*
 * Click handler that clears the fragment's shown addresses by passing null to showAddresses, then
 * empties the address input field.
 */
package com.fenvatro.gui.fragments;

import android.view.View;

final class AddressClearListener implements View.OnClickListener {
    final AddressFragment fragment;

    AddressClearListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View source) {
        AddressFragment.showAddresses(this.fragment, null);
        this.fragment.addressInput.setText("");
    }
    
    
}
