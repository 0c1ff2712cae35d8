package com.fenvatro.gui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.common.utils.DateUtils;
import com.fenvatro.gpstask.R;

import org.apache.commons.lang.StringUtils;

/**
 * It's used to improve list view performance (so we can reuse views without looking for them on
 * every rebind).
 */
final class GalleryViewHolder {

	/** The adapter to which holder is attached. */
	final GalleryAdapter adapter;

	// view items
	private ImageView thumbView;
	/**
	 * These must match the ids in the gallery item layout; a missing id leaves a null field and
	 * bind then fails.
	 */
	private TextView  commentsView, timeView;

	/**
	 * Create new item holder.
	 *
	 * @param adapter adapter to attach the holder
	 * @param view    the view to search items in
	 */
	public GalleryViewHolder(final GalleryAdapter adapter, final View view) {
		this.adapter = adapter;

		thumbView = (ImageView) view.findViewById(R.id.iv_thumb);
		commentsView = (TextView) view.findViewById(R.id.txt_comments);
		timeView = (TextView) view.findViewById(R.id.txt_time);
	}

	/**
	 * Set item properties to view
	 *
	 * @param item item properties
	 */
	public void bind(final GalleryBase item) {
		// The thumbnail is set on every bind, so a recycled row never keeps the previous item's
		// bitmap.
		thumbView.setImageBitmap(item.thumbnail);

		setTextOrHide(commentsView, item.comments);
		setTextOrHide(timeView, DateUtils.format(item.date));
	}

	/**
	 * The view's visibility is set on both branches, because a recycled row may have been hidden
	 * or shown for an earlier item.
	 */
	private static void setTextOrHide(final TextView view, final String text) {
		if (!StringUtils.isEmpty(text)) {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		} else view.setVisibility(View.GONE);
	}
}
