package com.zalberio.jsptags.mapxtreme;

import com.zalberio.jsptags.MITag;

/**
 * Stand-in for the kit's tag class of the layer control,
 * written from the tag library that names it.
 */
public class LayerControlTag extends MITag
{
    public int getRequiredServices()
    {
        return 1;
    }

    public String getEditor()
    {
        return "com.zalberio.em.client.appbuilder.LayerControlEditor";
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
