/*
 * Formats any duration as the app's localized "today" string, whatever its length;
 * DateUtils.formatAgo pairs it with HalfDayTimeUnit.
 */
package com.fenvatro.common.utils;

import com.fenvatro.common.AppCore;
import com.fenvatro.gpstask.R;

import org.ocpsoft.prettytime.Duration;
import org.ocpsoft.prettytime.TimeFormat;

public final class TodayTimeFormat implements TimeFormat
{
    @Override
    public final String format(Duration duration)
    {
        return AppCore.getInstance().getString(R.string.today);
    }

    @Override
    public final String formatUnrounded(Duration duration)
    {
        return format(duration);
    }

    @Override
    public final String decorate(Duration duration, String s)
    {
        // Returns the text untouched, so no past or future wording is added around "today".
        return s;
    }

    @Override
    public final String decorateUnrounded(Duration duration, String s)
    {
        return decorate(duration, s);
    }
}
