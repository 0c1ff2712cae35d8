/*
 * Wraps a DoublePicker: setValue passes any Number as a double, getValue returns the picker's
 * value, and the range and format setters forward to the picker.
 */
package com.fenvatro.gui.controls.dialogs;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.fenvatro.common.AppCore;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.pickers.DoublePicker;

public class DoublePickerDialog extends BaseEditDialog{


	private DoublePicker picker;
	
	public void setMinMax(double min, double max){
		picker.setMinMax(min, max);		
	}
	public void setFormat(String format){
		picker.setFormat(format);		
	}
	
	@Override
	public void setValue(Object value) {
		// Non-Number values are ignored and the picker keeps its value.
		if(value instanceof Number){
			Number n = (Number)value;
			picker.setValue(n.doubleValue());
		}
		
	}
	
	@Override
	public Object getValue(){
		return picker.getValue();
	}
	
	public DoublePickerDialog(Context context, OnValueSetListener valueSetListener) {
		super(context, valueSetListener);
		picker = new DoublePicker(context);
	    picker.setGravity(Gravity.CENTER);
		setView(picker);
		setTitle(AppCore.getInstance().getString(R.string.select));
		// VIEW_WIDTH dp times the display density, e.g. 200 at density 2.0 gives 400 px.
		int widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, VIEW_WIDTH, context.getResources().getDisplayMetrics());
		// Fixed width, height follows the picker's content.
		picker.setLayoutParams(new FrameLayout.LayoutParams(widthPx, FrameLayout.LayoutParams.WRAP_CONTENT));		
	}



}
