/*
 * Finishes the activity held by the AppGui singleton whenever the dialog button it is attached to
 * is clicked.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;

import com.fenvatro.gui.AppGui;

final class ExitAppOnClickListener implements DialogInterface.OnClickListener {
	
	ExitAppOnClickListener() {
	}
	
	@Override 
	public final void onClick(DialogInterface dialog, int which) {
    	AppGui.getInstance().getActivity().finish();
	}
	
}
