/*
 * Holds the views shared by every cell: icon, field name and edit icon. bind fills them from a
 * FieldItem, and subclasses call it before binding their own value views. Any of the three may be
 * absent from a layout, so each is checked for null.
 */
package com.fenvatro.gui.cells;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.gpstask.R;

/**
 * The type Field holder.
 */
public class FieldHolder {
    /**
     * The Icon view.
     */
    public ImageView iconView, /**
     * The Edit icon.
     */
    editIcon;
    /**
     * The Name view.
     */
    public TextView nameView;

    /**
     * Instantiates a new Field holder.
     *
     * @param view the view
     */
    protected FieldHolder(View view) {
        iconView = view.findViewById(R.id.iv_icon);
        nameView = view.findViewById(R.id.txt_field_name);
        editIcon = view.findViewById(R.id.iv_editicon);
    }

    /**
     * Bind.
     *
     * @param fieldItem the field item
     */
    public void bind(FieldItem fieldItem) {
        if (iconView != null) {
            int iconId = fieldItem.getIconId();
            // An icon ID of -1 means no icon; the image is cleared and the view hidden so a
            // recycled cell keeps no old icon.
            if (iconId != -1) {
                iconView.setImageResource(iconId);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setImageResource(0);
                iconView.setVisibility(View.GONE);
            }
        }
        if (nameView != null) {
            int titleId = fieldItem.getTitleId();
            // A title ID of -1 hides the name view; otherwise getTitle looks up the string.
            if (titleId != -1) {
                nameView.setText(fieldItem.getTitle());
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setText("");
                nameView.setVisibility(View.GONE);
            }
        }
        if (editIcon != null) {
            // Read-only items hide the edit icon; others show the item's action icon, btn_down by
            // default or btn_right for MethodTextItem.
            if (fieldItem.isReadOnly()) {
                editIcon.setVisibility(View.GONE);
            } else {
                editIcon.setImageResource(fieldItem.getActionIconId());
                editIcon.setVisibility(View.VISIBLE);
            }
        }
    }
}
