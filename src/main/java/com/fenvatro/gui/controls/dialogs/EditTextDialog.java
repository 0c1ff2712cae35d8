/*
 * Edits free text in one EditText; any value is shown through its toString, and getValue returns
 * the current text as a String.
 */
package com.fenvatro.gui.controls.dialogs;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

public class EditTextDialog extends BaseEditDialog {
	
	private EditText editText;

	@Override
	public void setValue(Object value) {
		// Null is cast to String for setText, which the EditText shows as empty.
		if (value == null) {
			editText.setText((String)value);
		}
		else {
			editText.setText(value.toString());
		}
	}
	
	@Override
	public Object getValue() {
		return editText.getText().toString();
	}
	
	public EditTextDialog(Context context, boolean alternativeText, OnValueSetListener valueSetListener) {
		super(context, valueSetListener);
		editText = new EditText(context);
		// True gives single-line text with each word capitalized; false gives multi-line text with
		// sentences capitalized, both with auto-complete.
		if (alternativeText) { 
		    editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_WORDS|InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
		}
		else {
		    editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES|InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		}
		editText.setOnFocusChangeListener(new EditTextDialogFocusListener(this));
	    setView(editText);
	}

}
