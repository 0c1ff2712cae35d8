package com.fenvatro.gui.controls.dialogs;

import android.view.View;
import android.view.WindowManager;

final class CurrencyPickerFocusListener implements View.OnFocusChangeListener
{
    final CurrencyPickerDialog dialog;

    CurrencyPickerFocusListener(CurrencyPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        // When the edit field gains focus, the soft input mode asks the dialog window to show the
        // keyboard at once.
        if(hasFocus)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
