package com.zalberio.em.client.appbuilder;

import com.zalberio.xml.XmlSerializable;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * This class represents an application template.
 */
public class AppTemplate implements XmlSerializable {
    public static final String XML_NAME = "app_template";

    private static final String NAME_ATTRIBUTE = "name";
    private static final String ROOT_ELEM_ATTRIBUTE = "root_elem";

    /** The name of the template. */
    private String name;

    /** The main tag of the template's contents. */
    private Element template;

    public AppTemplate() {
    }

    /**
     * The template is cloned so the caller's element is not changed or reparented.
     */
    public AppTemplate(String name, Element template) {
        this.name = name;
        this.template = (Element) template.clone();
    }
    
    public void set(Element xml) throws JDOMException {
        name = xml.getAttributeValue(NAME_ATTRIBUTE);
        // Throws NullPointerException if the child named by root_elem is missing.
        template = (Element) xml.getChild(xml.getAttributeValue(ROOT_ELEM_ATTRIBUTE)).clone();
    }

    public Element toXML() {
        Element ret = new Element(XML_NAME);
        ret.setAttribute(NAME_ATTRIBUTE, name);
        ret.setAttribute(ROOT_ELEM_ATTRIBUTE, template.getName());
        // The held template is added directly, so it gets this element as parent and a second
        // toXML call on a parented template fails in JDOM.
        ret.addContent(template);
        return ret;        
    }

    public String getName() {
        return name;
    }

    public Element getTemplate() {
        return template;
    }       

    /**
     * Identity is the name alone; a null name throws here.
     */
    public int hashCode() {
        return name.hashCode();
    }

    /**
     * Templates with equal names compare equal, as do any whose names share a hash code.
     */
    public boolean equals(Object other) {
        return other instanceof AppTemplate && hashCode() == other.hashCode();
    }

    public String toString() {
        return getName();
    }
}
