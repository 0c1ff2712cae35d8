package com.fenvatro.gui.controls.pickers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Column of a "+" button, an edit field and a "-" button. Subclasses keep the value: the buttons
 * call updateStep and then increment or decrement; leaving the field calls onFocusLost.
 */
public abstract class Picker extends LinearLayout
{
	protected View incrementButton;
	protected View decrementButton;
	protected EditText editText;
	/**
	 * Holds at most one listener; a new one replaces the old, and null removes it.
	 */
	private Picker.OnChangedListener listener;

	public Picker(Context context) {
		super(context);
		createViews(context);
	}

	public Picker(Context context, AttributeSet attrs) {
		super(context, attrs);
		createViews(context);
	}

	public Picker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createViews(context);
	}

	/**
	 * Runs inside the constructors, before subclass fields are set, so it calls no overridable
	 * method.
	 */
	private void createViews(Context context) {
		setOrientation(VERTICAL);
		// One listener serves both buttons and the field; onClick tells the buttons apart by
		// identity.
		PickerListener pickerListener = new PickerListener(this);

		Button increment = new Button(context);
		increment.setText("+");
		increment.setOnClickListener(pickerListener);
		incrementButton = increment;

		editText = new EditText(context);
		editText.setGravity(Gravity.CENTER);
		editText.setOnFocusChangeListener(pickerListener);

		Button decrement = new Button(context);
		decrement.setText("-");
		decrement.setOnClickListener(pickerListener);
		decrementButton = decrement;

		// The add order sets the column: "+" on top, the field, "-" at the bottom.
		addView(incrementButton);
		addView(editText);
		addView(decrementButton);
	}

	public void setOnChangeListener(Picker.OnChangedListener listener) {
		this.listener = listener;
	}

	protected abstract void increment();

	protected abstract void decrement();

	protected abstract void refreshText();

	protected abstract void commitText();

	protected abstract void onFocusLost(View view);

	/**
	 * Called before each increment or decrement; the step is fixed by default.
	 */
	protected void updateStep() {
	}

	/**
	 * Subclasses call this after the value changes; without a listener it does nothing.
	 */
	protected void notifyChanged() {
		if (listener != null) {
			listener.onChanged(this);
		}
	}

	public interface OnChangedListener {

		/**
		 * Called each time the picker's value changes.
		 */
		void onChanged(Picker picker);
	}
}
