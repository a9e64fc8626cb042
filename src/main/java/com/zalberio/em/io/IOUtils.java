/*
 * Converts a map definition to and from a "recent-map" element. composeRecentMap always writes the
 * map name, and adds a "file" type and a "directory" child only for file-based containers.
 * resolveRecentMap reverses this, so a map whose element has no "file" type comes back with a null
 * container beside its name.
 */
package com.zalberio.em.io;

import com.zalberio.beans.vmapj.MapDefParams;
import com.zalberio.mapdefcontainer.FileMapDefContainer;
import com.zalberio.mapdefcontainer.MapDefContainer;

import org.jdom.Element;

/**
 * Utilities for reading and writing Elements related to EM data.
 */
public final class IOUtils 
    {
    public static final Element composeRecentMap(MapDefParams map)
        {
        Element result = new Element(IOTags.RECENT_MAP);
        result.setAttribute(IOTags.NAME, map.getMapName());

        MapDefContainer container = map.getMapDefContainer();
        // only file based containers get a type and directory
        if(container instanceof FileMapDefContainer)
            {
            result.setAttribute(IOTags.TYPE, IOTags.FILE);

            Element dir = new Element(IOTags.DIRECTORY);
            dir.setText(((FileMapDefContainer)container).getDirectory());
            result.addContent(dir);
            }
        return result;
        }

    public static final MapDefParams resolveRecentMap(Element recentMap)
        {
        String type = recentMap.getAttributeValue(IOTags.TYPE);
        // Stays null for any type other than "file", including a missing type attribute.
        MapDefContainer container = null;
        // The constant comes first, so a null type compares false instead of throwing.
        if(IOTags.FILE.equals(type))
            {
            String dir = recentMap.getChildText(IOTags.DIRECTORY);
            container = new FileMapDefContainer(dir);
            }
        return new MapDefParams(container,
            recentMap.getAttributeValue(IOTags.NAME));
        }
    }
