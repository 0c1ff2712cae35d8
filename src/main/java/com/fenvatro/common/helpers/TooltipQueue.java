/*
 * Keeps one context's tooltip entries ordered by last shown time, oldest first, and picks the
 * first that may be shown now.
 */
package com.fenvatro.common.helpers;

import java.util.ArrayList;
import java.util.Date;

final class TooltipQueue extends ArrayList
{

    TooltipManager owner;
    Date sessionStart;

    /**
     * Removing first keeps re-sorting from duplicating the entry. It goes before the first entry
     * shown later, or shown at the same time with lower priority. Example: into [t0 p20, t0 p10],
     * a t0 p15 entry lands between; equal date and priority go after.
     */
    final void insertSorted(TooltipEntry entry)
    {
        remove(entry);
        entry.queue = this;
        for(int i = 0; i < size(); i++)
        {
            TooltipEntry current = (TooltipEntry)get(i);
            if(current.lastShownDate.compareTo(entry.lastShownDate) >= 0 && (current.lastShownDate.compareTo(entry.lastShownDate) != 0 || current.priority < entry.priority))
            {
                add(i, entry);
                return;
            }
        }

        add(entry);
    }

    /**
     * List order makes the least recently shown eligible entry win. Priority 10 to 19 is also
     * ready 5 minutes after this queue's sessionStart.
     */
    final TooltipEntry nextReady()
    {
        long now = (new Date()).getTime();
        for(int i = 0; i < size(); i++)
        {
            TooltipEntry entry = (TooltipEntry)get(i);
            // High priority shows at once; lower ones wait 5 minutes after the previous tooltip
            if(!entry.shown && !entry.dontShow && (entry.priority >= 20 || entry.priority >= 10 && now - sessionStart.getTime() > 300000L || now - owner.lastShown.getTime() > 300000L))
            {
                return entry;
            }
        }

        return null;
    }

    @Override
    public final String toString()
    {
        return super.toString();
    }
}
