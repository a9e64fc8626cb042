package com.zalberio.beans.tools;

/**
 * Stand-in for the kit's PanMapTool, written from its callers: a click centres the map there.
 */
public class PanMapTool extends MapTool
{
    public PanMapTool()
    {
        super("Pan");
    }

    protected void apply(double[] point)
    {
        map.getMapJ().setCenter(point[0], point[1]);
    }
}
