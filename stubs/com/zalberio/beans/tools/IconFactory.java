package com.zalberio.beans.tools;

import java.net.URL;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Stand-in for the kit's IconFactory, written from its callers.
 */
public class IconFactory
{
    /**
     * The image resource at path, looked up through the given class, or null when there is none.
     */
    public static Icon create(String path, Class owner)
    {
        URL url = owner.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }
}
