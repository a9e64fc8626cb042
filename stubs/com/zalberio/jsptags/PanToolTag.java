package com.zalberio.jsptags;

/**
 * Stand-in for the kit's tag class of the pan tool,
 * written from the tag library that names it.
 */
public class PanToolTag extends MITag
{
    public int getAllowedContext()
    {
        return 2;
    }
}
