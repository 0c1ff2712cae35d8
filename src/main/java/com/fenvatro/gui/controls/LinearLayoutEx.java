/*
 * LinearLayout whose whole subtree ignores touches when the touchEnabled XML attribute is false;
 * the attribute defaults to true.
 */
package com.fenvatro.gui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class LinearLayoutEx extends LinearLayout {
	private boolean touchEnabled = true;
	
	public LinearLayoutEx(Context context) {
		super(context);
		
		readAttributes(context, null);
	}
	
	public LinearLayoutEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		readAttributes(context, attrs);
	}
	
	private void readAttributes(Context context, AttributeSet attrs) {		
		if (attrs != null) {
			TypedArray args = context.obtainStyledAttributes(attrs, com.fenvatro.R.styleable.LinearLayoutEx);
	
			// Iterates only the attributes actually present in the XML, so a missing touchEnabled
			// keeps the field's default of true.
			int n = args.getIndexCount();
			for (int i = 0; i < n; i++) {
				int attr = args.getIndex(i);
	
				switch (attr) {
				case com.fenvatro.R.styleable.LinearLayoutEx_touchEnabled:
				    touchEnabled = args.getBoolean(attr, true);
					break;
				default:
					break;
				}
			}
	
			args.recycle();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	// Returning false without calling super means neither this layout nor any child sees the
    	// event. After a refused ACTION_DOWN, the rest of that gesture is not sent here.
    	return touchEnabled ? super.dispatchTouchEvent(ev) : false;
    }
}
