/*
 * Builds grid cells for gallery entries: it inflates galleryitem when no view is recycled, keeps
 * one GalleryViewHolder in each view's tag and binds the entry at the given position.
 */
package com.fenvatro.gui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatro.common.model.GalleryBase;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.adapters.base.BaseListAdapter;

/** Creates grid items for GalleryBase entries. */
public final class GalleryAdapter extends BaseListAdapter {

	public GalleryAdapter(final Context context) {
		// Layout id 0 makes the inherited getView skip inflation and rounding, so getView here
		// inflates on its own.
		super(context, 0);
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.galleryitem, null);
		}
		if (convertView.getTag() == null) {
			convertView.setTag(new GalleryViewHolder(this, convertView));
		}
		final GalleryViewHolder holder = (GalleryViewHolder) convertView.getTag();
		holder.bind((GalleryBase) getItems().get(position));

		convertView.requestLayout();
		return convertView;
	}
}
