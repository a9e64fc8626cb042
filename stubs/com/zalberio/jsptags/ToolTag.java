package com.zalberio.jsptags;

/**
 * Stand-in for the kit's tag class of the generic tool,
 * written from the tag library that names it.
 */
public class ToolTag extends MITag
{
    public static final String DEFAULT_NAME = null;

    public int getAllowedContext()
    {
        return 2;
    }
}
