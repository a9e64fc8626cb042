/*
 * Carries a list of panel class-name strings and converts it to and from XML, one panel element
 * per entry with the name in its class attribute.
 */
package com.zalberio.em.io;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

public class AllowedPanelsResponse extends EMResponseImpl implements EMDataIO
{
  private List panels = new ArrayList();
  private static final String panelTag = "panel";
  private static final String classAttribute = "class";

  /** Creates a new instance of AllowedPanelsResponse */
  public AllowedPanelsResponse()
  {
  }

  public AllowedPanelsResponse(List panels)
  {
    this.panels = panels;
  }

  public List getPanels()
  {
    return panels;
  }

  public Element writeData() throws JDOMException
  {
    Element data = new Element(XML_NAME);
    Iterator i = panels.iterator();
    while (i.hasNext())
    {
      Element p = new Element(panelTag);
      // Every list entry must be a String, or this cast throws.
      p.setAttribute(classAttribute, (String)i.next());
      data.addContent(p);
    }
    return data;
  }

  public void readData(Element dataElement) throws JDOMException
  {
    Iterator i = dataElement.getChildren(panelTag).iterator();
    while (i.hasNext())
    {
      Element p = (Element)i.next();
      // Entries are appended to the list the response already holds, so names already present are
      // kept, and a panel element without a class attribute adds null.
      panels.add(p.getAttributeValue(classAttribute));
    }
  }
}
