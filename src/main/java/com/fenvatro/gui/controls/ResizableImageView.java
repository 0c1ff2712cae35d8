/*
 * An ImageView whose measured size is clamped between minimum and maximum limits taken from XML
 * attributes or the Ex setters. onMeasure lets ImageView measure first, then raises or lowers each
 * side. It replaces the measured size only when a limit actually applied.
 */
package com.fenvatro.gui.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvatro.R;

public class ResizableImageView extends ImageView {
  /**
   * Limits in pixels, where 0 means unset. A minimum of 0 never applies, since measured sizes are
   * not negative.
   */
  private float minWidth = 0;
  private float minHeight = 0;
  private float maxWidth = 0;
  private float maxHeight = 0;

  public void setMinWidthEx(float minWidth) {
    // The Ex setters only store the value and request no layout, so a change applies at the next
    // measure pass.
    this.minWidth = minWidth;
  }

  public void setMinHeightEx(float minHeight) {
    this.minHeight = minHeight;
  }

  public void setMaxWidthEx(float maxWidth) {
    this.maxWidth = maxWidth;
  }

  public void setMaxHeightEx(float maxHeight) {
    this.maxHeight = maxHeight;
  }

  public ResizableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    parseAttributes(context, attrs);
  }

  private void parseAttributes(Context context, AttributeSet attrs) {
    TypedArray a = null;
    // Without attrs, for example a view created in code, all limits stay 0.
    if (attrs != null) {
      a = context.obtainStyledAttributes(attrs, R.styleable.ResizableImageView);
    }
    if (a == null) {
      return;
    }
    int n = a.getIndexCount();
    // getIndexCount covers only the attributes actually set, so any unset limit keeps 0.
    for (int i = 0; i < n; i++) {
      int attr = a.getIndex(i);
      switch (attr) {
        case R.styleable.ResizableImageView_rivA_minWidth:
          // getDimension converts dp or sp values to a float pixel size.
          minWidth = a.getDimension(attr, 0);
          break;
        case R.styleable.ResizableImageView_rivB_minHeight:
          minHeight = a.getDimension(attr, 0);
          break;
        case R.styleable.ResizableImageView_rivC_maxWidth:
          maxWidth = a.getDimension(attr, 0);
          break;
        case R.styleable.ResizableImageView_rivD_maxHeight:
          maxHeight = a.getDimension(attr, 0);
          break;
      }
    }
    // Returns the TypedArray to the shared pool, so it must not be read after this.
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int w = getMeasuredWidth();
    int h = getMeasuredHeight();
    boolean needUseOldMeasures = true;

    // A limit of 0 means the maximum is not set
    if (w < minWidth) {
      w = (int) minWidth;
      needUseOldMeasures = false;
    }
    // The maximum is checked after the minimum, so the maximum wins if the minimum is larger.
    // Example: minWidth 300, maxWidth 200 and w 100 ends at 200.
    if (maxWidth != 0 && w > maxWidth) {
      w = (int) maxWidth;
      needUseOldMeasures = false;
    }

    if (h < minHeight) {
      h = (int) minHeight;
      needUseOldMeasures = false;
    }
    if (maxHeight != 0 && h > maxHeight) {
      h = (int) maxHeight;
      needUseOldMeasures = false;
    }

    // If no limit applied, ImageView's measurement stands. The clamp ignores the measure spec mode
    // and the image's aspect ratio.
    if (!needUseOldMeasures) {
      setMeasuredDimension(w, h);
    }
  }
}
