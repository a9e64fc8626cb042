package com.zalberio.beans.tools;

/**
 * Stand-in for the kit's RectangleSelectionMapTool, written from its callers: it only becomes the current tool.
 */
public class RectangleSelectionMapTool extends MapTool
{
    public RectangleSelectionMapTool()
    {
        super("Rectangle");
    }
}
