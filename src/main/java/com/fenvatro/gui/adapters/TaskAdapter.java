/*
 * Lists TaskInfo items in item_task, reusing the base class's inflation and corner rounding and
 * caching a TaskViewHolder in each view's tag, which reads showPlace on every bind.
 */
package com.fenvatro.gui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenvatro.common.model.TaskInfo;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.adapters.base.BaseListAdapter;

public final class TaskAdapter extends BaseListAdapter {

    /** Determines whether place info should be shown for tasks. */
    boolean showPlace;

    public TaskAdapter(final Context context, final boolean showPlace) {
        super(context, R.layout.item_task);
        // Fixed per adapter; when false, every row hides the place name and type.
        this.showPlace = showPlace;
    }

    @Override // BaseAdapter
    public View getView(final int position, View convertView, final ViewGroup parent) {
        convertView = super.getView(position, convertView, parent);
        // The holder is created once per view; later binds reuse it.
        if (convertView.getTag() == null) convertView.setTag(new TaskViewHolder(this, convertView));

        final TaskViewHolder holder = (TaskViewHolder) convertView.getTag();
        holder.bind((TaskInfo) getItems().get(position));
        return convertView;
    }
}
