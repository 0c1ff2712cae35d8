/*
 * Edits a money amount in an EditText that CurrencyTextWatcher reformats after each change; the
 * watcher also holds the parsed number, so setValue and getValue go through it rather than reading
 * the text.
 */
package com.fenvatro.gui.controls.dialogs;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

import com.fenvatro.common.format.CurrencyFormatter;

public class CurrencyPickerDialog extends BaseEditDialog{
	
	private EditText editText;
	private CurrencyTextWatcher currencyWatcher;
	@Override
	public void setValue(Object value) {
		// Non-Number values are ignored and the previous amount stays.
		if(value instanceof Number){
			Number n = (Number)value;
			currencyWatcher.setValue(n.doubleValue());
		}
		
	}
	
	@Override
	public Object getValue(){
		return currencyWatcher.getValue();
	}
	
	public CurrencyPickerDialog(Context context, OnValueSetListener valueSetListener) {
		super(context, valueSetListener);
		editText = new EditText(context);
		editText.setGravity(Gravity.RIGHT);
		editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		editText.setRawInputType(Configuration.KEYBOARD_12KEY);		
		// The watcher must exist before setValue is called, since setValue uses it.
		currencyWatcher = new CurrencyTextWatcher(editText, CurrencyFormatter.getInstance());
		editText.addTextChangedListener(currencyWatcher);
		editText.setOnFocusChangeListener(new CurrencyPickerFocusListener(this));
	    setView(editText);
	}



}
