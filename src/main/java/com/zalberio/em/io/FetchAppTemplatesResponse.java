/*
 * Carries the AppTemplate objects loaded by FetchAppTemplatesRequest. writeData adds each
 * template's own XML as a child of the "data" element, and readData rebuilds one AppTemplate per
 * child.
 */
package com.zalberio.em.io;

import com.zalberio.em.client.appbuilder.AppTemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

public class FetchAppTemplatesResponse extends EMResponseImpl implements EMDataIO
    {
    private List appTemplates = new ArrayList();

    public FetchAppTemplatesResponse(){}

    public FetchAppTemplatesResponse(List appTemplates)
        {
        this.appTemplates = appTemplates;
        }

    public List getAppTemplates()
        {
        return appTemplates;
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);
        for(Iterator iter = appTemplates.iterator(); iter.hasNext();)
            {
            AppTemplate template = (AppTemplate)iter.next();
            result.addContent(template.toXML());
            }
        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        // Every child is read as a template whatever its element name, so the data element must
        // hold template XML only; new templates are appended to the existing list.
        for(Iterator iter = in.getChildren().iterator(); iter.hasNext(); )
            {
            AppTemplate template = new AppTemplate();
            template.set((Element)iter.next());
            appTemplates.add(template);
            }
        }
    }
