/*
 * File filter usable both by a Swing file chooser and by java.io directory listing. It accepts
 * files whose names end with any of its extensions and, optionally, every directory. It saves
 * itself as a "filter" element with desc and incdirs attributes and one "ext" child per extension,
 * and set rebuilds it from such an element.
 */
package com.zalberio.em.util;

import com.zalberio.xml.XmlSerializable;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.filechooser.FileFilter;

import org.jdom.Element;
import org.jdom.JDOMException;

public class ExtensionFileFilter extends FileFilter implements java.io.FileFilter, XmlSerializable
{
    public static final String XML_NAME = "filter";
    private static final String DESC_ATTRIBUTE = "desc";
    private static final String EXT_ELEMENT = "ext";
    private static final String INCDIRS_ATTRIBUTE = "incdirs";


    private String description;
    private String extensions[];
    private boolean includeDirectories;

    public ExtensionFileFilter()
    {

    }

    public ExtensionFileFilter(String[] extensions , String description, boolean includeDirectories)
    {
        this.description = description;
        this.extensions = extensions;
        this.includeDirectories = includeDirectories;
    }

    /**
     * Directories are included by default.
     */
    public ExtensionFileFilter(String[] extensions , String description)
    {
        this(extensions,description,true);
    }

    /**
     * Replaces all state from the element. The incdirs attribute must be present, and extensions
     * keep the order of the ext children.
     */
    public void set(Element elem) throws JDOMException
    {
        description = elem.getAttributeValue(DESC_ATTRIBUTE);
        includeDirectories = elem.getAttribute(INCDIRS_ATTRIBUTE).getBooleanValue();
        List content = elem.getChildren(EXT_ELEMENT);
        extensions = new String[content.size()];
        Iterator it = content.iterator();
        int count = 0;
        while(it.hasNext())
        {
            Element ext = (Element)it.next();
            extensions[count++] = ext.getText();
        }
    }

    public Element toXML()
    {
        Element elem = new Element(XML_NAME);
        elem.setAttribute(DESC_ATTRIBUTE,description);
        elem.setAttribute(INCDIRS_ATTRIBUTE,String.valueOf(includeDirectories));
        for(int i = 0 ; i < extensions.length ; i++)
        {
            Element ext = new Element(EXT_ELEMENT);
            ext.setText(extensions[i]);
            elem.addContent(ext);
        }
        return elem;
    }

    /**
     * Directories pass only when included. Otherwise the name is lower-cased and tested as a plain
     * suffix against each lower-cased extension, so ".XML" accepts "a.xml", and "ml" accepts it
     * too. With no extensions, only included directories pass.
     */
    public boolean accept(File f)
    {
        if(includeDirectories)if(f.isDirectory())return true;

        String lowerName = f.getName().toLowerCase();
        for(int i = 0 ; i < extensions.length ; i++)
        {
            if(lowerName.endsWith(extensions[i].toLowerCase()))return true;
        }
        return false;
    }

    public String getDescription()
    {
        return description;
    }

    public String toString()
    {
        return getDescription();
    }

    public String[] getExtensions()
    {
        return extensions;
    }

    /**
     * Equality and hash use the description alone, so filters with the same description but
     * different extensions are equal, and any Swing FileFilter with that description matches.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof FileFilter)
        {
            FileFilter other = (FileFilter)obj;
            return getDescription().equals(other.getDescription());
        }
        return false;
    }

    public int hashCode()
    {
        return getDescription().hashCode();
    }
}
