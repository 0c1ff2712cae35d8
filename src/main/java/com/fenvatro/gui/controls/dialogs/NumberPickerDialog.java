/*
 * Wraps an integer NumberPicker: setValue passes any Number as an int, getValue returns the
 * picker's value, and scale and sign settings forward to the picker.
 */
package com.fenvatro.gui.controls.dialogs;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.fenvatro.common.AppCore;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.pickers.NumberPicker;

public class NumberPickerDialog extends BaseEditDialog{


	private NumberPicker picker;
	
	/**
	 * Scale and sign are held by the picker, not by this dialog.
	 */
	public int getScale(){ return this.picker.getScale();}
	public void setScale(int scale){ this.picker.setScale(scale);}

	public Boolean getUseSign(){ return this.picker.getUseSign();}
	public void setUseSign(Boolean useSign){ this.picker.setUseSign(useSign);}
	
	@Override
	public void setValue(Object value) {
		// Non-Number values are ignored and the picker keeps its value.
		if(value instanceof Number){
			Number n = (Number)value;
			
			// intValue truncates toward zero, so 3.9 becomes 3 and -3.9 becomes -3.
			picker.setValue(n.intValue());
		}
		
	}
	
	@Override
	public Object getValue(){
		return picker.getValue();
	}
	
	public NumberPickerDialog(Context context, OnValueSetListener valueSetListener) {
		super(context, valueSetListener);
		picker = new NumberPicker(context, null);
        picker.setGravity(Gravity.CENTER);
		setView(picker);
		setTitle(AppCore.getInstance().getString(R.string.select));
		// VIEW_WIDTH dp times the display density, e.g. 200 at density 2.0 gives 400 px.
		int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VIEW_WIDTH, context.getResources().getDisplayMetrics());
		picker.setLayoutParams(new FrameLayout.LayoutParams(widthPx, FrameLayout.LayoutParams.WRAP_CONTENT));		
	}

 


}
