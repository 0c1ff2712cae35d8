package com.fenvatro.gui.fragments;

import android.view.View;
import org.apache.commons.lang.StringUtils;

final class AddressSearchListener implements View.OnClickListener {
    final AddressFragment fragment;

    AddressSearchListener(AddressFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts a lookup in the background with the entered address passed through StringUtils.trim.
     */
    @Override
    public final void onClick(View source) {
        new AddressLookupTask(this.fragment, this.fragment.getActivity(),
                StringUtils.trim(this.fragment.addressInput.getText().toString())).execute(new Void[0]);
    }

}
