/*
 * HashMap from tooltip key strings to TooltipEntry, with a back-reference to the owning
 * TooltipManager.
 */
package com.fenvatro.common.helpers;

import java.util.HashMap;

final class TooltipEntryMap extends HashMap
{

    final TooltipManager owner;

     TooltipEntryMap(TooltipManager tooltip_manager)
    {
        owner = tooltip_manager;
    }
}
