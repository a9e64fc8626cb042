package com.zalberio.em.io;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * This interface is used to represent EMRequests and EMResponses that transfer
 * data via an XML output stream.
 */
public interface EMDataIO
    {
    /**
     * Root element name of every request and response body. readData receives this element.
     */
    public static final String XML_NAME = "data";

    /**
     * This method writes out the subclass's data in XML format.
     */
    public Element writeData() throws JDOMException;
    /**
     * This method reads in the subclass's data.
     */
    public void readData(Element in) throws JDOMException;
    }
