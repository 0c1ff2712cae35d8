package com.fenvatro.gui.controls.dialogs;

import android.view.View;

final class CurrencyPickerFocusListener implements View.OnFocusChangeListener
{
    final CurrencyPickerDialog dialog;

    CurrencyPickerFocusListener(CurrencyPickerDialog currencypickerdialog)
    {
        dialog = currencypickerdialog;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        // When the edit field gains focus, soft input mode 5 asks the dialog window to show the
        // keyboard at once.
        if(flag)
            dialog.getWindow().setSoftInputMode(5);
    }
}
