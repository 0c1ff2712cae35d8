/*
 * Forwards each dialog click, with the same dialog and button code, to the next listener given at
 * construction; a null next listener makes clicks no-ops.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;

final class PassThroughClickListener implements DialogInterface.OnClickListener {

	private final DialogInterface.OnClickListener nextListener;
	
	PassThroughClickListener(DialogInterface.OnClickListener nextListener) {
		this.nextListener = nextListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (nextListener!=null) {
		    nextListener.onClick(dialog, which);
		}
	}                 			
}
