package com.zalberio.jsptags;

/**
 * Stand-in for the kit's tag class of the map application page (the root tag),
 * written from the tag library that names it.
 */
public class RootTag extends MITag
{
    public int getAllowedContext()
    {
        return 0;
    }
}
