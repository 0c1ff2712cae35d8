/*
 * Picker that cycles through a fixed array of text options, such as digits or signs, and keeps the
 * selected index. The buttons step the index with wrap-around, and typed text is matched to an
 * option when focus is lost. notifyChanged fires on every button step and on every commit that
 * changes the index.
 */
package com.fenvatro.gui.controls.pickers;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class OptionPicker extends Picker {

	public static final String NUMBERS[] = {
		"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"
	};
	public static final String SIGNS[] = {
		"+", "-"
	};

	/**
	 * Holds the very array passed to setRange and stays null until setRange runs; the other
	 * methods check for null before using it.
	 */
	String values[];
	private int current;

	public void setCurrent(int current) {
		this.current = current;
		refreshText();
	}

	public int getCurrent() {
		return current;
	}

	public OptionPicker(Context context) {
		
		super(context, null);
		editText.setFilters(new InputFilter[] {
			new OptionInputFilter(this)
		});
		
	}

	public OptionPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		editText.setFilters(new InputFilter[] {
			new OptionInputFilter(this)
		});
	}

	public void setRange(String range[], int inputType) {
		values = range;
		editText.setRawInputType(inputType);
		setCurrent(0);
	}

	@Override
	protected final void increment() {
		selectIndex(1 + current);
	}

	@Override
	protected final void decrement() {
		selectIndex(-1 + current);
	}

	@Override
	protected final void onFocusLost(View view) {
		
		// Empty text only restores the current option's text and reports no change.
		if ("".equals(((TextView) view).getText().toString()))
			refreshText();
		else if (values != null) {
			commitText();
			refreshText();
		}
		
	}

	@Override
	protected final void refreshText() 
	{
		if (values == null)
			editText.setText("");
		else
			editText.setText(values[current]);
		editText.setSelection(editText.getText().length());
		
	}

	@Override
	protected final void commitText() 
	{
		// Picks the first option that starts with the typed text, ignoring case; with no match index
		// stays 0, so unknown input picks the first option.
		if(values != null) {
		
			int index = 0;
			String text = editText.getText().toString();
			
			if (values != null)
				for (int k = 0; k < values.length; k++) {
					text = text.toLowerCase();
					if (values[k].toLowerCase().startsWith(text)) {
						index = k;
						break;
					}
				}
	
			// When the match is the option already selected, no change is reported.
			if (index >= 0 && index < values.length && current != index) {
				current = index;
				notifyChanged();
			}
		}
	}

	private void selectIndex(int i) {
		if (values != null) {
	
			// Wrap-around: with the ten digits, incrementing from 9 goes to 0 and decrementing
			// from 0 goes to 9.
			if (i >= values.length)
				i = 0;
			else if (i < 0)
				i = -1 + values.length;
			current = i;
			
		} else {
			current = 0;
		}
		
		notifyChanged();
		refreshText();
	}

}
