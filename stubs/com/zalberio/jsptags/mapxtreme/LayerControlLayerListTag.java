package com.zalberio.jsptags.mapxtreme;

import com.zalberio.jsptags.MITag;

/**
 * Stand-in for the kit's tag class of the layer control'\''s layer list,
 * written from the tag library that names it.
 */
public class LayerControlLayerListTag extends MITag
{
    public String getEditor()
    {
        return "com.zalberio.em.client.appbuilder.LayerControlLayerListEditor";
    }

    public int getAllowedContext()
    {
        return 4;
    }
}
