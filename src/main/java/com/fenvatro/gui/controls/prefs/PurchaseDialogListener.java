/*
 * Dialog click handler that starts the full-version purchase through the preference's activity;
 * btnId is not checked, so every click it receives triggers the purchase.
 */
package com.fenvatro.gui.controls.prefs;

import android.content.DialogInterface;

final class PurchaseDialogListener implements DialogInterface.OnClickListener
{
	final FullVersionPreference preference;
	
	PurchaseDialogListener(FullVersionPreference preference)
	{
		this.preference = preference;
	}

	@Override
	public final void onClick(DialogInterface dialog, int btnId)
	{
		this.preference.activity.purchaseFullVersion();
	}
}
