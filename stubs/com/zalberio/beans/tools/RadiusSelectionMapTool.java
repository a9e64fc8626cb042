package com.zalberio.beans.tools;

/**
 * Stand-in for the kit's RadiusSelectionMapTool, written from its callers: it only becomes the current tool.
 */
public class RadiusSelectionMapTool extends MapTool
{
    public RadiusSelectionMapTool()
    {
        super("Radius");
    }
}
