package com.fenvatro.gui.controls.dialogs;

import android.view.View;

final class EditTextDialogFocusListener implements View.OnFocusChangeListener
{
    final EditTextDialog dialog;

    EditTextDialogFocusListener(EditTextDialog edittextdialog)
    {
        dialog = edittextdialog;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        // When the field gains focus, soft input mode 5 asks the dialog window to show the
        // keyboard at once.
        if(flag)
            dialog.getWindow().setSoftInputMode(5);
    }
}
