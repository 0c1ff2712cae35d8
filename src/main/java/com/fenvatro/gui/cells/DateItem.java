/*
 * Shows a Date field as formatted text and edits it with the platform DatePickerDialog.
 * createDialog opens the picker on today's date, and initDialog then moves it to the stored date
 * when there is one. The chosen day comes back through the DateSetListener held by the item, which
 * writes it into the field.
 */
package com.fenvatro.gui.cells;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.BaseAdapter;

import com.fenvatro.common.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class DateItem extends TextItem {
    private DatePickerDialog.OnDateSetListener dateListener = new DateSetListener(this);

    public DateItem(BaseAdapter adapter, String fieldName, int titleId, Object target) {
        super(adapter, fieldName, titleId, target);
        // Not nullable, so TextHolder turns off end ellipsizing for the date text.
        setNotNullable();
    }

    @Override
    public final String getValueText() {
        try {
            // A value that is not a Date fails this cast, and the catch returns an empty string.
            Date date = (Date) getValue();
            return DateUtils.formatDate(date);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressWarnings("unuse")
    @Override
    public final Dialog createDialog(Context ctx) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(ctx, dateListener, year, monthOfYear, dayOfMonth);
    }

    @SuppressWarnings("unuse")
    @Override
    public final void initDialog(Context ctx, Dialog dialog)
            throws IllegalAccessException, NoSuchFieldException {
        if (dialog != null && getValue() != null) {
            // override year/month/day values
            DatePickerDialog dateDialog = (DatePickerDialog) dialog;
            // Using calendar to get year, monthOfYear and dayOfMonth
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based both here and in updateDate, so a stored 5 March gives
            // monthOfYear 2 and needs no adjustment.
            calendar.setTime((Date) getValue());
            int year = calendar.get(Calendar.YEAR);
            int monthOfYear = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            dateDialog.updateDate(year, monthOfYear, dayOfMonth);
        }
    }
}
