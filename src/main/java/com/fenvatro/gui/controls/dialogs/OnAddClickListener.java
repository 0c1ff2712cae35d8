/*
 * Callback interface whose single method receives one String value.
 */
package com.fenvatro.gui.controls.dialogs;

public interface OnAddClickListener { 
	void OnAddClick(String value);
}
