/*
 * Layout wrapper, not a subclass of android.widget.ListView, that inflates the listview layout
 * with a list at android.R.id.list and an EmptyView at android.R.id.empty. The XML constructor
 * takes the empty text from the emptyListText attribute. The code constructor takes a string
 * resource id and chooses between the rounded and the empty list selector.
 */
package com.fenvatro.gui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvatro.gpstask.R;

public class ListView extends LinearLayout {
	private EmptyView emptyView;
	
    public CharSequence getEmptyListText() {
        return emptyView.getText();
    }

    public void setEmptyListText(CharSequence value) {
        emptyView.setText(value);
    }
    
    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        View view = inflater.inflate(R.layout.listview, this);
        
        // The view at android.R.id.empty must be an EmptyView, or this cast throws.
        emptyView = (EmptyView) view.findViewById(android.R.id.empty);
        
        TypedArray values = getContext().obtainStyledAttributes(attrs, com.fenvatro.R.styleable.ListView);

        emptyView.setText(values.getString(com.fenvatro.R.styleable.ListView_emptyListText));

        values.recycle();
    }
    
    public ListView(Context context, int emptyTextId, boolean showSelector) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        View view = inflater.inflate(R.layout.listview, this);
        
        android.widget.ListView listView = (android.widget.ListView) view.findViewById(android.R.id.list);
        // Only this constructor sets a selector. The XML constructor leaves the list's selector as
        // the layout defines it.
        if (showSelector) {
        	listView.setSelector(R.drawable.rounded_listselector);
        } else {
        	listView.setSelector(R.drawable.empty_listselector);
        }
        
        emptyView = (EmptyView) view.findViewById(android.R.id.empty);
        // A zero or negative id leaves the EmptyView's existing text. Any positive id is resolved
        // as a string resource.
        if (emptyTextId > 0) {
            emptyView.setText(context.getString(emptyTextId));
        }
    }
}
