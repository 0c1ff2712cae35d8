/*
 * Turns a dialog button click into a call on a MessageBoxObsolete yes/no checkbox listener,
 * passing only whether the check box is ticked.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class ObsoleteYesNoCheckboxListener implements DialogInterface.OnClickListener {
	
	// MessageBox parameters
	private final MessageBoxObsolete.OnYesNoCheckboxClickListener listener;
	private final CheckBox checkBox;
	
	ObsoleteYesNoCheckboxListener(MessageBoxObsolete.OnYesNoCheckboxClickListener listener, CheckBox checkBox) {
		this.listener = listener;
		this.checkBox = checkBox;
	}
	
	@Override
    public final void onClick (DialogInterface dialog, int which) {
        // The box is read at click time, so the user's last toggle counts; a null listener ignores
        // the click.
        if (listener != null) listener.onClick(checkBox.isChecked());
    }
}
