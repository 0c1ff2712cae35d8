/*
 * Turns a prettytime Duration into Russian text in two steps. format or formatUnrounded picks the
 * noun form for the count. decorate then adds the past or future wording around that text. The
 * noun form comes from the last one and two digits of the absolute count.
 */
package com.fenvatro.common.utils;

import org.ocpsoft.prettytime.Duration;
import org.ocpsoft.prettytime.TimeFormat;

/**
 * Russian time format with the three plural forms: one (1, 21, 31...), few (2-4, 22-24...) and
 * many (5-20, 25-30..., and 11-14). Past durations read "... назад", future ones "через ...".
 */
public final class RussianTimeFormat implements TimeFormat
{
    private static final int TOLERANCE = 50;

    private final String one;
    private final String few;
    private final String many;

    public RussianTimeFormat(String one, String few, String many)
    {
        this.one = one;
        this.few = few;
        this.many = many;
    }

    @Override
    public final String format(Duration duration)
    {
        // The count is rounded by prettytime using TOLERANCE. formatUnrounded below uses the raw
        // count instead.
        return formatQuantity(duration.getQuantityRounded(TOLERANCE));
    }

    @Override
    public final String formatUnrounded(Duration duration)
    {
        return formatQuantity(duration.getQuantity());
    }

    @Override
    public final String decorate(Duration duration, String s)
    {
        if (duration.isInPast())
            return s + " назад";
        if (duration.isInFuture())
            return "через " + s;
        // A duration that is neither past nor future gets no wording around it.
        return s;
    }

    @Override
    public final String decorateUnrounded(Duration duration, String s)
    {
        return decorate(duration, s);
    }

    // Past durations carry negative quantities, so the sign is dropped first
    private String formatQuantity(long quantity)
    {
        long n = Math.abs(quantity);
        String word;
        // Worked cases: 21 gives 1 and 21, so one. 12 gives 2 and 12, inside 10..19, so many. 111
        // gives 1 and 11, so many. -3 becomes 3, so few. 0 gives many.
        if (n % 10 == 1 && n % 100 != 11)
            word = one;
        else if (n % 10 >= 2 && n % 10 <= 4 && (n % 100 < 10 || n % 100 >= 20))
            word = few;
        else
            word = many;
        return n + " " + word;
    }
}
