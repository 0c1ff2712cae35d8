/*
 * Binds an age-date cell: the shared text binding fills the name and value views, then the age
 * view gets DateUtils.formatAgo of the item's Date value. bindText is overridden to route every
 * text bind here, so an AgeDateHolder always expects an AgeDateItem.
 */
package com.fenvatro.gui.cells;

import android.view.View;
import android.widget.TextView;

import com.fenvatro.common.utils.DateUtils;
import com.fenvatro.gpstask.R;

import java.util.Date;

public final class AgeDateHolder extends TextHolder {
    @SuppressWarnings("DanglingJavadoc")/** View */
    public TextView ageView;

    /**
     * Instantiates a new Age date holder.
     *
     * @param view the view
     */
    protected AgeDateHolder(View view) {
        super(view);
        // May be null when the layout has no txt_age view; bindAge then skips the age text.
        ageView = view.findViewById(R.id.txt_age);
    }

    /**
     * Bind the age
     */
    public final void bindAge(AgeDateItem ageDateItem) {
        super.bindText(ageDateItem);
        if (this.ageView != null) {
            try {
                // A value that is not a Date throws ClassCastException here, and the catch leaves
                // the age view blank.
                Date date = (Date) ageDateItem.getValue();
                ageView.setText(DateUtils.formatAgo(date));
            } catch (Exception e) {
                ageView.setText("");
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void bindText(TextItem fieldItem) {
        bindAge((AgeDateItem) fieldItem);
    }
}
