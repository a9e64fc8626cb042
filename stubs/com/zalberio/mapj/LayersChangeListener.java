package com.zalberio.mapj;

import java.util.EventListener;

/**
 * Stand-in for the kit's LayersChangeListener, written from its callers.
 */
public interface LayersChangeListener extends EventListener
{
    public void layersChange(LayersChangeEvent event);
}
