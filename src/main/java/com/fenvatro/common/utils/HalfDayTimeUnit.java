/*
 * Defines a PrettyTime unit one millisecond long whose maximum quantity is 43,200,000, covering
 * differences up to twelve hours.
 */
package com.fenvatro.common.utils;

import org.ocpsoft.prettytime.TimeUnit;

public final class HalfDayTimeUnit implements TimeUnit
{
	@Override
	public final long getMaxQuantity()
    {
        return 43200000L;
    }

    @Override
    public final long getMillisPerUnit()
    {
        return 1L;
    }
}
