/*
 * Serves tooltips per screen context and records their showing and opt-outs. getTooltip finds the
 * queue with a fresh TooltipKey and asks it for the first ready entry. markShown stamps the entry,
 * re-sorts it behind entries shown earlier, and restarts both the queue's and the manager's show
 * clocks, which TooltipQueue.nextReady reads to decide readiness. save writes each entry's opt-out
 * and last shown time to the SharedPrefsStore.
 */
package com.fenvatro.common.helpers;

import android.os.Handler;

import com.fenvatro.common.model.TooltipInfo;

import java.util.Date;
import java.util.Iterator;

public final class TooltipManager
    implements TooltipProvider
{

    private TooltipEntryMap entriesByKey;
    private Handler handler;
    private Runnable hideRunnable;
    /**
     * Time of the latest markShown across all queues; starting at the epoch lets a first tooltip
     * of any priority count as more than 5 minutes past.
     */
    Date lastShown;
    private SharedPrefsStore store;
    private TooltipKeyMap queuesByContext;

    public TooltipManager(SharedPrefsStore prefs)
    {
        entriesByKey = new TooltipEntryMap(this);
        queuesByContext = new TooltipKeyMap(this);
        lastShown = new Date(0L);
        store = prefs;
    }

    @Override
    public final TooltipInfo getTooltip(int context_id)
    {
        // Null both when the context has no queue and when nothing in it is ready.
        TooltipQueue queue = (TooltipQueue)queuesByContext.get(new TooltipKey(this, context_id));
        if(queue == null)
        {
            return null;
        }
        TooltipEntry target = queue.nextReady();
        return target != null ? target.info : null;
    }

    @Override
    public final void markShown(String key)
    {
        // The key must belong to a registered entry; an unknown key gives null and the next line
        // throws NullPointerException.
        TooltipEntry target = (TooltipEntry)entriesByKey.get(key);
        target.shown = true;
        target.lastShownDate = new Date();
        target.queue.insertSorted(target);
        target.queue.sessionStart = new Date();
        lastShown = new Date();
    }

    @Override
    public final void setDontShow(String key, boolean dont_show)
    {
        TooltipEntry target = (TooltipEntry)entriesByKey.get(key);
        target.dontShow = dont_show;
    }

    @Override
    public final void save()
    {
        // Cancels any pending hide callback before state is written.
        if(handler != null)
        {
            handler.removeCallbacks(hideRunnable);
        }
        for(Iterator iterator = entriesByKey.values().iterator(); iterator.hasNext();)
        {
            TooltipEntry entry = (TooltipEntry)iterator.next();
            // Stored under "<key>_dont_show"; false is written too, so clearing the flag replaces
            // any older stored value.
            entry.owner.store.putBoolean((new StringBuilder(String.valueOf(entry.info.getKey()))).append("_dont_show").toString(), entry.dontShow);
            // A zero time means the entry was never shown and writes no _shown_date key.
            if(entry.lastShownDate.getTime() != 0L)
            {
                entry.owner.store.putFloat((new StringBuilder(String.valueOf(entry.info.getKey()))).append("_shown_date").toString(), entry.lastShownDate.getTime());
            }
            entry.owner.store.commit();
        }

    }
}
