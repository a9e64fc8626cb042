package com.zalberio.jsptags;

/**
 * Stand-in for the kit's tag class of the tool bar,
 * written from the tag library that names it.
 */
public class ToolbarTag extends MITag
{
    public String getEditor()
    {
        return "com.zalberio.em.client.appbuilder.ToolbarEditor";
    }

    public int getAllowedContext()
    {
        return 1;
    }
}
