package com.zalberio.jsptags.mapxtreme;

import com.zalberio.jsptags.MITag;

/**
 * Stand-in for the kit's tag class of the map,
 * written from the tag library that names it.
 */
public class MapTag extends MITag
{
    public static final int DEFAULT_WIDTH = 400;
    public static final int DEFAULT_HEIGHT = 300;

    public int getRequiredServices()
    {
        return 1;
    }

    public String[] getBeans()
    {
        return new String[] { "MapJ" };
    }

    public int getAllowedContext()
    {
        return 1;
    }
}
