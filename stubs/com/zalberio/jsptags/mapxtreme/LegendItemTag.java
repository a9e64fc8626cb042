package com.zalberio.jsptags.mapxtreme;

import com.zalberio.jsptags.MITag;

/**
 * Stand-in for the kit's tag class of the legend item,
 * written from the tag library that names it.
 */
public class LegendItemTag extends MITag
{
    public static final String DEFAULT_TITLE = "Legend";

    public int getAllowedContext()
    {
        return 0x2010;
    }
}
