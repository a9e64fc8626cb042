/*
 * Requests a service by its numeric type. process turns the number into a lowercase key by
 * scanning, through reflection, the fields declared on com.zalberio.em.EMServiceType for the first
 * whose int value equals the type. It answers with a newly constructed EMService wrapped in a
 * FetchServiceResponse. The type travels as the "type" attribute of a "service" element, and
 * equals and hashCode add it to the type check from EMRequestImpl.
 */
package com.zalberio.em.io;

import com.zalberio.em.EMService;
import com.zalberio.util.Logger;

import java.lang.reflect.Field;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Request for a service.
 */
public class FetchServiceRequest extends ServerSideRequest implements EMDataIO
    {
    private static final String serviceElement = "service";
    private static final String typeAttribute = "type";

    private static final String serviceTypeClassName =
            "com.zalberio.em.EMServiceType";

    private int serviceType;

    public FetchServiceRequest(){}

    public FetchServiceRequest(int serviceType)
        {
        this.serviceType = serviceType;
        }

    public int getServiceType()
        {
        return serviceType;
        }

    public EMResponse process() throws Exception
        {
        // Stays empty when no declared field matches the type.
        String webXMLKey = "";

        // use reflection to get the name of the service type
        Class cls = Class.forName(serviceTypeClassName);
        Field [] fields = cls.getDeclaredFields();

        // loop through all the fields, check the type, when we find a
        // match, use field name as webXMLKey
        for (int i = 0, len = fields.length; i < len; i++)
            {
            Field f = fields[i];
            // getInt(null) reads the value of a static field, and the first match ends the loop;
            // for example, a field named FOO_BAR holding the requested number gives the key
            // "foo_bar".
            if (f.getInt(null) == serviceType)
                {
                webXMLKey = f.getName().toLowerCase();
                break;
                }
            }

        Logger.log("No service URL specified in web.xml for '" + webXMLKey + "'",
                Logger.LOG_LEVEL_ERROR);
        
        EMService service = new EMService();

        return new FetchServiceResponse(service);
        }

    public boolean equals(Object obj)
        {
        boolean equals = super.equals(obj);
        if(equals)
            {
            FetchServiceRequest other = (FetchServiceRequest)obj;
            equals = getServiceType() == other.getServiceType();
            }
        return equals;
        }

    public int hashCode()
        {
        int result = super.hashCode();
        // Adds the raw type number to the type's hash, matching equals, which compares type
        // numbers.
        result += getServiceType();
        return result;
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);

        Element cmd = new Element(serviceElement);
        cmd.setAttribute(typeAttribute, String.valueOf(serviceType));
        result.addContent(cmd);

        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        Element cmd = in.getChild(serviceElement);
        // parseInt throws NumberFormatException if the attribute text is not a whole number.
        serviceType = Integer.parseInt(cmd.getAttributeValue(typeAttribute));
        }
    }
