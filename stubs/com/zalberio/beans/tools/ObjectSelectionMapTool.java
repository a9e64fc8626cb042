package com.zalberio.beans.tools;

/**
 * Stand-in for the kit's ObjectSelectionMapTool, written from its callers: it only becomes the current tool.
 */
public class ObjectSelectionMapTool extends MapTool
{
    public ObjectSelectionMapTool()
    {
        super("Select");
    }
}
