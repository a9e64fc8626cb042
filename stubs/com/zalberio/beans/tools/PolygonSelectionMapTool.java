package com.zalberio.beans.tools;

/**
 * Stand-in for the kit's PolygonSelectionMapTool, written from its callers: it only becomes the current tool.
 */
public class PolygonSelectionMapTool extends MapTool
{
    public PolygonSelectionMapTool()
    {
        super("Polygon");
    }
}
