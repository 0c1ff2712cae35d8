/*
 * Dismisses the owning MessageBox first, then forwards the click to its positiveListener if set;
 * the field is read at click time, so later assignments count.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;

final class MessageBoxPositiveListener implements DialogInterface.OnClickListener {

	final MessageBox messageBox;
	
	MessageBoxPositiveListener(MessageBox messageBox) {
		this.messageBox = messageBox; 
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		messageBox.dismiss();
		if (messageBox.positiveListener != null) messageBox.positiveListener.onClick(dialog, which);
	}       			
}
