package com.fenvatro.gui.cells;

import android.app.Dialog;
import android.content.Context;
import android.widget.BaseAdapter;

import com.fenvatro.common.format.NumberFormatter;
import com.fenvatro.gpstask.R;
import com.fenvatro.gui.controls.dialogs.CurrencyPickerDialog;

/**
 * Currency item
 * Text item with currency dialog
 */
public final class CurrencyItem extends TextItem {

    /**
     * Number formatter
     */
    private NumberFormatter formatter;
    /**
     * Optional; without a formatter, numbers are shown with toString.
     */
    public final void setFormatter(NumberFormatter formatter){
        this.formatter = formatter;
    }

    /**
     * preset for Price
     * @param adapter ListAdapter
     * @param fieldName non-null name of field to bind value
     * @param target object contains the field
     */
    @SuppressWarnings("unuse")
    public CurrencyItem(BaseAdapter adapter, String fieldName, Object target) {
        super(adapter, fieldName, R.string.task_price, target);
        // Always titled with the price string and not nullable, which turns ellipsizing off.
        setNotNullable();
    }

    /**
     * support formatter
     * @return String
     */
    @Override
    public final String getValueText() {
        try {
            Object mayPrice = getValue();
            String result = "";
            if (mayPrice != null) {
                // The formatter applies only to Number values; other types fall back to toString.
                if (formatter != null && mayPrice instanceof Number)
                    result = formatter.format((Number)mayPrice);
                else
                    result = mayPrice.toString();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressWarnings("unuse")
    @Override
    public final Dialog createDialog(Context ctx) {
        // The currency picker dialog takes over the text editor that TextItem would create.
        CurrencyPickerDialog dialog = new CurrencyPickerDialog(ctx, this);
        dialog.setTitle(getTitle());
        return dialog;
    }
}
