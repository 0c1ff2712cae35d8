package com.fenvatro.gui.controls;

import android.content.DialogInterface;

/**
 * Holds every argument of an old-style message box so that MessageBoxObsolete.showNow can run
 * later, for example when posted.
 */
final class ObsoleteMessageBoxRunnable implements Runnable {
	
	private final int iconResId;
	private final String message;
	private final int positiveTextId;
	private final DialogInterface.OnClickListener positiveListener;
	private final int negativeTextId;
	private final DialogInterface.OnClickListener negativeListener;
	private final int neutralTextId;
	private final DialogInterface.OnClickListener neutralListener;
	
	/**
	 * Unlike MessageBoxShowRunnable there is no content view; the rest keeps the same order.
	 */
	ObsoleteMessageBoxRunnable(int iconResId, String message, 
			int positiveTextId, DialogInterface.OnClickListener positiveListener, 
			int negativeTextId, DialogInterface.OnClickListener negativeListener,
			int neutralTextId, DialogInterface.OnClickListener neutralListener) {
		this.iconResId = iconResId;
		this.message = message;
		this.positiveTextId = positiveTextId;
		this.positiveListener = positiveListener;
		this.negativeTextId = negativeTextId;
		this.negativeListener = negativeListener;
		this.neutralTextId = neutralTextId;
		this.neutralListener = neutralListener;
	}
	
	@Override
    public final void run() {
    	MessageBoxObsolete.showNow(iconResId, message, 
				positiveTextId, positiveListener, 
				negativeTextId, negativeListener,
				neutralTextId, neutralListener);
    }                   		
}
