/*
 * Server-side reader for a deploy request. readData fills the inherited fields that buildWar,
 * writeJsp and writeWebXml use, taking them from the web_app element, its widget children and the
 * mapinfo..mapapp element. The widgets supply OR-ed service bits, TLD paths keyed by prefix, and
 * bean names.
 */
package com.zalberio.em.io;

import com.zalberio.jsptags.MITag;
import com.zalberio.util.StringUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

public class DeployAppRequestSSE extends DeployAppRequest implements  EMDataIO
{

  public DeployAppRequestSSE()
  {
    super();
  }

  /**
   * Instantiate the given tag class, if it is a tag, and return the beans it needs.
   */
  private String[] loadTagBeans(String className){
    if (className == null)
      return null;
    try {
      // Loads the class without running its static initializers, and asSubclass rejects any class
      // that is not an MITag; that, a failed lookup or a failed newInstance is printed and gives
      // null.
      MITag tag = Class.forName(className, false, getClass().getClassLoader()).asSubclass(MITag.class).newInstance();
      return tag.getBeans();
    }
    catch(Exception e) {System.out.println(e.toString()); }
    return null;
  }

  public void readData(Element dataElement) throws JDOMException
  {
    Element webApp = dataElement.getChild(webAppTag);
    title = webApp.getAttributeValue(titleAttribute);
    description = webApp.getAttributeValue(descriptionAttribute);

    Element mapAppElement = dataElement.getChild("mapinfo..mapapp");
    // Convert the map app element into a String of XML, replacing
    // the '..' separators with a ':' and restoring the escaped characters
    if (mapAppElement != null)
    {
      StringWriter sw = new StringWriter();
      XMLOutputter xmlOut = new XMLOutputter();

      try
      {
        xmlOut.output(mapAppElement, sw);
        mapAppXml = sw.toString();
        // Element names use '..' where the JSP markup has ':', so <mapinfo..mapapp> becomes
        // <mapinfo:mapapp>, and the three placeholder tokens then become a double quote, '<' and
        // '>'.
        mapAppXml = StringUtils.replace(mapAppXml, "..", ":", true);
        mapAppXml = StringUtils.replace(mapAppXml, "_DOUBLEQOUTE_","\"", true);
        mapAppXml = StringUtils.replace(mapAppXml,"_LESSTHANBRACKET_", "<", true );
        mapAppXml = StringUtils.replace(mapAppXml,"_GREATERTHANBRACKET_", ">", true );
      }
      catch (IOException e) { e.printStackTrace(); }
    }

    warName = webApp.getAttributeValue(warNameAttribute);
    jspName = webApp.getAttributeValue(jspNameAttribute);
    directory = webApp.getAttributeValue(directoryAttribute);
    // These attributes and timeout must be present, and timeout must be an integer, or readData
    // throws here and skips the rest.
    useForwarding = webApp.getAttributeValue(useForwardingAttribute).equals("true");
    forwardingContext = webApp.getAttributeValue(forwardingContextAttribute);
    forwardingAlias = webApp.getAttributeValue(forwardingAliasAttribute);
    customLocation = webApp.getAttributeValue(customLocationAttribute).equals("true");
    timeout = Integer.parseInt(webApp.getAttributeValue(timeoutAttribute));
    defaultMap = webApp.getAttributeValue(defaultMapAttribute);
    emsDirectory = webApp.getAttributeValue(emsDirectoryAttribute);
    mapXtremeUrl = webApp.getAttributeValue(mapXtremeUrlAttribute);
    mapMarkerUrl = webApp.getAttributeValue(mapMarkerUrlAttribute);
    routingUrl = webApp.getAttributeValue(routingUrlAttribute);
    serverEncoding = webApp.getAttributeValue(serverEncodingAttribute);

    Iterator iter = webApp.getChildren(widgetTag).iterator();
    requiredServices = 0;    //initialize to 0
    HashMap beanHashMap = new HashMap();
    while (iter.hasNext())
    {
      Element wElem = (Element)iter.next();
      try 
      { 
        int reqServicesInteger = Integer.parseInt(wElem.getAttributeValue(reqServicesAttribute)); 
        // Bits are OR-ed across widgets, so widgets needing 1 and 4 give 5, and zero or negative
        // values add nothing.
        if (reqServicesInteger > 0)
          requiredServices |= reqServicesInteger;
       
        String beanValues[] = loadTagBeans(wElem.getAttributeValue(classAttribute));
        if(beanValues !=null)
        {
          for(int m = beanValues.length; m > 0; m--)
            beanHashMap.put(beanValues[m-1], beanValues[m-1]);
        }
        String widgetPrefix = wElem.getAttributeValue(widgetPrefixAttribute);
        // A later widget with the same prefix replaces the earlier TLD path, and the prefix
        // becomes both the taglib URI and the prefix in the generated JSP.
        tldFiles.put(widgetPrefix, wElem.getAttributeValue(widgetTldFileAttribute));
      }
      catch (Exception e) { e.printStackTrace(); }
      
    }
    beans = "";
    boolean isFirst = true;
    // The map drops duplicate bean names, but HashMap has no fixed order, so beans a and b may
    // give "a, b" or "b, a" for the Beans init parameter.
    Collection c = beanHashMap.values();
    Iterator i = c.iterator();
    while(i.hasNext()) {
      String value = (String)i.next();
      if(value != null)
      {
        if(!isFirst)
          beans += ", ";
        beans += value; 
      } 
      isFirst = false;
    }
  }
}
