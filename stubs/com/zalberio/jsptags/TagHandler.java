package com.zalberio.jsptags;

/**
 * Stand-in for the kit's TagHandler, written from its callers: what the App Builder needs to know
 * of a custom tag's class.
 */
public interface TagHandler
{
    /**
     * The icon's file name in the web application's images folder, or null.
     */
    public String getIcon();

    /**
     * The EMServiceType bits of the services the tag needs.
     */
    public int getRequiredServices();

    /**
     * Where the App Builder offers the tag: 1 the page, 2 a tool bar, 4 a layer control, 0x10 a
     * legend, 0x4000 a layer list; 0x2000 marks a tag that can be left out, 0x8000 a tool that
     * starts included.
     */
    public int getAllowedContext();

    /**
     * The class name of the tag's editor, or null for the attribute editor.
     */
    public String getEditor();
}
