/*
 * Tag library loaded either from a tag library XML file or from a saved "taglib" element, holding
 * a prefix, info text and a list of tag widgets. The file constructor parses the file, keeps its
 * root and reads the shortname and info children, but adds no tags itself; subclasses fill tags
 * from root. set rebuilds file, prefix, info and widgets from the saved form without reading the
 * file, and toXML writes that same form.
 */
package com.zalberio.em.util;

import com.zalberio.xml.XmlSerializable;
import com.zalberio.xmlprot.XMLUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class TagLib implements XmlSerializable
{
	private static final String SHORTNAME_ELEMENT = "shortname";
	private static final String INFO_ELEMENT = "info";
	protected static final String TAG_ELEMENT = "tag";
    public static final String XML_NAME = "taglib";

    private static final String FILE_ATTRIBUTE = "file";
    private static final String PREFIX_ATTRIBUTE = "prefix";
    private static final String INFO_ATTRIBUTE = "info";

    private static final String WIDGET_ELEMENT = "widget";

	protected File file;
	/**
	 * Root of the parsed file; null when the library comes from set.
	 */
	protected Element root;
	private String shortName;
	private String info;
	/**
	 * Filled by subclass constructors or by set; getCustomTagWidgets hands out this same list.
	 */
	protected List tags = new ArrayList();

    public TagLib(File file) throws Exception
    {
		this.file = file;
		SAXBuilder sb = XMLUtils.createSAXBuilder(false);
		Document doc = sb.build(file);
		this.root = doc.getRootElement();
		shortName = root.getChildText(SHORTNAME_ELEMENT, root.getNamespace());
		info = root.getChildText(INFO_ELEMENT, root.getNamespace());
	}

    public TagLib()
    {

    }

    public void set(Element elem) throws JDOMException
    {
        // The file attribute is required, since new File rejects null.
        file = new File(elem.getAttributeValue(FILE_ATTRIBUTE));
        shortName = elem.getAttributeValue(PREFIX_ATTRIBUTE);
        info = elem.getAttributeValue(INFO_ATTRIBUTE);

        List widgets = elem.getChildren(WIDGET_ELEMENT);
        if(widgets.size() == 0)return;
        Iterator it = widgets.iterator();
        while(it.hasNext())
        {
            // Each widget is built empty around this library and then filled from its element, so
            // its tag class is not loaded.
            TagWidget widget = new TagWidget(this);
            widget.set((Element)it.next());
            tags.add(widget);
        }
    }

    public Element toXML()
    {
        Element elem = new Element(XML_NAME);
        elem.setAttribute(FILE_ATTRIBUTE,file.getPath());
        elem.setAttribute(PREFIX_ATTRIBUTE,shortName);
        // Also throws when shortName is null; a library without info has no info attribute.
        if(info != null)elem.setAttribute(INFO_ATTRIBUTE,info);
        // Widgets are written in list order as widget children.
        Iterator it = tags.iterator();
        while(it.hasNext())
        {
            TagWidget widget = (TagWidget)it.next();
            elem.addContent(widget.toXML());
        }
        return elem;
    }

	public File getFile()
	{
		return file;
	}

	public String getPrefix()
	{
		return shortName;
	}

	public String getInfo()
	{
		return info;
	}

	public List getCustomTagWidgets()
	{
		return tags;
	}

}
