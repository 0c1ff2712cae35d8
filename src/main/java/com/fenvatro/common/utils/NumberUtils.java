/*
 * Collects small helpers for resource lookup, number and coordinate text, map links, URL encoding,
 * content-URI paths and comma-separated summaries, resolving resources through the app context
 * from AppCore.
 */
package com.fenvatro.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fenvatro.common.AppCore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import org.apache.commons.lang.StringUtils;

public final class NumberUtils
{
    public static int getDrawableId(String drawablePathName)
    {
        if (StringUtils.isEmpty(drawablePathName)) {
        	return 0;
        }

        Context ctx = AppCore.getInstance().getContext();
        // Resolves a drawable by name in the app's own package; an unknown name gives 0, the same
        // as empty input.
        return ctx.getResources().getIdentifier(drawablePathName, "drawable", ctx.getPackageName());
    }

    public static String formatFloat(float value)
    {
        // One decimal in the default locale, e.g. 3.14159f becomes "3.1".
        return String.format("%1$.1f", value);
    }

    public static String formatCoordinates(double latitude, double longitude, boolean useRoundFormat)
    {
        String result;
        
        if (useRoundFormat)
        {
            // English symbols force a '.' decimal mark so the text fits in a URL, and trailing
            // zeros are dropped. For example, (55.75, 37.6166666) gives "55.75,37.616667".
            DecimalFormat dformat = new DecimalFormat("#.######", new DecimalFormatSymbols(Locale.ENGLISH));
            
            result = String.format("%s,%s", new Object[] {
                dformat.format(latitude), dformat.format(longitude)
            });
        }
        else
        {
            // Fixed six decimals in the default locale, separated by "; ", e.g. "55.750000;
            // 37.616667".
            result = String.format("%1$.6f; %2$.6f", new Object[] {
                Double.valueOf(latitude), Double.valueOf(longitude)
            });
        }
        
        return result;
    }

    public static String buildMapsUrl(double latitude, double longitude, String extinfo)
    {
    	// (0, 0) is treated as no position and yields an empty string.
    	if (latitude == 0.0D && longitude == 0.0D) {
    		return "";
    	}
    	
    	String addString = "";
		if (StringUtils.isNotBlank(extinfo))
        {
            // The label is URL-encoded and placed in parentheses after the coordinates, e.g.
            // q=55.75,37.6(Home).
            addString = "(" + urlEncode(extinfo) + ")";
        }
        
    	return "http://maps.google.com/maps?q=" + formatCoordinates(latitude, longitude, true) + addString + "&z=16";
    }

    public static String urlEncode(String original)
    {
        String result;
        try {
			result = URLEncoder.encode(original, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
        	// UTF-8 is supported on every Java platform, so this default-charset fallback is not
        	// expected to run.
        	result = URLEncoder.encode(original);
		}
       
        return result;
    }

    public static Uri fileToUri(String fileName)
    {
        return Uri.fromFile(new File(fileName));
    }

    public static void appendIfNotEmpty(StringBuilder summary, String addString)
    {
        if (StringUtils.isNotBlank(addString))
        {
            // The separator goes only between items: appending "a" then "b" to an empty builder
            // gives "a, b"; blank strings are skipped.
            if (summary.length() > 0) {
            	summary.append(", ");
            }
            
            summary.append(addString);
        }
    }

    public static String getResourceName(int resourceId)
    {
    	// Ids of 0 or below, and ids the resources do not know, give an empty string.
    	if (resourceId > 0) {
            try {
            	return AppCore.getInstance().getContext().getResources().getResourceEntryName(resourceId);
            } catch (android.content.res.Resources.NotFoundException nfe) {
            	nfe.printStackTrace();
            }
    	}

        return "";
    }
    
    public static String getPathFromUri(Uri contentUri)
    {
        String[] proj = {
            "_data"
        };
        
        Cursor cursor = null;
        String path = null;

        // Reads the "_data" column of the first row. The result stays null when the resolver
        // returns no cursor or no rows, and the cursor is closed either way.
        cursor = AppCore.getInstance().getContext().getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
        	try
        	{
        	    if (cursor.moveToFirst()) {
        	        int column_index = cursor.getColumnIndexOrThrow("_data");
        	        path = cursor.getString(column_index);
        	    }
        	}
        	finally
        	{
	        	cursor.close();
        	}
        }

        return path;
    }
}
