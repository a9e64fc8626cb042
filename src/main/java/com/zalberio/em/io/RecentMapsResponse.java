package com.zalberio.em.io;

import com.zalberio.beans.vmapj.MapDefParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Contains zero or more MapDefParams
 */
public class RecentMapsResponse extends EMResponseImpl implements EMDataIO
{
 // the MapDefParams related to this RecentMapsResponse
  private List maps = new ArrayList();

/**
 * Create an empty RecentMapsResponse
 */
public RecentMapsResponse()
{
}

/**
 * Create an RecentMapsResponse for a List of <code>MapDefParams</code>
 *
 * @param maps the List of MapDefParams to add to the recent maps
 */
public RecentMapsResponse( List maps )
{
  // The list is stored as passed, not copied.
  this.maps = maps;
}

/**
 * Returns the List of MapDefParams in this RecentMapsResponse
 *
 * @return the List of MapDefParams
 */
public List getMaps()
{
  // This returns the live list, so a caller's changes alter this response.
  return maps;
}

/**
 * Composes a <code>&lt;data&gt;</code> DOM fragment for marshalling this <code>EMDataIO</code>
 *
 * @return the <code>&lt;data&gt;...&lt;/data&gt;</code> DOM fragment
 */
public Element writeData() throws JDOMException
{
  Element data = new Element( XML_NAME );

  Element mapsElement = new Element( IOTags.RECENT_MAPS );

  // A null list still writes an empty recent-maps element.
  if ( maps != null )
  {
    Iterator iter = maps.iterator();
    while ( iter.hasNext() )
    {
      MapDefParams map = (MapDefParams)iter.next();
      mapsElement.addContent( IOUtils.composeRecentMap( map ) );
    }
  }

  // The element is always present, even with no maps.
  data.addContent( mapsElement );

  return data;
}

/**
 * Reconstitutes this <code>EMDataIO</code> from a <code>&lt;data&gt;</code>
 * DOM fragment
 *
 * @param data the data <code>Element</code> from which MapDefParams objects are built
 */
public void readData( Element data ) throws JDOMException
{
  Element mapsElement = data.getChild( IOTags.RECENT_MAPS );

  // A missing element leaves the list as it was.
  if ( mapsElement != null )
  {
    Iterator iter = mapsElement.getChildren( IOTags.RECENT_MAP ).iterator();
    while ( iter.hasNext() )
    {
      Element mapElement = (Element)iter.next();
      // Entries are appended, so reading twice duplicates them.
      this.maps.add( IOUtils.resolveRecentMap( mapElement ) );
    }
  }
}
}
