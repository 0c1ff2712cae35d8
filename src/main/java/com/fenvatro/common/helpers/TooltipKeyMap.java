/*
 * HashMap from TooltipKey to each context's TooltipQueue, with a back-reference to the owning
 * manager.
 */
package com.fenvatro.common.helpers;

import java.util.HashMap;

final class TooltipKeyMap extends HashMap
{

    final TooltipManager owner;

     TooltipKeyMap(TooltipManager tooltip_manager)
    {
        owner = tooltip_manager;
    }
}
