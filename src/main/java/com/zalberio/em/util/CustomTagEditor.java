/*
 * Abstract Swing panel holding what an editor for one custom tag needs, namely the library prefix,
 * tag name and attribute list. It declares the conversions between view, model and JDOM element
 * that each concrete editor supplies; TagWidget.getEditor fills the three fields after creating an
 * editor.
 */
package com.zalberio.em.util;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jdom.Element;

public abstract class CustomTagEditor extends JPanel
{
    /**
     * Used in place of the colon between prefix and tag name in element names, since a JDOM
     * element name cannot hold a colon.
     */
    public static final String COLON_REPLACEMENT ="..";
    public static final String DOUBLEQOUTE_REPLACEMENT ="_DOUBLEQOUTE_";
    public static final String LESSTHANBRACKET_REPLACEMENT ="_LESSTHANBRACKET_";
    public static final String GREATERTHANBRACKET_REPLACEMENT ="_GREATERTHANBRACKET_";


    private String libraryPrefix;
    private String tagName;
    private List tagAttributes;

    public void setLibraryPrefix(String libraryPrefix)
    {
        this.libraryPrefix = new String(libraryPrefix);
    }

    public String getLibraryPrefix()
    {
        return libraryPrefix;
    }

    public void setTagName(String tagName)
    {
        this.tagName = tagName;
    }

    public String getTagName()
    {
        return tagName;
    }

    public void setTagAttributes(List tagAttributes)
    {
        this.tagAttributes = tagAttributes;
    }

    public List getTagAttributes()
    {
        return tagAttributes;
    }

    /**
     * Default for editors without nested tags: a new empty list on each call.
     */
    public List getChildTags()
    {
        return new ArrayList();
    }

    public abstract String getCaption();

    public abstract void updateViewFromModel();

    public abstract void updateModelFromView();

    public abstract Element getCustomTag();

    public abstract void setCustomTag(Element tag) throws Exception;
}
