/*
 * Opens the system location source settings screen when clicked; any failure to launch it is sent
 * to CrashReporter and then shown to the user in a MessageBox.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.fenvatro.common.CrashReporter;
import com.fenvatro.gui.AppGui;

final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {
	
	OpenLocationSettingsListener() {
	}
	
	@Override 
	public final void onClick(DialogInterface dialog, int which) {
        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try { 
			AppGui.getInstance().getActivity().startActivityForResult(myIntent, 0);
		} catch (Throwable e) {
			CrashReporter.reportError(e, "Open Location Provider settings");
			MessageBox.show(e);
		}
	}
}
