/*
 * Describes one tag of a library and builds its editor. It comes either from a tag definition
 * element, reading name, info and tag class and loading that class, or from a saved "widget"
 * element through set, which stores the class name only. The attribute list it owns is handed to
 * the editor, so the editor changes those same TagAttribute objects, and toXML saves them with the
 * rest. getCustomTag, setCustomTag and getChildTags all go through the editor, creating it on
 * first use.
 */
package com.zalberio.em.util;

import com.zalberio.beans.tools.IconFactory;
import com.zalberio.xml.XmlSerializable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.jdom.Element;
import org.jdom.JDOMException;

public class TagWidget implements XmlSerializable {

	private static final String NAME_ELEMENT = "name";
	private static final String INFO_ELEMENT = "info";
	private static final String TAGCLASS_ELEMENT = "tagclass";

	protected static final String ATTRIBUTE_ELEMENT = "attribute";
    public static final String XML_NAME = "widget";

	private static final String NAME_ATTRIBUTE = "name";
	private static final String CLASS_ATTRIBUTE = "class";
	private static final String INFO_ATTRIBUTE = "info";
	private static final String ICON_ATTRIBUTE = "icon";
	private static final String REQ_SERVICES_ATTRIBUTE = "req-services";
	private static final String CONTEXT_ATTRIBUTE = "context";
	private static final String EDITOR_ATTRIBUTE = "editor";


	private static final String ATTR_ELEMENT = "attr";

	private TagLib tagLib;
	private String name;
	private String info;
	private String tagClassName;
	protected Class tagClass;
	protected String iconPath;
	private Icon icon;
	/**
	 * -1 has every bit set, so a bit test against either mask succeeds until a subclass or set
	 * replaces it.
	 */
	protected int requiredServices = -1;
	protected int allowedContext = -1;
	protected String editorClassName;
	protected List attributes = new ArrayList();
	/**
	 * Created lazily by getEditor and kept for the life of this widget.
	 */
	private CustomTagEditor editor;

	public TagWidget(TagLib tagLib)
	{
		this.tagLib = tagLib;
	}

    /**
     * The class named by the tagclass child is loaded here, so an unknown class name makes
     * construction fail with ClassNotFoundException.
     */
    public TagWidget(Element customTag, TagLib tagLib) throws Exception
    {
        this(tagLib);
        name = customTag.getChildText(NAME_ELEMENT, customTag.getNamespace());
        info = customTag.getChildText(INFO_ELEMENT, customTag.getNamespace());
        tagClassName = customTag.getChildText(TAGCLASS_ELEMENT, customTag.getNamespace());
		tagClass = Class.forName(tagClassName);
	}

    /**
     * Reads the saved form; req-services and context must be present, and the class stays
     * unloaded. Attributes are appended to the existing list, each restored through
     * TagAttribute.set.
     */
    public void set(Element elem) throws JDOMException
    {
		name = elem.getAttributeValue(NAME_ATTRIBUTE);
		info = elem.getAttributeValue(INFO_ATTRIBUTE);
		tagClassName = elem.getAttributeValue(CLASS_ATTRIBUTE);
		iconPath = elem.getAttributeValue(ICON_ATTRIBUTE);
		requiredServices = elem.getAttribute(REQ_SERVICES_ATTRIBUTE).getIntValue();
		allowedContext = elem.getAttribute(CONTEXT_ATTRIBUTE).getIntValue();
		editorClassName = elem.getAttributeValue(EDITOR_ATTRIBUTE);

		List attrs = elem.getChildren(ATTRIBUTE_ELEMENT);
		if(attrs.size() == 0)return;
		Iterator it = attrs.iterator();
		while(it.hasNext())
		{
			TagAttribute attr = new TagAttribute();
			attr.set((Element)it.next());
			attributes.add(attr);
		}
	}

	/**
	 * Name and class are always written, while info, icon and editor appear only when set. Both
	 * masks are written as decimal text, so the default shows as "-1".
	 */
	public Element toXML()
	{
		Element elem = new Element(XML_NAME);
		elem.setAttribute(NAME_ATTRIBUTE,name);
		elem.setAttribute(CLASS_ATTRIBUTE,tagClassName);
		if(info != null)elem.setAttribute(INFO_ATTRIBUTE,info);
		if(iconPath != null)elem.setAttribute(ICON_ATTRIBUTE,iconPath);
		elem.setAttribute(REQ_SERVICES_ATTRIBUTE,String.valueOf(requiredServices));
		elem.setAttribute(CONTEXT_ATTRIBUTE,String.valueOf(allowedContext));
		if(editorClassName != null)elem.setAttribute(EDITOR_ATTRIBUTE,editorClassName);
		Iterator it = attributes.iterator();
		while(it.hasNext())
		{
			TagAttribute attr =(TagAttribute)it.next();
			elem.addContent(attr.toXML());
		}
		return elem;
	}

	public String getName()
	{
		return name;
	}

	public String getTagClassName()
	{
		return tagClassName;
	}

	public String getInfo()
	{
		return info;
	}

	public Icon getIcon()
	{
		// Loaded on first request and cached; with no path it stays null.
		if((icon == null) && (iconPath != null))icon = IconFactory.create(iconPath, getClass());
		return icon;
	}

	public int getRequiredServices()
	{
		return requiredServices;
	}

	public int getAllowedContext()
	{
		return allowedContext;
	}

	/**
	 * Built by the editor, which is the plain attribute editor when the editor class cannot be
	 * created.
	 */
	public Element getCustomTag()
	{
		return getEditor().getCustomTag();
	}

	public void setCustomTag(Element tag) throws Exception
	{
		getEditor().setCustomTag(tag);
	}

	public List getChildTags()
	{
		return getEditor().getChildTags();
	}

	public String toString()
	{
		return getName();
	}

	/**
	 * Identity is by name alone, so two widgets with the same name are equal even in different
	 * libraries.
	 */
	public int hashCode()
	{
		return getName().hashCode();
	}

	public boolean equals(Object obj)
	{
		boolean result = false;
		if(obj instanceof TagWidget)result = getName().equals(((TagWidget)obj).getName());
		return result;
	}

	/**
	 * Creates the editor once: the plain attribute editor when no editor class is named, otherwise
	 * that class. The attribute list is passed itself, not a copy, so the form edits this widget's
	 * own attributes.
	 */
	public CustomTagEditor getEditor()
	{
		if(editor == null)
		{
			if(editorClassName == null)
			{
				editor = new AttributeTagEditor();
			}
			else
			{
				try
				{
					// The editor class needs a public no-argument constructor; on failure the
					// plain attribute editor is used.
					editor =  (CustomTagEditor)Class.forName(editorClassName).newInstance();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					editor = new AttributeTagEditor();
				}
			}
			editor.setTagName(getName());
			editor.setLibraryPrefix(tagLib.getPrefix());
			editor.setTagAttributes(attributes);
		}
		return editor;
	}

	public TagLib getTagLib()
	{
		return tagLib;
	}
}
