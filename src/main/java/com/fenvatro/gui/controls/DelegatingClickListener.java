/*
 * Passes each dialog click, unchanged, to the delegate given at construction; with a null delegate
 * clicks do nothing.
 */
package com.fenvatro.gui.controls;

import android.content.DialogInterface;

final class DelegatingClickListener implements DialogInterface.OnClickListener {

	private final DialogInterface.OnClickListener delegate;
	
	DelegatingClickListener(DialogInterface.OnClickListener delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (delegate != null) delegate.onClick(dialog, which);
	}
}
