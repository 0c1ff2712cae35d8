/*
 * A DateItem drawn with the cell_age_date layout; its holder is created on a view's first use,
 * kept in the view's tag and reused when the list recycles the view.
 */
package com.fenvatro.gui.cells;

import android.view.View;
import android.widget.BaseAdapter;

import com.fenvatro.gpstask.R;

public final class AgeDateItem extends DateItem {
    public AgeDateItem(BaseAdapter adapter, String fieldName, int titleId, Object target) {
        super(adapter, fieldName, titleId, target);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.cell_age_date;
    }

    @Override
    protected final void bindView(View view) {
        if (view.getTag() == null) view.setTag(new AgeDateHolder(view));
        AgeDateHolder holder = (AgeDateHolder) view.getTag();
        holder.bindAge(this);
    }
}
