/*
 * Binds a text cell: common field views first, then the value text from getValueText. bind is
 * final and routes to bindText, which subclasses override, so every bind reaches the most specific
 * text binding.
 */
package com.fenvatro.gui.cells;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenvatro.gpstask.R;

public class TextHolder extends FieldHolder {
    @SuppressWarnings("unuse")
    public TextView textView;

    protected TextHolder(View view) {
        super(view);
        textView = view.findViewById(R.id.txt_field_value);
    }

    public void bindText(TextItem item) {
        super.bind(item);
        if (textView == null) return;
        // Nullable items ellipsize at the end; not-nullable ones such as dates turn ellipsizing
        // off.
        TextUtils.TruncateAt ellipsize = item.isNullable() ? TextUtils.TruncateAt.END : null;
        textView.setEllipsize(ellipsize);
        textView.setText(item.getValueText());
    }

    @Override
    public final void bind(FieldItem fieldItem) {
        bindText((TextItem) fieldItem);
    }
}
