package com.zalberio.beans.tools;

/**
 * Stand-in for the kit's InfoMapTool, written from its callers: it only becomes the current tool.
 */
public class InfoMapTool extends MapTool
{
    public InfoMapTool()
    {
        super("Info");
    }
}
