/*
 * Picks a value from a DropDownView inflated from the dropdownbox_dialog layout; values go in and
 * out as strings, and setDropDownItems fills its list so the current value is always among the
 * choices.
 */
package com.fenvatro.gui.controls.dialogs;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.fenvatro.common.AppCore;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.DropDownView;

import java.util.ArrayList;
import java.util.List;

public class DropDownDialog extends BaseEditDialog {

    protected DropDownView dropDownView;
    
    public CharSequence getPrompt() {
    	return dropDownView.getPrompt();
    }
    	
    public void setPrompt(String prompt) {
    	dropDownView.setPrompt(prompt);
    }
    
	@Override
	public void setValue(Object value) {
		// Non-null values go in through toString; null is cast so the String overload receives it.
		if (value != null) { 
			dropDownView.setValue(value.toString());
		}
		else {
			dropDownView.setValue((String)value);
		}
	}
	
	@Override
	public Object getValue() {
		return dropDownView.getValue();
	}
	
	public DropDownDialog(Context context, OnValueSetListener valueSetListener) {
		super(context, valueSetListener);
        ContextThemeWrapper wrapper = 
        		new ContextThemeWrapper(context, R.style.AlertDialog);
		LayoutInflater li = LayoutInflater.from(wrapper);
	    View view = li.inflate(R.layout.dropdownbox_dialog, null);
	    dropDownView = (DropDownView) view.findViewById(R.id.dropdown);
	    // Only wires the keyboard behaviour when the layout holds the dropdown view.
	    if (dropDownView != null) {
	    	dropDownView.setListenerForKeyboardShow(getWindow());
	    }
	    setView(view);
		setTitle(AppCore.getInstance().getString(R.string.select));
	}
	
    public void setDropDownItems(Context context, List values, String value){
    	List items;
    	// Matching uses equals; when the value is missing, the list is copied so the caller's list
    	// stays unchanged, e.g. [A, B] with C becomes [C, A, B].
    	if (values.contains(value)) items = values;
    	else {	    		
    		items = new ArrayList(values);
    		items.add(0,value); // always add actual value when opening dialog
    	}
		// Uses the platform's standard spinner item and dropdown layouts.
		ArrayAdapter<String> adapter = 
			new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dropDownView.setDropDownAdapter(adapter);
    }
    
}
