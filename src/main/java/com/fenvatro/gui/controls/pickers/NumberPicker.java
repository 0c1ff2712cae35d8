/*
 * Integer entry built from a row of OptionPickers: an optional sign picker, then scale digit
 * pickers with the most significant digit first. setScale and setUseSign rebuild every picker,
 * which resets each one to its first option. Any change in a picker reports the recomposed value
 * to the listener.
 */
package com.fenvatro.gui.controls.pickers;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class NumberPicker extends LinearLayout implements Picker.OnChangedListener {

	private ArrayList pickers;
	private int scale;
	private Boolean useSign;
	private NumberPicker.OnNumberSetListener listener;

	public void setListener(NumberPicker.OnNumberSetListener listener) {
		this.listener = listener;
	}

	public NumberPicker.OnNumberSetListener getListener() {
		return listener;
	}
	
	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
		rebuild();
	}

	public Boolean getUseSign() {
		return useSign;
	}

	public void setUseSign(Boolean useSign) {
		this.useSign = useSign;
		rebuild();
	}

	/**
	 * Digit i gets floor(|value| / 10^(scale-i-1)) mod 10, so 42.7 with scale 3 shows 0,4,2 and the
	 * fraction is dropped; values of 10^scale and above lose their high digits.
	 */
	public void setValue(double value) {

		int i = 0;
		int firstDigit = 0;

		if (getUseSign().booleanValue()) {

			// SIGNS index 1 is the minus sign, so zero and -0.0 both show the plus sign.
			if (value < 0.0D) {
				((OptionPicker) pickers.get(i)).setCurrent(1);
			} else
				((OptionPicker) pickers.get(i)).setCurrent(0);

			firstDigit = 1;

		}

		double absValue = Math.abs(value);
		
		while (i < scale) {

			((OptionPicker) pickers.get(i + firstDigit)).setCurrent((int) (absValue / Math
					.pow(10D, scale - i - 1) % 10));

			i++;
		}
	}

	/**
	 * Digits 0, 4 and 2 with scale 3 give 0*100 + 4*10 + 2 = 42; the sign picker is applied only
	 * when the sum is non-zero.
	 */
	public double getValue() {

		int i = 0;
		int firstDigit = 0;
		if (getUseSign().booleanValue())
			firstDigit = 1;
		double value = 0D;
		while (i < scale) {
			value += ((OptionPicker) pickers.get(i + firstDigit)).getCurrent()
					* (int) Math.pow(10D, scale - i - 1);
			i++;
		}
		if (getUseSign().booleanValue() && (value != 0D))
			if (((OptionPicker) pickers.get(0)).getCurrent() == 0)
				value *= 1;
			else
				value *= -1;
		return value;

	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Three digits with a sign give a range of -999 to 999.
		scale = 3;
		useSign = Boolean.valueOf(true);
		pickers = new ArrayList();
		setOrientation(HORIZONTAL);
		rebuild();

	}

	/**
	 * When a sign picker is used it sits at index 0, which shifts every digit index up by one.
	 */
	private void rebuild() {

		int i = 0;

		pickers.clear();

		removeAllViews();

		if (getUseSign().booleanValue()) {
			addPicker(OptionPicker.SIGNS);
		}
		while (i < scale) {
			addPicker(OptionPicker.NUMBERS);
			i++;
		}
	}

	private void addPicker(String range[]) {

		OptionPicker picker = new OptionPicker(getContext());
		picker.setRange(range, InputType.TYPE_CLASS_NUMBER);
		// Each picker reports to onChanged, which recomputes the whole value from all the pickers.
		picker.setOnChangeListener(this);
		pickers.add(picker);
		addView(picker);

	}

	@Override
	public void onChanged(Picker picker) {
		
		if (listener != null) {
			listener.onNumberSet(getValue());
		}
		
	}

	public interface OnNumberSetListener {

	    public abstract void onNumberSet(double value);
		
	}
}
