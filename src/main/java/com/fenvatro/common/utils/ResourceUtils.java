/*
 * Reads a raw resource into a string line by line, using the platform default charset.
 */
package com.fenvatro.common.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ResourceUtils
{
    public static String readRawResource(Context ctx, int resourceId)
    {
        InputStream is = ctx.getResources().openRawResource(resourceId);
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        StringBuilder body = new StringBuilder();

        try
        {
            String nextLine;
            while ((nextLine = reader.readLine()) != null)
            {
                body.append(nextLine);
                // Every line, the last included, ends with '\n', so text without a final newline
                // gains one and each line break becomes '\n'.
                body.append('\n');
            }
        }
        catch (IOException ioex) {
            // A read error returns null; the finally block still closes the readers first.
            return null;
        }
        finally
        {
            try
            {
                isr.close();
                reader.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return body.toString();
    }
}
