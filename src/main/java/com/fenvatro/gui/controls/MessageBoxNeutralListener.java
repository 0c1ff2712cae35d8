/*
 * Dismisses the owning MessageBox first, then forwards the click to its neutralListener if set;
 * the field is read at click time, so later assignments count.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;

final class MessageBoxNeutralListener implements DialogInterface.OnClickListener {

	final MessageBox messageBox;
	
	MessageBoxNeutralListener(MessageBox messageBox) {
		this.messageBox = messageBox; 
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		messageBox.dismiss();
		if (messageBox.neutralListener != null) messageBox.neutralListener.onClick(dialog, which);
	}                   		
}
