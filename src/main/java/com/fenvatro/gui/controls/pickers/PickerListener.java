/*
 * A single instance, made in Picker.createViews, serves both buttons and the edit field of one
 * picker.
 */
package com.fenvatro.gui.controls.pickers;

import android.view.View;

/**
 * Handles the picker's buttons and the focus of its edit field.
 */
final class PickerListener implements View.OnClickListener, View.OnFocusChangeListener
{
	final Picker picker;

	PickerListener(Picker picker) {
		this.picker = picker;
	}

	@Override
	public final void onClick(View view) {
		picker.updateStep();
		// updateStep always runs first. Any clicked view other than the increment button counts as
		// decrement.
		if (view == picker.incrementButton)
			picker.increment();
		else
			picker.decrement();
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus)
			picker.onFocusLost(view);
	}
}
