/*
 * Tooltip operations: fetch the next tooltip for a context, mark it shown or opted out by key, and
 * persist with save.
 */
package com.fenvatro.common.helpers;

import com.fenvatro.common.model.TooltipInfo;

public interface TooltipProvider
{

    public abstract TooltipInfo getTooltip(int contextId);

    public abstract void markShown(String key);

    public abstract void setDontShow(String key, boolean dontShow);

    public abstract void save();
}
