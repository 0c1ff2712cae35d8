/*
 * Mutable state of one tooltip, shared within the package: its data, owning queue and manager,
 * priority, opt-out, shown flag and last shown time.
 */
package com.fenvatro.common.helpers;

import com.fenvatro.common.model.TooltipInfo;

import java.util.Date;

final class TooltipEntry
{

    TooltipManager owner;
    TooltipInfo info;
    TooltipQueue queue;
    int priority;
    boolean dontShow;
    boolean shown;
    Date lastShownDate;

    TooltipEntry()
    {
    }
}
