/*
 * Receives the edited value when a BaseEditDialog's set button is pressed.
 */
package com.fenvatro.gui.controls.dialogs;

public interface OnValueSetListener {
	void onValueSet(Object value);
}
