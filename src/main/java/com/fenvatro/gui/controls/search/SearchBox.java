/*
 * Compound search field: it inflates the search layout into itself, takes its hint from styled
 * attributes and calls each registered OnSearchListener after every edit. Listeners receive the
 * box and read the trimmed text through getText. Because setText also edits the field, setting
 * text from code notifies the listeners as well.
 */
package com.fenvatro.gui.controls.search;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvatro.db.Styleable;
import com.fenvatro.gpstask.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.apache.commons.lang.StringUtils;

public class SearchBox extends LinearLayout implements TextWatcher
{
	/**
	 * Listeners are called in the order they were added, and a listener added twice is called
	 * twice.
	 */
	private List listeners = new ArrayList();
	private EditText input;
	
	public SearchBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.searchbox, this);
		this.input = (EditText)view.findViewById(R.id.input_search);
		this.input.addTextChangedListener(this);

		// Index 0 is taken as the hint attribute; if it is absent, getString returns null and the
		// field has no hint.
		TypedArray array = this.getContext().obtainStyledAttributes(attrs, Styleable.SearchBox);
		this.setHint(array.getString(0));
		array.recycle();
	}

	public CharSequence  getHint()
	{
		return input.getHint();
	}

	public void setHint(CharSequence hint)
	{
		input.setHint(hint);
	}

	public String getText()
	{
		// Leading and trailing whitespace is removed, so "  cafe " becomes "cafe".
		return StringUtils.trim(this.input.getText().toString());
	}
	
	public void setText(String value)
	{
		this.input.setText(value);
	}

	public void addSearchListener(OnSearchListener listener)
	{
		this.listeners.add(listener);
	}

	public void removeSearchListener(OnSearchListener listener)
	{
		this.listeners.remove(listener);
	}

	/**
	 * Listeners must not add or remove listeners from inside onSearch, because the loop iterates
	 * the live list.
	 */
	private synchronized void notifyListeners()
	{
		Iterator iterator = this.listeners.iterator();
		while(iterator.hasNext())
		{
			OnSearchListener listener = (OnSearchListener)iterator.next();
			listener.onSearch(this);
		}
	}

	public void beforeTextChanged(CharSequence text, int start, int oldCount, int count)
	{
	}

	public void onTextChanged(CharSequence text, int start, int oldCount, int count)
	{
	}

	public void afterTextChanged(Editable text)
	{
		this.notifyListeners();
	}
}
