/*
 * Wraps one EMService for transport. writeData places the service's own XML under "data", and
 * readData rebuilds a new EMService from the child named "service", so the service's XML must use
 * that element name.
 */
package com.zalberio.em.io;

import com.zalberio.em.EMService;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * A response holding a service
 */
public class FetchServiceResponse extends EMResponseImpl implements EMDataIO
    {
    private static final String serviceElement = "service";

    private EMService service;

    public FetchServiceResponse(){}

    public FetchServiceResponse(EMService service)
        {
        this.service = service;
        }

    public EMService getService()
        {
        return service;
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);
        // A response made with the no-argument constructor holds no service, so it must be filled
        // by readData or built with a service before writeData runs.
        result.addContent(service.toXML());
        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        service = new EMService();
        service.set(in.getChild(serviceElement));
        }
    }
