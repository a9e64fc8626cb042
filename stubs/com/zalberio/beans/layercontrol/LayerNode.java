package com.zalberio.beans.layercontrol;

/**
 * Stand-in for the kit's LayerNode, written from its callers: an entry of the layer control.
 */
public class LayerNode
{
}
