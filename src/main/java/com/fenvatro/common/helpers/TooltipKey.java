/*
 * Hash key for one context's tooltip queue. Equality and hash use only contextId and version, so a
 * key built fresh for each lookup still finds the stored queue. version is always 1 from the
 * constructor, so contextId 3 hashes to 1 + 93 = 94.
 */
package com.fenvatro.common.helpers;

final class TooltipKey
{

    final TooltipManager owner;
    int contextId;
    int version;

    TooltipKey(TooltipManager tooltip_manager, int contextId)
    {
        owner = tooltip_manager;
        version = 1;
        this.contextId = contextId;
    }

    @Override
    public final boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        } else
        {
            TooltipKey other = (TooltipKey)o;
            return (version == other.version) && (contextId == other.contextId);
        }
    }

    @Override
    public final int hashCode()
    {
        return version + contextId * 31;
    }
}
