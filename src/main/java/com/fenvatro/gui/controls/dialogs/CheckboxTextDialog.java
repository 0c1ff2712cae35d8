/*
 * Shows a text for a Boolean value and flips that value when the set button is pressed: setValue
 * picks checked_text_id or unchecked_text_id, and onClick toggles before the base passes the new
 * value on.
 */
package com.fenvatro.gui.controls.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.fenvatro.common.AppCore;
import com.fenvatro.gpstask.R;

public class CheckboxTextDialog extends BaseEditDialog {

    /**
     * Both ids default to 0, which setValue treats as no text, so set them before calling
     * setValue.
     */
    public int unchecked_text_id;
	public int checked_text_id;
	private TextView textView;
	private Boolean checkedValue;
	
	@Override
	public void setValue(Object value) {
	    int text_id = unchecked_text_id; 
	    // Null or non-Boolean input clears the value and shows the unchecked text.
	    if (value == null || !(value instanceof Boolean)) {
	        checkedValue = null;
	    } else {
	        checkedValue = (Boolean) value;
	        if (checkedValue) text_id = checked_text_id;
	    }
		// An id of 0 leaves the current text as it is.
		if (text_id != 0) {
	        textView.setText(AppCore.getInstance().getString(text_id));
	    } 
	}
	
	@Override
	public Object getValue(){
		return checkedValue;
	}
	
	public TextView getTextView(){
		return textView;
	}
	
	public CheckboxTextDialog(Context context, OnValueSetListener valueSetListener) {
		super(context, valueSetListener);
		
        // The themed wrapper gives the text view the AlertDialog style.
        ContextThemeWrapper wrapper = 
        		new ContextThemeWrapper(context, R.style.AlertDialog);
		textView = new TextView(wrapper);
		int paddingPx = AppCore.getInstance().getScreenInfo().dpToPx(5.0F);
	    textView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
	    setView(textView);
	}

	/**
	 * Null counts as unchecked, so presses go null to true, true to false, false to true.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// toggle the value
		checkedValue = (checkedValue == null || !checkedValue);
		// call the base with this.value
		super.onClick(dialog, which);
	}
	
}
