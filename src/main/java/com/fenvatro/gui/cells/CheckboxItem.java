/*
 * Edits a boolean field of a target object through a checkbox cell and a CheckboxTextDialog. The
 * cell reads the state through isChecked, and the dialog is handed the text IDs for the checked
 * and unchecked states. Every instance uses the task_done title.
 */
package com.fenvatro.gui.cells;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.dialogs.CheckboxTextDialog;

/**
 * Checkbox item
 */
public final class CheckboxItem extends FieldItem {

    @SuppressWarnings("unuse")
    public CheckboxItem(BaseAdapter adapter, String fieldName, Object target) {
        super(adapter, fieldName, R.string.task_done, target);
    }

    /**
     * text resource ID for checked/unchecked state
     */
    @SuppressWarnings("FieldCanBeLocal")
    private int checkedTextId = R.string.task_set_not_done,
            uncheckedTextId = R.string.task_set_done;

    /**
     * Only a Boolean true value yields true; a null value, a value of another type, or a
     * reflection failure all yield false.
     */
    @SuppressWarnings("unuse")
    public final boolean isChecked() {
        try {
            Object mayBoolean = getValue();
            if (mayBoolean instanceof Boolean) {
                return (Boolean)mayBoolean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressWarnings("unuse")
    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final Dialog createDialog(Context ctx) {
        CheckboxTextDialog dialog = new CheckboxTextDialog(ctx, this);
        dialog.setTitle(getTitle());

        // show state text
        dialog.checked_text_id = this.checkedTextId;
        // A checked item is paired with the task_set_not_done text and an unchecked one with
        // task_set_done; the dialog receives these IDs only here, after it is built.
        dialog.unchecked_text_id = this.uncheckedTextId;

        return dialog;
    }

    @SuppressWarnings("unuse")
    @Override
    public final int getLayoutId() {
        return R.layout.cell_checkbox;
    }

    /**
     * Bind data to the view
     */
    @SuppressWarnings("unuse")
    @Override
    protected final void bindView(View view) {
        if (view.getTag() == null) view.setTag(new CheckboxHolder(view));
        CheckboxHolder holder = (CheckboxHolder) view.getTag();
        holder.bindCheckbox(this);
    }
}
