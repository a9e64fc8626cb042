package com.zalberio.xml;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Stand-in for the kit's XmlSerializable, written from its callers: an object that writes
 * itself as a JDOM element and reads itself back from one.
 */
public interface XmlSerializable
{
    public void set(Element element) throws JDOMException;

    public Element toXML();
}
