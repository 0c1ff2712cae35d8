/*
 * Numeric picker holding a Double that is clamped to [min, max] and displayed through a
 * DecimalFormat pattern. The buttons add or subtract step. updateStep sets step from where the
 * cursor sits relative to the decimal separator, so a button press changes the digit next to the
 * cursor. Typed text is parsed on commit, and refreshText shifts the cursor by the change in text
 * length so it stays on the same digit.
 */
package com.fenvatro.gui.controls.pickers;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.text.DecimalFormat;
import java.text.ParseException;

import org.apache.commons.lang.StringUtils;

public class DoublePicker extends Picker
{
	private final int width = 150;
	private char decimalSeparator;
	protected int cursorPos;
	/**
	 * Set only by updateStep, so while it is still 0 the buttons leave the value unchanged.
	 */
	protected double step;
	private double max;
	private double min;
	private DecimalFormat format;
	private Double value;
	
	public Double getValue() {
		return value;
	}

	public void setValue(Double d) {
		this.value = d;
		checkValue();
		refreshText();
	}

	public void setMinMax(double min, double max) {
		this.min = min;
		this.max = max;
	}
	
	public double getMin() {
		return min;
	}
	
	public double getMax() {
		return max;
	}

	public void setFormat(String format) {
		this.format = new DecimalFormat(format);
	}

	public DoublePicker(Context context) {
		super(context);
		cursorPos = 0;
		this.step = 0.0D;
		// With these defaults, negative values clamp to 0 unless setMinMax is called.
		this.max = Float.MAX_VALUE;
		this.min = 0.0D;
		this.format = new DecimalFormat("0.00");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);		
		incrementButton.setLayoutParams(params);
		decrementButton.setLayoutParams(params);
		editText.setLayoutParams(params);
		this.decimalSeparator = format.getDecimalFormatSymbols().getDecimalSeparator();
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);		
	}

	public DoublePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		cursorPos = 0;
		this.step = 0.0D;
		this.max = Float.MAX_VALUE;
		this.min = 0.0D;
		this.format = new DecimalFormat("0.00");
		this.decimalSeparator = format.getDecimalFormatSymbols().getDecimalSeparator();
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER);	
	}
	
	/** 
	 * Increment value by current step
	 */
	@Override
	protected final void increment() 
	{
		// Going through setValue clamps the result to min and max and redraws the text.
		setValue(this.value + this.step);
	}

	@Override
	protected final void decrement() 
	{
		setValue(this.value - this.step);
	}

	@Override
	protected final void refreshText() 
	{
		int oldLength = this.editText.getText().length();
		this.editText.setText(this.format.format(this.value));
		// Example: "9.99" with the cursor at 1 becomes "10.99"; the length grows by 1, so the
		// cursor moves to 2 and stays in front of the same digit.
		this.cursorPos += this.editText.getText().length() - oldLength;
		if ((this.cursorPos <= this.editText.getText().length()) && (this.cursorPos >= 0))
			this.editText.setSelection(this.cursorPos);
		else
			this.cursorPos = 0;
	}

	@Override
	protected final void commitText() 
	{
		Double backup_value = value;
		try
		{
			String value_to_parse = this.editText.getText().toString();
			// Blank text sets the value to 0; on a parse error the previous value is kept.
			if (StringUtils.isNotBlank(value_to_parse))
				value = format.parse(value_to_parse).doubleValue();
			else
				this.value = 0D;
		}
		catch (ParseException e)
		{
			value = backup_value ;
		}
		checkValue();
		notifyChanged();
	}

	private void checkValue() 
	{
		if (this.value == null)
			this.value = new Double(0.0D);
		// max is checked before min, so if min exceeds max the value ends at min.
		if (this.value > this.max)
			this.value = this.max;
		if (this.value < this.min)
			this.value = this.min;
	}

	@Override
	protected final void onFocusLost(View view)
	{
		commitText();
		refreshText();
	}

	@Override
	protected final void updateStep() 
	{
		// Positions count characters before the cursor. For "123.45", with the separator at 3:
		// cursor 0 gives step 100, cursor 2 gives 1, cursor 3 clamps to 1, cursor 4 gives 0.1 and
		// cursor 5 gives 0.01. A negative value lowers the power by one to account for the minus
		// sign.
		this.cursorPos = this.editText.getSelectionStart();
		int separatorIndex = this.editText.getText().toString().indexOf(this.decimalSeparator);
		// Text with no separator is treated as if the separator sat at the end, so each position
		// maps to an integer digit.
		if (separatorIndex < 0) {
			separatorIndex = this.editText.getText().length();
		}
		if (separatorIndex >= this.cursorPos) {
			int pow = separatorIndex;
			if (getValue() < 0.0D)
				pow--;
			pow -= this.cursorPos;
			pow--;
			if (pow < 0)
				pow = 0;
			this.step = Math.pow(10.0D, pow);
		} else if (separatorIndex < this.cursorPos) {
			int pow = separatorIndex - this.cursorPos;
			if (pow >= 0)
				pow = -1;
			this.step = Math.pow(10.0D, pow);
		} else {
			this.step = 1.0D;
		}
	}
}
