package com.zalberio.beans.tools;

/**
 * Stand-in for the kit's BoundarySelectionMapTool, written from its callers: it only becomes the current tool.
 */
public class BoundarySelectionMapTool extends MapTool
{
    public BoundarySelectionMapTool()
    {
        super("Boundary");
    }
}
