/*
 * Asks the AppGui singleton to open the preferences screen whenever the dialog button it is
 * attached to is clicked.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;

import com.fenvatro.common.Screen;
import com.fenvatro.gui.AppGui;

final class OpenPreferencesListener implements DialogInterface.OnClickListener {
	
	OpenPreferencesListener() {
	}
	
	@Override 
	public final void onClick(DialogInterface dialog, int which) {
    	AppGui.getInstance().openActivity(Screen.PREFS);
	}
}
