/*
 * Holds one service entry, made of a URL, an optional TLD file and a list of JAR files, and
 * converts it to and from a JDOM "service" element. set fills the fields from an element's
 * attributes and jar children, and toXML builds the same shape back. The type code comes only from
 * the constructor, since neither method reads or writes it.
 */
package com.zalberio.em;

import com.zalberio.xml.XmlSerializable;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

public class EMService implements XmlSerializable 
{
  public static final String XML_NAME = "service";
  private static final String URL_ATTR = "url";
  private static final String JAR_ELEMENT = "jar";
  private static final String TLD_ATTR = "tld";

  private int type;
  private String url;
  private File[] jars;
  private File tld;

  public EMService()
  {
  }

  public EMService( int type,
                    String url,
                    File[] jars,
                    File tld )
  {
    this.type = type;
    this.url = url;
    this.jars = jars;
    this.tld = tld;
  }

  /**
   * Absent attributes leave url as null and tld unchanged. With no jar children it returns before
   * touching jars, so a fresh instance keeps jars as null.
   */
  public void set( Element root ) throws JDOMException
  {
    url = root.getAttributeValue(URL_ATTR);
    String tldPath = root.getAttributeValue(TLD_ATTR);
    if( tldPath != null)
    {
      tld = new File(tldPath);
    }
    Element jarElement = null;
    List jarList = root.getChildren(JAR_ELEMENT);
    if( jarList.size() == 0 )
    {
      return;
    }
    // The array is sized from the child count so each jar element fills one slot, in document
    // order.
    jars = new File[jarList.size()];
    int i = 0;
    Iterator iter = jarList.iterator();
    while( iter.hasNext() )
    {
      jarElement = (Element)iter.next();
      jars[i++] = new File (jarElement.getText());
    }
  }

  /**
   * Null fields are left out. Each JAR becomes its own jar child holding its path, so passing the
   * result to set restores url, tld and jars.
   */
  public Element toXML()
  {
    Element root = new Element(XML_NAME);

    if( url != null )
    {
      root.setAttribute( URL_ATTR, url );
    }

    if( tld != null )
    {
      root.setAttribute( TLD_ATTR, tld.getPath() );
    }

    Element jar;
    if( jars != null )
    {
      for( int i=0; i<jars.length; ++i )
      {
        jar = new Element( JAR_ELEMENT );
        jar.setText( jars[i].getPath() );
        root.addContent( jar );
      }
    }

    return root;
  }

  public int getType()
  {
    return type;
  }

  public String getURL()
  {
    return url;
  }

  public File[] getJARs()
  {
    return jars;
  }

  public File getTLD()
  {
    return tld;
  }
}
