/*
 * Geocodes an entered address on a background thread and shows the outcome in an AddressFragment.
 * doInBackground calls lookupAddress, which asks the app's geocode client and, on any throwable,
 * stores it in error and returns null. onPostExecute then runs with that response and picks one of
 * four outcomes: a failed lookup (list cleared, a message box if a throwable was caught), a server
 * error message, no matches, or the list of found addresses.
 */
package com.fenvatro.gui.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvatro.common.AppCore;
import com.fenvatro.common.net.GeocodeResponse;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.MessageBox;
import com.fenvatro.gui.controls.ProgressAsyncTask;
import org.apache.commons.lang.StringUtils;

final class AddressLookupTask extends ProgressAsyncTask {
    final AddressFragment fragment;
    /**
     * Set only by lookupAddress in the background step and read in onPostExecute afterwards; it
     * stays null when the lookup returned null without throwing, so no message box appears in that
     * case.
     */
    private Throwable error;
    private String address;

    @Override
    protected final Object doInBackground(Object[] args) {
        return this.lookupAddress();
    }

    @Override
    protected final void onPostExecute(Object x) {
        GeocodeResponse response = (GeocodeResponse)x;
        super.onPostExecute(response);
        if (response == null) {
            AddressFragment.showAddresses(this.fragment, null);
            this.fragment.emptyView.setVisibility(View.GONE);
            if (this.error != null) {
                MessageBox.show(this.error);
            }
        }
        else {
            // getCurrentFocus can return null when no view has focus; the catch keeps that failure
            // from stopping the results being shown.
            try {
                // hide soft keyboard
                InputMethodManager imm = ((InputMethodManager)this.fragment
                        .getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Throwable err) {
                err.printStackTrace();
            }
            // A non-blank errorMessage wins over any addresses in the same response; the list is
            // cleared and the message is shown in the empty view instead.
            if (StringUtils.isNotBlank(response.errorMessage)) {
                AddressFragment.showAddresses(this.fragment, null);
                this.fragment.emptyView.setText(response.errorMessage);
                this.fragment.emptyView.setVisibility(View.VISIBLE);
            } else if (response.addresses.size() == 0) {
                AddressFragment.showAddresses(this.fragment, null);
                this.fragment.emptyView.setText(R.string.address_not_found);
                this.fragment.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.fragment.emptyView.setVisibility(View.GONE);
                AddressFragment.showAddresses(this.fragment, response.addresses);
            }
        }
    }

    public AddressLookupTask(AddressFragment fragment, Context context, String address) {
        super(context);
        this.fragment = fragment;
        this.address = address;
    }

    private GeocodeResponse lookupAddress() {
        GeocodeResponse response = null;
        try {
            response = AppCore.getInstance().getGeocodeClient().geocodeAddress(this.address);
        } catch (Throwable err) {
            err.printStackTrace();
            this.error = err;
        }
        return response;
    }
}
