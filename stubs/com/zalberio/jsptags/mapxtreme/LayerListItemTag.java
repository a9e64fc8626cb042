package com.zalberio.jsptags.mapxtreme;

import com.zalberio.jsptags.MITag;

/**
 * Stand-in for the kit's tag class of the columns of a layer list (visible, label, select, layer name),
 * written from the tag library that names it.
 */
public class LayerListItemTag extends MITag
{
    public int getAllowedContext()
    {
        return 0x6000;
    }
}
