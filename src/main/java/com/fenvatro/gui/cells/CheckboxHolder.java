/*
 * Binds a checkbox cell: the common field binding sets the icon, name and edit icon, then the
 * checkbox mirrors CheckboxItem.isChecked. The overridden bind sends every bind call here, so the
 * item must be a CheckboxItem.
 */
package com.fenvatro.gui.cells;

import android.view.View;

import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.CheckboxView;

public final class CheckboxHolder extends FieldHolder {
    @SuppressWarnings({"unuse", "DanglingJavadoc"})/** View */
    public CheckboxView checkbox;

    protected CheckboxHolder(View view) {
        super(view);
        checkbox = view.findViewById(R.id.cb_value);
    }

    /**
     * bind field information and checkbox state
     */
    public final void bindCheckbox(CheckboxItem checkboxItem) {
        super.bind(checkboxItem);
        checkbox.setChecked(checkboxItem.isChecked());
    }

    @Override
    public final void bind(FieldItem fieldItem) {
        bindCheckbox((CheckboxItem) fieldItem);
    }
}
