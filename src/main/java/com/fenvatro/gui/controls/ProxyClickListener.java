/*
 * Passes each dialog click, unchanged, to the listener given at construction; with a null listener
 * clicks do nothing.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;

final class ProxyClickListener implements DialogInterface.OnClickListener {

	private final DialogInterface.OnClickListener listener;
	
	ProxyClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (listener != null) listener.onClick(dialog, which);
	}                 			
}
