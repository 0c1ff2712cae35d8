/*
 * Captures every argument of MessageBox.showNow so the call can be handed off as a Runnable and
 * made later by whoever runs it; run passes the stored values back unchanged.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;
import android.view.View;

final class MessageBoxShowRunnable implements Runnable {
	
	private final int iconResId;
	private final String message;
	private final int positiveTextId;
	private final DialogInterface.OnClickListener positiveListener;
	private final int neutralTextId;
	private final DialogInterface.OnClickListener neutralListener;
	private final int negativeTextId;
	private final DialogInterface.OnClickListener negativeListener;
	/**
	 * Stored last in the constructor but passed third to showNow, right after the message.
	 */
	private final View contentView;
	
	/**
	 * Text ids and listeners go in positive, neutral, negative order, matching the order showNow
	 * expects.
	 */
	MessageBoxShowRunnable(int iconResId, String message, View contentView, 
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
		this.contentView = contentView;
	}
	
    @Override
    public final void run() {
		// Text ids and listeners stay paired by position; swapping any two arguments here would
		// bind a button label to the wrong action, since the types of each pair match those of the
		// others.
		MessageBox.showNow(iconResId, message, contentView, 
				positiveTextId, positiveListener, 
				neutralTextId, neutralListener,
				negativeTextId, negativeListener);
    }                   		
}
