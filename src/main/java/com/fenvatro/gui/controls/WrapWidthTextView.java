/*
 * A TextView that, after normal measuring, shrinks its measured width to its widest laid-out line
 * plus the compound paddings, and keeps the measured height. This removes the empty space TextView
 * leaves when wrapped text is narrower than the width it was allowed.
 */
package com.fenvatro.gui.controls;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.widget.TextView;

public class WrapWidthTextView extends TextView {
  public WrapWidthTextView(Context context) {
    super(context);
  }

  public WrapWidthTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WrapWidthTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The layout is null before text is laid out, and then TextView's measurement stands.
    Layout layout = getLayout();
    if (layout != null) {
      int lines = layout.getLineCount();
      float max = 0;

      // Shrink the width to the widest laid-out line
      for (int line = 0; line < lines; ++line) {
        if (layout.getLineWidth(line) > max) {
          max = layout.getLineWidth(line);
        }
      }
      // ceil keeps a fractional line width from being cut off. Example: a widest line of 120.3
      // with compound paddings of 8 and 8 gives 121 + 16 = 137. The height keeps TextView's value.
      setMeasuredDimension(
          (int) FloatMath.ceil(max) + getCompoundPaddingLeft() + getCompoundPaddingRight(),
          getMeasuredHeight());
    }
  }
}
