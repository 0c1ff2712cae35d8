/*
 * Dismisses the owning MessageBox first, then forwards the click to its negativeListener if set;
 * the field is read at click time, so later assignments count.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;

final class MessageBoxNegativeListener implements DialogInterface.OnClickListener {

	final MessageBox messageBox;
	
	MessageBoxNegativeListener(MessageBox messageBox) {
		this.messageBox = messageBox; 
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		messageBox.dismiss();
		if (messageBox.negativeListener != null) messageBox.negativeListener.onClick(dialog, which);
	}                   		
}
