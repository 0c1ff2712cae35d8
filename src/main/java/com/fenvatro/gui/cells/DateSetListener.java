/*
 * Turns a day picked in the date dialog into a Date at noon of that day and passes it to the
 * owning DateItem's onValueSet, which stores it in the target field.
 */
package com.fenvatro.gui.cells;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DateItem owner;

    DateSetListener(DateItem dateItem) {
        this.owner = dateItem;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        try {
            Calendar calendar = Calendar.getInstance();
            // This sets only the date fields; the time of day left over from now is overwritten by
            // the lines below.
            calendar.set(year, monthOfYear, dayOfMonth);
            // The stored time is always noon of the chosen day.
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            this.owner.onValueSet(calendar.getTime());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
