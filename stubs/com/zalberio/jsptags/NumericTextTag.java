package com.zalberio.jsptags;

/**
 * Stand-in for the kit's tag class of the numeric text,
 * written from the tag library that names it.
 */
public class NumericTextTag extends MITag
{
    public static final String DEFAULT_ROUND = null;
    public static final boolean DEFAULT_READONLY = true;

    public String getEditor()
    {
        return "com.zalberio.em.client.appbuilder.NumericTextEditor";
    }

    public int getAllowedContext()
    {
        return 1;
    }
}
