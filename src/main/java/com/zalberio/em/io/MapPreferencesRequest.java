package com.zalberio.em.io;

import com.zalberio.em.util.Preferences;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Handles requests to visit the map preferences
 */
public class MapPreferencesRequest extends EMRequestImpl implements EMDataIO
{
  /**
   * The no-arg constructor keeps CACHING_ENABLED. Both constructors that take preferences switch
   * to CACHE_WRITE_ONLY.
   */
  private int responseCaching = CACHING_ENABLED;
  // Preferences
  private Preferences preferences = null;

/**
 * Create an empty MapPreferencesRequest
 */
public MapPreferencesRequest()
{
    // default response caching mode
    //
    responseCaching = CACHING_ENABLED;
}

/**
 * Create a MapPreferencesRequest for given properties
 *
 * @param directory the default directory
 * @param isRemote  check if this is remote
 * @param mime      internet mime type
 * @param isHumanReadable  check if this is human readable
 */
public MapPreferencesRequest( String directory, String isRemote,
                              String mime, String isHumanReadable )
{
    // response caching mode for new preferences
    //
    responseCaching = CACHE_WRITE_ONLY;
    //
    preferences = new Preferences( directory, isRemote, mime, isHumanReadable );
}

/**
 * Create a MapPreferencesRequest for given preferences
 *
 * @param mapPref    preferences element
 */
public MapPreferencesRequest( Preferences mapPref )
{
    // response caching mode for new preferences
    //
    responseCaching = CACHE_WRITE_ONLY;
    //
    preferences = mapPref;
}

/**
 * The caching mode is reported per instance and is fixed by the constructor that was used.
 */
public int getResponseCaching()
{
    return responseCaching;
}

/**
 * returns a response for a MapPreferences request
 *
 * @return the response
 *
 * @throws Exception any exception that arises while resolving the response
 */
public EMResponse process() throws Exception
{
    // The response shares this Preferences instance. It is null after the no-arg constructor until
    // readData runs.
    return new MapPreferencesResponse( preferences );
}

public Element writeData() throws JDOMException
{
  Element data = new Element( XML_NAME );       
  if ( preferences != null )
  {
    // A new Preferences built from the held one is added, so the held instance is not attached to
    // this data element.
    data.addContent( new Preferences( preferences ) );
  }
  else
  {
    // When there are no preferences, an empty preferences element is still written so that
    // readData always finds the tag.
    data.addContent( new Element( Preferences.PREFERENCES_TAG ) );      
  }

  return data;     
}

/**
 * Reconstitutes this <code>EMDataIO</code> from a <code>&lt;data&gt;</code>
 * DOM fragment
 *
 * @param data the data <code>Element</code> from which the Preference obj is build
 */
public void readData( Element data ) throws JDOMException
{
    Element preferencesElement = data.getChild( Preferences.PREFERENCES_TAG );
    // readData always creates a Preferences, even from an empty element. A missing element passes
    // null to the constructor.
    preferences = new Preferences( preferencesElement );
}
}
