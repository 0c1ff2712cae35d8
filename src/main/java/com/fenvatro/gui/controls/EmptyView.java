/*
 * Placeholder for an empty list. It inflates the emptyview layout, which holds an image and a
 * text, fills them from the emptyImage and emptyText attributes, and centers the result in this
 * RelativeLayout. The image falls back to empty_list when emptyImage is unset. Only the text can
 * be changed afterwards, through setText.
 */
package com.fenvatro.gui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatro.gpstask.R;

public class EmptyView extends RelativeLayout {
    private TextView textView;

    public CharSequence getText() {
        return textView.getText();
    }

    public void setText(CharSequence value) {
    	textView.setText(value);
    }

    public void setText(int resId) {
    	textView.setText(resId);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);        
        // Inflated without a parent, so the layout's own root params are dropped and the params
        // built below are used instead.
        View view = inflater.inflate(R.layout.emptyview, null);
        
        ImageView image = (ImageView) view.findViewById(R.id.iv_empty);
        textView = (TextView) view.findViewById(R.id.txt_empty);
        
        TypedArray values = getContext().obtainStyledAttributes(attrs, com.fenvatro.R.styleable.EmptyView);

        image.setImageResource(values.getResourceId(com.fenvatro.R.styleable.EmptyView_emptyImage, R.drawable.empty_list));
        textView.setText(values.getString(com.fenvatro.R.styleable.EmptyView_emptyText));

        values.recycle();

        LayoutParams argsLayout = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        argsLayout.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        argsLayout.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        // WRAP_CONTENT on both sides together with CENTER_IN_PARENT keeps the image and text
        // centered however large this view becomes.
        argsLayout.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(view, argsLayout);
    }
}
