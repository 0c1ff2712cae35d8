/*
 * Wraps a Date, using the current time in place of null, and compares, hashes and orders instances
 * by their millisecond timestamp. The Date is stored and returned without copying. Changes made to
 * it through getDate(), or by the object the constructor was given, therefore show up here.
 */
package com.fenvatro.common.utils;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>Wrapper around a <code>java.util.Date</code>; <code>toString()</code> prints it in GMT.</p>
 */
public class UtcDateTime implements Serializable, Cloneable, Comparable 
{
	private Date date;
	
//---------------------- Constructors --------------------

    public UtcDateTime()
    {
    	date = new Date();
    }

    public UtcDateTime(Date value)
    {
        if (value != null)
        {
        	date = value;
        }
        else
        {
        	date = new Date();
        }
    }

//----------------------- Common data --------------------

    public final Date getDate()
    {
        return date;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }

        if (obj instanceof UtcDateTime) {
            return date.getTime() == ((UtcDateTime)obj).date.getTime();
        }

        return false;
    }

    @Override
    public final int hashCode()
    {
        long hcode = date.getTime();
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves, so equal
        // timestamps hash equally.
        return (int)(hcode >>> 32) ^ (int)hcode;
    }

    @Override
    public final String toString()
    {
        return date.toGMTString();
    }

	@Override
	public int compareTo(Object another) {
		UtcDateTime other = (UtcDateTime) another;
		// Expects another UtcDateTime; returns -1, 0 or 1 by timestamp.
		return date.getTime() < other.date.getTime() ? -1 : date.getTime() == other.date.getTime() ? 0 : 1;
	}
}
