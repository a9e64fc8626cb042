package com.zalberio.mapj;

import java.util.Vector;

/**
 * Stand-in for the kit's Layers, written from its callers: the layers of a map; every change is
 * told to the map's LayersChangeListeners.
 */
public class Layers
{
    private MapJ map;
    private Vector layers = new Vector();

    Layers(MapJ map)
    {
        this.map = map;
    }

    public int size()
    {
        return layers.size();
    }

    public Layer elementAt(int index)
    {
        return (Layer) layers.elementAt(index);
    }

    public void add(Layer layer)
    {
        layers.addElement(layer);
        map.fireLayersChange();
    }

    public void remove(int index)
    {
        layers.removeElementAt(index);
        map.fireLayersChange();
    }

    public void removeAll()
    {
        layers.removeAllElements();
        map.fireLayersChange();
    }

    void setAll(Vector newLayers)
    {
        layers = newLayers;
        map.fireLayersChange();
    }
}
