/*
 * Keeps the address search controls in step with typing: each text change hides the empty-result
 * view and enables the search button only while the field holds at least one character, spaces
 * included.
 */
package com.fenvatro.gui.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AddressTextWatcher implements TextWatcher {
    final AddressFragment fragment;

    AddressTextWatcher(AddressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence text, int arg1, int arg2, int arg3) {
        this.fragment.emptyView.setVisibility(View.GONE);
        this.fragment.searchButton.setEnabled(text != null && text.length() > 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
    }
    
    
}
