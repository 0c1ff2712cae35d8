/*
 * Formats and parses dates for display and storage, with locale-dependent patterns and a relative
 * "ago" formatter cached in static fields until reset() clears them. Display methods return an
 * empty string for null dates, and parse methods return null for empty text. formatAgo measures
 * from today's noon, matching dates set by toNoon, so whole-day differences come out cleanly. The
 * PrettyTime instance is built once with a custom sub-day unit plus day, month and year, and its
 * unit wording depends on the app's locale setting at build time.
 */
package com.fenvatro.common.utils;

import android.text.format.DateFormat;

import com.fenvatro.common.AppCore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.ocpsoft.prettytime.Duration;
import org.ocpsoft.prettytime.PrettyTime;
import org.ocpsoft.prettytime.impl.ResourcesTimeFormat;
import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;
import org.ocpsoft.prettytime.units.Century;
import org.ocpsoft.prettytime.units.Day;
import org.ocpsoft.prettytime.units.Decade;
import org.ocpsoft.prettytime.units.Hour;
import org.ocpsoft.prettytime.units.JustNow;
import org.ocpsoft.prettytime.units.Millennium;
import org.ocpsoft.prettytime.units.Millisecond;
import org.ocpsoft.prettytime.units.Minute;
import org.ocpsoft.prettytime.units.Month;
import org.ocpsoft.prettytime.units.Second;
import org.ocpsoft.prettytime.units.Week;
import org.ocpsoft.prettytime.units.Year;
import org.apache.commons.lang.StringUtils;

public final class DateUtils
{
    private static String mediumDatePattern;
    
    private static String shortDatePattern;
    
    /**
     * Built lazily by formatAgo; because the unit wording is chosen at build time, a locale change
     * takes effect only after reset().
     */
    private static PrettyTime prettyTime;

    /**
     * Clears cached settings.
     */
    public static void reset()
    {
        mediumDatePattern = null;
        shortDatePattern = null;
        prettyTime = null;
    }

    public static String formatLongDate(Date date)
    {
        if (date == null)
        {
            return "";
        }
        else
        {
            return DateFormat.getLongDateFormat(AppCore.getInstance().getContext()).format(date);
        }
    }

    /**
     * Medium date of the current locale, e.g. "Mar 5, 2013"; the pattern is kept until reset().
     */
    public static String formatDate(Date date)
    {
        if (mediumDatePattern == null)
        {
            // Only the pattern string is cached; formatDate(Date, String) builds a new
            // SimpleDateFormat on every call.
            mediumDatePattern = ((SimpleDateFormat)DateFormat.getMediumDateFormat(AppCore.getInstance().getContext())).toPattern();
        }
        return formatDate(date, mediumDatePattern);
    }

    /**
     * Short date of the current locale, for list rows (stored dates all carry noon, so no time is
     * shown); the pattern is kept until reset().
     */
    public static String format(Date date)
    {
        if (shortDatePattern == null)
        {
            shortDatePattern = ((SimpleDateFormat)DateFormat.getDateFormat(AppCore.getInstance().getContext())).toPattern();
        }
        return formatDate(date, shortDatePattern);
    }

    public static String formatDate(Date date, String format)
    {
        if (date == null) {
        	return "";
        }
        
        return new SimpleDateFormat(format).format(date);
    }
    
    private static Date parseDate(String date, String format) throws ParseException
    {
        if (StringUtils.isEmpty(date)) {
        	return null;
        }
        
        return new SimpleDateFormat(format).parse(date);
    }
    
    private static UtcDateTime parseUtcDateValue(String strDate, String format) throws ParseException
    {
        if (StringUtils.isEmpty(strDate)) {
        	return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // The text is read as UTC wall-clock time, so the result does not depend on the device
        // time zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new UtcDateTime(dateFormat.parse(strDate));
    }
    
    public static Date parseDefault(String strDate) throws ParseException
    {
        try {
        	// Tries the dashed pattern first and falls back to slashes; if both fail, the second
        	// ParseException propagates. Empty input returns null from the first attempt.
        	return parseDate(strDate, "yyyy-MM-dd HH:mm:ss");
		} catch (ParseException e) {
			return parseDate(strDate, "yyyy/MM/dd HH:mm:ss");
		}
    }

    public static UtcDateTime parseDateValue(String strDate) throws ParseException
    {
        try {
        	// The first pattern requires milliseconds; the fallback uses slashes and whole
        	// seconds, and a failure there propagates.
        	return parseUtcDateValue(strDate, "yyyy-MM-dd HH:mm:ss.SSS");
		} catch (ParseException e) {
			return parseUtcDateValue(strDate, "yyyy/MM/dd HH:mm:ss");
		}
    }

    public static Date toNoon(Date date)
    {
        if (date == null)
        {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static String formatAgo(Date date)
    {
        if (date != null)
        {
            if (prettyTime == null)
            {
                prettyTime = new PrettyTime();
                prettyTime.clearUnits();
                // The custom unit handles differences too small for a day and is always worded by
                // TodayTimeFormat.
                prettyTime.registerUnit(new HalfDayTimeUnit(), new TodayTimeFormat());
                registerUnitFor(prettyTime, new Day());
                registerUnitFor(prettyTime, new Month());
                registerUnitFor(prettyTime, new Year());
            }

            // The reference is set on each call because the day moves on; using noon means a
            // noon-stored date from today differs by zero and falls in the sub-day unit, so it is
            // formatted as "today".
            prettyTime.setReference(toNoon(new Date()));
            List durations = preciseDurations(date);
            int new_size = 2;
            // Keeps at most the first two durations, so a longer list is cut to its two largest
            // units.
            if (durations.size() <= new_size) {
            	new_size = durations.size();
            }
            
            return prettyTime.format(durations.subList(0, new_size));
        }
        else
        {
            return null;
        }
    }

    // Keeps one duration per unit and drops the last (smallest) one
    private static List preciseDurations(Date date)
    {
        List original = prettyTime.calculatePreciseDuration(date);
        List result = new ArrayList();
        Iterator iterator = original.iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }

            Duration duration = (Duration)iterator.next();
            // A duration is kept only if its unit class differs from that of the last kept one, so
            // consecutive durations in the same unit collapse to the first.
            if (result.size() <= 0 || !duration.getUnit().getClass().isAssignableFrom(((Duration)result.get(result.size() - 1)).getUnit().getClass()))
            {
                result.add(duration);
            }
        }
        while (true);

        if (result.size() > 1)
        {
            // Drops the smallest unit, e.g. [year, month, day] becomes [year, month]; a single
            // duration is left in place, so this step never empties the list.
            result.remove(result.size() - 1);
        }

        return result;
    }

    @SuppressWarnings("rawtypes")
	private static void registerUnitFor(PrettyTime prettyTime, ResourcesTimeUnit unit)
    {
        // Under a ru/RU locale setting, each unit gets a RussianTimeFormat with three word forms;
        // any other locale uses PrettyTime's bundled resource text for the unit.
        if (AppCore.getInstance().getSettings().matchesLocale("ru","RU"))
        {
            prettyTime.registerUnit(unit, unit instanceof JustNow ? new JustNowTimeFormat() : 
            	unit instanceof Century  ? new RussianTimeFormat("век", "века", "веков") : 
            	unit instanceof Day ? new RussianTimeFormat("день", "дня", "дней") : 
            	unit instanceof Decade ? new RussianTimeFormat("десятилетие", "десятилетия", "десятилетий") : 
            	unit instanceof Hour ? new RussianTimeFormat("час", "часа", "часов") : 
            	unit instanceof Millennium ? new RussianTimeFormat("тысячелетие", "тысячелетия", "тысячелетий") :
            	unit instanceof Millisecond ? new RussianTimeFormat("миллисекунду", "миллисекунды", "миллисекунд") : 
            	unit instanceof Minute ? new RussianTimeFormat("минуту", "минуты", "минут") : 
            	unit instanceof Month ? new RussianTimeFormat("месяц", "месяца", "месяцев") : 
            	unit instanceof Second ? new RussianTimeFormat("секунду", "секунды", "секунд") : 
           unit instanceof Week ? new RussianTimeFormat("неделю", "недели", "недель") : unit instanceof Year ? new RussianTimeFormat("год", "года", "лет") : null);
        }
        else
        {
            prettyTime.registerUnit(unit, new ResourcesTimeFormat(unit));
        }
    }
}
