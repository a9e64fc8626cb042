/*
 * Carries the custom tag libraries as TagLib objects. writeData appends each library's own XML
 * under "data", and readData rebuilds a TagLib from every "taglib" child and appends it to the
 * list.
 */
package com.zalberio.em.io;

import com.zalberio.em.util.TagLib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

public class FetchTagLibrariesResponse extends EMResponseImpl implements EMDataIO
    {
    private static final String tagLibElement = "taglib";

    private List customTagLibraries = new ArrayList();

    public FetchTagLibrariesResponse(){}

    public FetchTagLibrariesResponse(List customTagLibraries)
        {
        this.customTagLibraries = customTagLibraries;
        }

    public List getCustomTagLibraries()
        {
        return customTagLibraries;
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);
        for(Iterator iter = customTagLibraries.iterator(); iter.hasNext();)
            {
            TagLib tl = (TagLib)iter.next();
            result.addContent(tl.toXML());
            }
        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        // Only children named "taglib" are read, so a library written under any other element name
        // is skipped; readData adds to whatever the list already holds.
        List tagLibs = in.getChildren(tagLibElement);
        for(Iterator iter = tagLibs.iterator(); iter.hasNext();)
            {
            TagLib tl = new TagLib();
            tl.set((Element)iter.next());
            customTagLibraries.add(tl);
            }
        }
    }
