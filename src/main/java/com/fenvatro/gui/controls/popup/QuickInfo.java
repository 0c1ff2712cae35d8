package com.fenvatro.gui.controls.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvatro.gpstask.R;

/**
 * Tooltip popup: a text with a "don't show again" checkbox. It takes no focus, so Back still
 * reaches the activity, which dismisses it.
 */
public class QuickInfo extends PopupWindow
{
    private TextView textView;
    private CheckBox dontShowCheckBox;

    public QuickInfo(Activity activity)
    {
        // Inflated without a parent, so the root's layout params are dropped; the real size is set
        // in show.
        super(LayoutInflater.from(activity).inflate(R.layout.quick_info, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        textView = (TextView) view.findViewById(R.id.quick_info_text);
        dontShowCheckBox = (CheckBox) view.findViewById(R.id.quick_info_dont_show);
    }

    public void setText(String text)
    {
        textView.setText(text);
    }

    public void setOnDontShowChangeListener(CompoundButton.OnCheckedChangeListener listener)
    {
        dontShowCheckBox.setOnCheckedChangeListener(listener);
    }

    /**
     * Shows the popup with its bottom edge centred on (x, y) in screen coordinates; x is the
     * screen's horizontal centre, so the popup is at most 2 * x wide.
     */
    public void show(View anchor, int x, int y)
    {
        View view = getContentView();
        // Width up to 2 * x and unlimited height, so the text wraps to the screen width; x = 540
        // allows up to 1080 px.
        view.measure(View.MeasureSpec.makeMeasureSpec(2 * x, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setWidth(view.getMeasuredWidth());
        setHeight(view.getMeasuredHeight());
        // Centred on x and lifted by its own height, so y is the bottom edge; width 400 at x = 540
        // puts the left edge at 340.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x - view.getMeasuredWidth() / 2, y - view.getMeasuredHeight());
    }
}
