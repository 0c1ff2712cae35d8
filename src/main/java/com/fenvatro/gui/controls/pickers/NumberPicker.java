package com.fenvatro.gui.controls.pickers;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of digit spinners, optionally led by a sign spinner; the value is a whole number of up to
 * scale digits.
 */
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
	 * Digit i gets floor(|d| / 10^(scale-i-1)) mod 10, so 42.7 with scale 3 shows 0,4,2 and the
	 * fraction is dropped; values of 10^scale and above lose their high digits.
	 */
	public void setValue(double d) {

		int i = 0;
		int j = 0;

		if (getUseSign().booleanValue()) {

			if (d < 0.0D) {
				((OptionPicker) pickers.get(i)).setCurrent(1);
			} else
				((OptionPicker) pickers.get(i)).setCurrent(0);

			j = 1;

		}

		double d2 = Math.abs(d);
		
		while (i < scale) {

			((OptionPicker) pickers.get(i + j)).setCurrent((int) (d2 / Math
					.pow(10D, scale - i - 1) % 10));

			i++;
		}
	}

	public double getValue() {

		int i = 0;
		int j = 0;
		if (getUseSign().booleanValue())
			j = 1;
		double d = 0D;
		while (i < scale) {
			d += ((OptionPicker) pickers.get(i + j)).getCurrent()
					* (int) Math.pow(10D, scale - i - 1);
			i++;
		}
		// Zero is always returned as positive, whatever the sign spinner shows.
		if (getUseSign().booleanValue() && (d != 0D))
			if (((OptionPicker) pickers.get(0)).getCurrent() == 0)
				d *= 1;
			else
				d *= -1;
		return d;

	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		scale = 3;
		useSign = Boolean.valueOf(true);
		pickers = new ArrayList();
		setOrientation(HORIZONTAL);
		rebuild();

	}

	/**
	 * Throws away every spinner, so the current value is lost; a new sign spinner starts at "+"
	 * and new digits at 0.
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

	private void addPicker(String strsRange[]) {

		OptionPicker picker = new OptionPicker(getContext());
		picker.setRange(strsRange, InputType.TYPE_CLASS_NUMBER);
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

	    /**
	     * Gets the whole value each time any digit or the sign changes.
	     */
	    public abstract void onNumberSet(double d);
		
	}
}
