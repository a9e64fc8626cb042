package com.zalberio.beans.tools;

/**
 * Stand-in for the kit's ZoomOutMapTool, written from its callers: a click doubles the zoom and centres the map there.
 */
public class ZoomOutMapTool extends MapTool
{
    public ZoomOutMapTool()
    {
        super("Zoom Out");
    }

    protected void apply(double[] point)
    {
        map.getMapJ().setZoom(map.getMapJ().getZoom() * 2);
        map.getMapJ().setCenter(point[0], point[1]);
    }
}
