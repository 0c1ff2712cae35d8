/*
 * Editable combo box built from the dropdownbox layout, which holds a text field and a spinner;
 * the text field's content is the control's value. Choosing a spinner item copies its text into
 * the field. setValue selects the matching item, if there is one, and writes the value into the
 * field, so the field can hold text that matches no item. The spinner prompt comes from the
 * dropDownPrompt attribute or from setPrompt.
 */
package com.fenvatro.gui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.fenvatro.gpstask.R;

public class DropDownView extends FrameLayout implements AdapterView.OnItemSelectedListener, TextWatcher {
    protected Spinner spinner;
    protected EditText textField;
    protected View contentView;

    /**
     * Returns the field's text, which may have been typed and need not match any spinner item.
     */
    public String getValue() {
        return textField.getText().toString();
    }

    public void setValue(String value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter != null) {
	        // Items are matched by their toString value. With duplicates the first one wins, and
	        // with no match the spinner keeps its current selection.
	        for (int i = 0; i < adapter.getCount(); i++) {
	        	String ddValue = adapter.getItem(i).toString();
	        	if (ddValue.equals(value)) {
	        		// The new selection may later fire onItemSelected, which writes the same item
	        		// text back into the field.
	        		spinner.setSelection(i);
	        		break;
	        	}
	        }
        }
        textField.setText(value);
        // A null value skips moving the cursor. Otherwise the cursor goes to the end of the text.
        if (value != null) {
        	textField.setSelection(value.length());
        }
    }
    
    public CharSequence getPrompt() {
    	return spinner.getPrompt();
    }
    
    public void setPrompt(CharSequence value) {
    	spinner.setPrompt(value);
    }

    public DropDownView(Context context) {
        super(context);
        initViews(context);
    }
    
    public DropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        TypedArray args = getContext().obtainStyledAttributes(attrs, com.fenvatro.R.styleable.DropDownView);
        
        setPrompt(args.getString(com.fenvatro.R.styleable.DropDownView_dropDownPrompt));

        args.recycle();
    }
    
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating into this FrameLayout returns the FrameLayout itself, so contentView is this
        // view and the lookups search the inflated children.
        contentView = inflater.inflate(R.layout.dropdownbox, this);
        textField = (EditText) contentView.findViewById(R.id.dropdown_text);
        textField.addTextChangedListener(this);
        spinner = (Spinner) contentView.findViewById(R.id.dropdown_spinner);
        spinner.setOnItemSelectedListener(this);
    }
    
    public void setListenerForKeyboardShow(Window window) {
    	// Optional. Hands focus changes of the text field to a SoftInputOnFocusListener built with
    	// the given window.
    	textField.setOnFocusChangeListener(new SoftInputOnFocusListener(this, window));
    }
    
    public void setDropDownAdapter(SpinnerAdapter adapter) {
        spinner.setAdapter(adapter);
        // The adapter must be non-null. An empty adapter makes the spinner unclickable.
        spinner.setClickable(adapter.getCount() != 0);
    }

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
    	
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// This also fires for the spinner's initial selection once it has an adapter. The field
		// then gets the first item's text unless setValue runs afterwards.
		String text = parent.getItemAtPosition(position).toString();
		textField.setText(text);
		textField.setSelection(text.length());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
