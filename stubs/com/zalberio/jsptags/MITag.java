package com.zalberio.jsptags;

/**
 * Stand-in for the kit's MITag, written from its callers: the base of the tag classes, which
 * also names the beans a deployed page needs.
 */
public abstract class MITag implements TagHandler
{
    public String getIcon()
    {
        return null;
    }

    public int getRequiredServices()
    {
        return 0;
    }

    public String getEditor()
    {
        return null;
    }

    /**
     * The beans a page using this tag needs, or null.
     */
    public String[] getBeans()
    {
        return null;
    }
}
