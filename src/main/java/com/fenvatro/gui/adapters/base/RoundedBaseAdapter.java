/*
 * Base for list adapters that round row backgrounds: the static radii arrays are filled once from
 * AppCore's radius, and applyRoundedBackground picks one by whether a row is first, last, both or
 * neither.
 */
package com.fenvatro.gui.adapters.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.fenvatro.common.AppCore;

public abstract class RoundedBaseAdapter extends BaseAdapter {

	/** Application context. */
	protected Context context;

	/** Inflates layouts. */
	protected LayoutInflater inflater;

	/**
	 * Each array holds x,y pairs for the four corners in GradientDrawable order: top-left,
	 * top-right, bottom-right, bottom-left.
	 */
	static float[] noRadii, allRadii, topRadii, bottomRadii;

	static {
		noRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
		allRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
		topRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
		bottomRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
		final float radius = AppCore.getInstance().getRoundedRadius();
		for (int i = 0; i < 8; i++) {
			allRadii[i] = radius;
		}
		for (int i = 0; i < 4; i++) {
			topRadii[i] = radius;
		}
		for (int i = 4; i < 8; i++) {
			bottomRadii[i] = radius;
		}
	}

	public RoundedBaseAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With a count of 0 this compares against -1, so no position counts as last.
	 */
	public final boolean isLastPosition(int position) {
		return position == getCount() - 1;
	}

	public static void applyRoundedBackground(final View convertView, final boolean isFirst, final boolean isLast) {
		final GradientDrawable drawable = (GradientDrawable) convertView.getBackground();
		if (drawable != null) {
			// Mutating first keeps the color and radius changes from spreading to other views
			// sharing the same drawable state.
			drawable.mutate();
			drawable.setColor(Color.WHITE);
			// For a one-row list, position 0 is both first and last, so all four corners round.
			if (isFirst || isLast) {
				if (isFirst && isLast) {
					drawable.setCornerRadii(allRadii);
				} else {
					if (isFirst) {
						drawable.setCornerRadii(topRadii);
					} else if (isLast) {
						drawable.setCornerRadii(bottomRadii);
					}
				}
			} else {
				drawable.setCornerRadii(noRadii);
			}
			convertView.setBackgroundDrawable(drawable);
		}
	}
}
