package com.fenvatro.common.utils;

import org.ocpsoft.prettytime.Duration;
import org.ocpsoft.prettytime.TimeFormat;

/**
 * Text for the JustNow unit in the Russian unit set (see DateUtils).
 */
public final class JustNowTimeFormat implements TimeFormat
{
    @Override
    public final String format(Duration duration)
    {
        // Any duration formats as "just now".
        return "только что";
    }

    /**
     * A fixed text has nothing to round, so the unrounded form is the same.
     */
    @Override
    public final String formatUnrounded(Duration duration)
    {
        return format(duration);
    }

    /**
     * Returns the text undecorated: "just now" takes no past or future wording.
     */
    @Override
    public final String decorate(Duration duration, String s)
    {
        return s;
    }

    @Override
    public final String decorateUnrounded(Duration duration, String s)
    {
        return decorate(duration, s);
    }
}
