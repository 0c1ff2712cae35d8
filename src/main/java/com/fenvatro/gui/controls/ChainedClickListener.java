/*
 * Forwards each dialog click, with the same dialog and button code, to the wrapped listener; a
 * null wrapped listener makes every click a no-op.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;

final class ChainedClickListener implements DialogInterface.OnClickListener {

	private final DialogInterface.OnClickListener theOtherListener;
	
	ChainedClickListener(DialogInterface.OnClickListener theOtherListener) {
		this.theOtherListener = theOtherListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (theOtherListener != null) theOtherListener.onClick(dialog, which);
	}      
			
}
