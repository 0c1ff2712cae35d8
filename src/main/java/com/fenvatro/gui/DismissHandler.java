/*
 * Reacts to dismissal of dialogs from AppGui.showDialog: drops the dismissed dialog and queue
 * heads no longer showing, stops at the first still showing, and only when none remains visible
 * shows the oldest PendingMessage.
 */
package com.fenvatro.gui;

import android.app.Dialog;
import android.content.DialogInterface;

import com.fenvatro.gui.controls.MessageBox;

final class DismissHandler implements DialogInterface.OnDismissListener {
	final AppGui owner;
	
	DismissHandler(AppGui owner) {
		this.owner = owner;
	}

	// Implementation of the OnDismissListener interface
	@Override 
    public final void onDismiss(DialogInterface dialog) { // Show the deferred message boxes
		owner.dialogQueue.remove(dialog);
		boolean hasModal = false;
		while (owner.dialogQueue.size() > 0) {
			if (((Dialog)owner.dialogQueue.get(0)).isShowing()) {
				hasModal = true;
				break;
			}
			owner.dialogQueue.remove(0);
		}
		
		if (!hasModal && owner.pendingMessages.size() > 0) {
			PendingMessage msg = (PendingMessage)owner.pendingMessages.remove(0);
			MessageBox.show(msg.iconRes, msg.message, null);
		}
    }	
}
