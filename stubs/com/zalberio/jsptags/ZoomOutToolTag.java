package com.zalberio.jsptags;

/**
 * Stand-in for the kit's tag class of the zoom-out tool,
 * written from the tag library that names it.
 */
public class ZoomOutToolTag extends MITag
{
    public int getAllowedContext()
    {
        return 0x8002;
    }
}
