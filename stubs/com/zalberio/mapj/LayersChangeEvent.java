package com.zalberio.mapj;

import java.util.EventObject;

/**
 * Stand-in for the kit's LayersChangeEvent, written from its callers; its source is the MapJ.
 */
public class LayersChangeEvent extends EventObject
{
    public LayersChangeEvent(MapJ source)
    {
        super(source);
    }
}
