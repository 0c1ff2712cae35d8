/*
 * When the watched view gains focus, sets the given window's soft input mode so the on-screen
 * keyboard is always shown; losing focus changes nothing, so that mode stays in place afterwards.
 */
package com.fenvatro.gui.controls;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

final class SoftInputOnFocusListener implements View.OnFocusChangeListener {
	
	private final Window window;
	
    final DropDownView dropDownView;
	
	SoftInputOnFocusListener(DropDownView dropDownView, Window window) {
		this.dropDownView = dropDownView;
		this.window = window;
	}
	
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}            			
	}
}
