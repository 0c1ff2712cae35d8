package com.fenvatro.gui.controls.pickers;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only if the resulting text starts one of the picker's options, ignoring case,
 * as commitText matches them.
 */
final class OptionInputFilter implements InputFilter
{
	final OptionPicker picker;

	OptionInputFilter(OptionPicker picker) {
		this.picker = picker;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The text as it would read after the edit, lowercased; e.g. "ro" with "m" typed at the
		// end gives "rom".
		String text = new StringBuilder()
				.append(dest.subSequence(0, dstart))
				.append(source.subSequence(start, end))
				.append(dest.subSequence(dend, dest.length()))
				.toString().toLowerCase();
		// With no options set, every edit is rejected.
		if (picker.values != null) {
			for (String value : picker.values) {
				if (value.toLowerCase().startsWith(text))
					return null;
			}
		}
		// Rejects the edit: the replaced range keeps its old text.
		return dest.subSequence(dstart, dend);
	}
}
