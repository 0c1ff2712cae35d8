/*
 * Text badge that gives BadgeView a bold white TextView on the badge_text_bg drawable, padded 8dp
 * on the left and right.
 */
package com.fenvatro.gui.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.gpstask.R;

public class BadgeTextView extends BadgeView {

    public BadgeTextView(Context context, View target) {
        super(context, target);
    }

	@Override
	protected View createBadgeView() {
		TextView textBadgeView = new TextView(context);
		textBadgeView.setTypeface(Typeface.DEFAULT_BOLD);
        textBadgeView.setTextColor(Color.WHITE);
		textBadgeView.setBackgroundResource(R.drawable.badge_text_bg);
		int paddingPixels = dpToPx(8);
		textBadgeView.setPadding(paddingPixels, 0, paddingPixels, 0);

        return textBadgeView;
	}
}
