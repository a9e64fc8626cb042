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
        // A copy is added, so the held template keeps no parent and toXML can be called again.
        ret.addContent((Element) template.clone());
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
     * Templates with equal names compare equal.
     */
    public boolean equals(Object other) {
        return other instanceof AppTemplate && name.equals(((AppTemplate) other).getName());
    }

    public String toString() {
        return getName();
    }
}
