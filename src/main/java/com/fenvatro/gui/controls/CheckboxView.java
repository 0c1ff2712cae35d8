/*
 * Image view that acts as a checkbox by switching between the checked and unchecked drawables. It
 * starts unchecked and redraws only when setChecked actually changes the value.
 */
package com.fenvatro.gui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvatro.gpstask.R;

public class CheckboxView extends ImageView {
	private boolean checked = false;
	
	public boolean getChecked() {
    	return checked;
    }
    
    public void setChecked(boolean value) {
    	if (value != checked) {
    		checked = value;
    		updateImage();
    	}
    }
	
	public CheckboxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Sets the unchecked image at creation, because setChecked skips the update when the value
		// is unchanged.
		updateImage();
	}
	
	private void updateImage() {
		setImageResource(checked ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
	}
}
