package com.zalberio.beans.vmapj;

import com.zalberio.mapdefcontainer.MapDefContainer;

/**
 * Stand-in for the kit's MapDefParams, written from its callers: a map definition's container
 * and name; two are equal when both are.
 */
public class MapDefParams
{
    private MapDefContainer container;
    private String name;

    public MapDefParams(MapDefContainer container, String name)
    {
        this.container = container;
        this.name = name;
    }

    public MapDefContainer getMapDefContainer()
    {
        return container;
    }

    public String getMapName()
    {
        return name;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof MapDefParams))
            return false;
        MapDefParams params = (MapDefParams) other;
        return String.valueOf(name).equals(String.valueOf(params.getMapName()))
            && (container == null ? params.getMapDefContainer() == null : container.equals(params.getMapDefContainer()));
    }

    public int hashCode()
    {
        return String.valueOf(name).hashCode();
    }
}
