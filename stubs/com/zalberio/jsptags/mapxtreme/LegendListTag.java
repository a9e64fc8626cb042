package com.zalberio.jsptags.mapxtreme;

import com.zalberio.jsptags.MITag;

/**
 * Stand-in for the kit's tag class of the legend list,
 * written from the tag library that names it.
 */
public class LegendListTag extends MITag
{
    public int getRequiredServices()
    {
        return 1;
    }

    public String getEditor()
    {
        return "com.zalberio.em.client.appbuilder.LegendListEditor";
    }

    public String[] getBeans()
    {
        return new String[] { "MapJ", "Legend" };
    }

    public int getAllowedContext()
    {
        return 1;
    }
}
