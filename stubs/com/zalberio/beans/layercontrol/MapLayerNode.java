package com.zalberio.beans.layercontrol;

import com.zalberio.mapj.Layer;

/**
 * Stand-in for the kit's MapLayerNode, written from its callers: the layer control's entry for a
 * map layer, shown by the layer's name.
 */
public class MapLayerNode extends LayerNode
{
    private Layer layer;

    public MapLayerNode(Layer layer)
    {
        this.layer = layer;
    }

    public String toString()
    {
        return layer.getName();
    }
}
