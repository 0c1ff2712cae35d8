/*
 * Captures every argument of MessageBoxObsolete.showNow, which takes no content view, so the call
 * can be handed off as a Runnable and made later by whoever runs it.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;

final class ObsoleteMessageBoxRunnable implements Runnable {
	
	private final int iconResId;
	private final String message;
	private final int positiveTextId;
	private final DialogInterface.OnClickListener positiveListener;
	private final int neutralTextId;
	private final DialogInterface.OnClickListener neutralListener;
	private final int negativeTextId;
	private final DialogInterface.OnClickListener negativeListener;
	
	ObsoleteMessageBoxRunnable(int iconResId, String message, 
			int positiveTextId, DialogInterface.OnClickListener positiveListener, 
			int neutralTextId, DialogInterface.OnClickListener neutralListener,
			int negativeTextId, DialogInterface.OnClickListener negativeListener) {
		this.iconResId = iconResId;
		this.message = message;
		this.positiveTextId = positiveTextId;
		this.positiveListener = positiveListener;
		this.neutralTextId = neutralTextId;
		this.neutralListener = neutralListener;
		this.negativeTextId = negativeTextId;
		this.negativeListener = negativeListener;
	}
	
	@Override
    public final void run() {
    	// Text ids and listeners stay paired by position; because every text id is an int and
    	// every listener the same type, a swapped pair here would still compile but put a label on
    	// the wrong action.
    	MessageBoxObsolete.showNow(iconResId, message, 
				positiveTextId, positiveListener, 
				neutralTextId, neutralListener,
				negativeTextId, negativeListener);
    }                   		
}
