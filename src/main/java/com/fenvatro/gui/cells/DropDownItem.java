package com.fenvatro.gui.cells;

import android.app.Dialog;
import android.content.Context;
import android.widget.BaseAdapter;

import com.fenvatro.gui.controls.dialogs.DropDownDialog;

import java.util.List;
import org.apache.commons.lang.StringUtils;

/**
 * Dropdown item
 * Text item with dropdown dialog to select texts
 */
public final class DropDownItem extends TextItem {
    /**
     * Raw list of choices handed to the dialog; initialValue is never assigned in this class, so
     * it stays null.
     */
    private List items;
    private String initialValue;

    /**
     * drop down dialog item
     */
    @SuppressWarnings("unuse")
    private DropDownItem(BaseAdapter adapter, String fieldName, int titleId, Object target) {
        super(adapter, fieldName, titleId, target);
    }

    /**
     * drop down dialog item with items to be selected
     *
     * @param adapter   the adapter
     * @param fieldName the field name
     * @param titleId   the title id
     * @param target    the target
     * @param items     the items
     */
    @SuppressWarnings("unuse")
    public DropDownItem(BaseAdapter adapter, String fieldName, int titleId, Object target, List items) {
        this(adapter, fieldName, titleId, target);
        this.items = items;
    }

    @Override
    public final Dialog createDialog(Context ctx) {
        return new DropDownDialog(ctx, this);
    }

    @SuppressWarnings({"DanglingJavadoc"})
    @Override
    public final void initDialog(Context ctx, Dialog dialog)
            throws IllegalAccessException, NoSuchFieldException {

        DropDownDialog dropDownDialog = null;
        if (dialog instanceof DropDownDialog) {
            dropDownDialog = (DropDownDialog) dialog;
            // The choices and the current text are set first so that the super call's setValue can
            // match an existing entry.
            dropDownDialog.setDropDownItems(ctx, items, getValueText());
        }
        /**
         * call super to set title & value
         */
        super.initDialog(ctx, dialog);
        /**
         * Set initial value if present
         */
        if (dropDownDialog != null && StringUtils.isNotBlank(this.initialValue)) {
            dropDownDialog.setValue(this.initialValue);
        }
    }
}
