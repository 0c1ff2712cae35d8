/*
 * Keeps an EditText showing a formatted amount: after each edit the text is parsed, clamped to
 * 0..9999999999999, reformatted and written back, and the cursor is put back the same distance
 * from the end, then moved next to a digit.
 */
package com.fenvatro.gui.controls.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.fenvatro.common.format.NumberFormatter;

/*
 * Formats both the text as well the cursor position. 
 */
public class CurrencyTextWatcher implements TextWatcher { 
	    	
	/**
	 * Set while this watcher rewrites the text, because s.replace fires the watcher again and
	 * would otherwise recurse.
	 */
	private boolean formatting;
    /**
     * Measured from the end because formatting adds or removes separators before the cursor.
     */
    private int cursorOffsetFromEnd;
    private NumberFormatter formatter;
    private EditText editText;
    private double value;
    private double maxValue;
    private double minValue;
    
    public void setValue(double value){
    	this.value = value;
    	// setText triggers afterTextChanged, which parses the formatted text back into value.
    	this.editText.setText(formatter.format(Double.valueOf(value)));
    }
    
    public double getValue() {
		return value;
	}

	public CurrencyTextWatcher(EditText editText, NumberFormatter f) {
		this.editText = editText;
		this.formatter = f;
		minValue = 0;
		maxValue = 9999999999999.0;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (!formatting) {
			// E.g. text of length 8 with the cursor at 5 gives offset 3.
			cursorOffsetFromEnd = s.length() - editText.getSelectionEnd();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void afterTextChanged (Editable s) {
		if (!formatting) {
			formatting = true;
			try {
				value = formatter.parse(s.toString()).doubleValue();
		        if (value < minValue) value = minValue; 
		        if (value > maxValue) value = maxValue;
		        String formated_value = formatter.format(Double.valueOf(value));
				s.replace(0, s.length(), formated_value);
				// E.g. new length 9 with offset 3 puts the cursor at 6; a negative result is
				// clamped to 0.
				int new_sel_end = Math.max(s.length() - cursorOffsetFromEnd, 0); 
				boolean sel_end_on_digit = false;
				if (new_sel_end > 0) {
		    		sel_end_on_digit = Character.isDigit(s.charAt(new_sel_end - 1));
		    		// Walks left past symbols, e.g. "1,250 x" with the cursor at 7 ends at 5, just
		    		// after the last 0.
		    		if (!sel_end_on_digit) {
		    			// find first digit to the left of the marker
		    			for (int i = (new_sel_end - 1); i > 0; i--) {
		    				if (Character.isDigit(s.charAt(i - 1))) {
		    					new_sel_end = i;
		    					sel_end_on_digit = true;
		    					break;
		    				}
		    			}
		    		}
		    	}
				int new_sel_start = new_sel_end;
		    	// No digit to the left, e.g. the cursor at 0, so the first digit to the right is
		    	// used, giving a bare cursor.
		    	if (!sel_end_on_digit) {
			    	// find first digit to the right of the marker
	
			    	for (int i = new_sel_start; i < s.length(); i++) {
				    	if (Character.isDigit(s.charAt(i))) {
				    		new_sel_start = i;
				    		new_sel_end = i;
				    		break;
				    	}
				    }
		    	}
		    	// select from new_sel_start to new_sel_end
		    	editText.setSelection(new_sel_start, new_sel_end);
			} finally {
				// Cleared in finally so a parse failure does not leave the watcher disabled for
				// later edits.
				formatting = false;
			}
		}
	}	
	
}
