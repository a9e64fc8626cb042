package com.zalberio.beans.tools;

/**
 * Stand-in for the kit's RulerMapTool, written from its callers: it only becomes the current tool.
 */
public class RulerMapTool extends MapTool
{
    public RulerMapTool()
    {
        super("Ruler");
    }
}
