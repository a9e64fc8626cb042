/*
 * Carries the NamedContext list built by ExistingAppsRequest. writeData writes one "existing_app"
 * element per entry, with its name under "directory" and its context flag under "context".
 * readData rebuilds NamedContext objects from those two attributes.
 */
package com.zalberio.em.io;

import com.zalberio.em.util.NamedContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

public class ExistingAppsResponse extends EMResponseImpl implements EMDataIO
    {
    /**
     * readData appends to this list, which starts empty on a new response.
     */
    private List apps = new ArrayList();

    private static final String existingAppElement = "existing_app";
    private static final String directoryAttribute = "directory";
    private static final String contextAttribute = "context";

    public ExistingAppsResponse(){}

    public ExistingAppsResponse(List apps)
        {
        this.apps = apps;
        }

    public List getApps()
        {
        return apps;
        }

    public Element writeData() throws JDOMException
        {
        Element result = new Element(XML_NAME);
        NamedContext nc;
        for(Iterator iter = apps.iterator(); iter.hasNext();)
            {
            nc = (NamedContext)iter.next();
            Element entry = new Element(existingAppElement);
            entry.setAttribute(directoryAttribute, nc.getName());
            // isContext yields the string form that readData later passes back to the NamedContext
            // constructor, "true" or "false" as ExistingAppsRequest builds them.
            entry.setAttribute(contextAttribute, nc.isContext());
            result.addContent(entry);
            }
        return result;
        }

    public void readData(Element in) throws JDOMException
        {
        List appList = in.getChildren(existingAppElement);
        NamedContext nc;
        for(Iterator iter = appList.iterator(); iter.hasNext();)
            {
            Element entry = (Element)iter.next();
            nc = new NamedContext(entry.getAttributeValue(directoryAttribute),
                entry.getAttributeValue(contextAttribute));
            apps.add(nc);
            }
        }
    }
