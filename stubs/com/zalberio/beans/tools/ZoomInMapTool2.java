package com.zalberio.beans.tools;

/**
 * Stand-in for the kit's ZoomInMapTool2, written from its callers: a click halves the zoom and centres the map there.
 */
public class ZoomInMapTool2 extends MapTool
{
    public ZoomInMapTool2()
    {
        super("Zoom In");
    }

    protected void apply(double[] point)
    {
        map.getMapJ().setZoom(map.getMapJ().getZoom() / 2);
        map.getMapJ().setCenter(point[0], point[1]);
    }
}
