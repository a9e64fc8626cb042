package com.zalberio.em.io;

import com.zalberio.em.util.Preferences;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Encapsulates the map preferences
 */
public class MapPreferencesResponse extends EMResponseImpl implements EMDataIO
{
    // Preferences
    private Preferences preferences = new Preferences();

/**
 * Create an empty MapPreferencesResponse
 */
public MapPreferencesResponse()
{
}

/**
 * Create a MapPreferencesResponse for given preferences
 *
 * @param mapPref Preference obj
 */
public MapPreferencesResponse( Preferences mapPref )
{
    // The instance is stored as passed, not copied.
    preferences = mapPref;
}

/**
 * Create a MapPreferencesResponse for a given directory
 * 
 * @param directory the default directory
 * @param isRemote  check if this is remote
 * @param mime      internet mime type
 * @param isHumanReadable  check if this is human readable
 */
public MapPreferencesResponse( String directory, String isRemote, String mime, String isHumanReadable )
{
    preferences = new Preferences( directory, isRemote, mime, isHumanReadable );
}


/**
 * Return the server default directory for the response 
 *
 * @return the server directory
 */
public String getDirectory()
{
  return preferences.getDirectory();
}

/**
 * get the remote boolean
 *
 * @return the remote boolean
 */
public boolean isRemote()
{
  // Only the exact string "true" counts here, and the comparison is case-sensitive. A null value
  // throws.
  return (preferences.isRemote()).equals( "true" );
}

/**
 * get the mime String
 *
 * @return the mime string
 */
public String getMime()
{
  return preferences.getMime();
}

/**
 * get the human readable flag
 *
 * @return the human readable flag
 */
public boolean isHumanReadable()
{
  // Boolean.valueOf ignores case and maps null to false, unlike isRemote above.
  return ( Boolean.valueOf( preferences.isHumanReadable() ) ).booleanValue();
}

/**
 * This returns the held instance itself, so changes to it affect this response.
 */
public Preferences getPreferencesElement()
{
  return preferences;
}

public Element writeData() throws JDOMException
{
    Element data = new Element( XML_NAME );

    if ( preferences != null )
    {
        // The element added is a new Preferences built from the held one, not the held instance.
        data.addContent( new Preferences( preferences ) );
    }
    else
    {
        // An empty preferences element keeps the tag present for readData.
        data.addContent( new Element( Preferences.PREFERENCES_TAG ) );      
    }
    
    return data;     
}

/**
 * Reconstitutes this <code>EMDataIO</code> from a <code>&lt;data&gt;</code>
 * DOM fragment
 *
 * @param data the data <code>Element</code> from which the preference obj is built
 */
public void readData( Element data ) throws JDOMException
{
  // This replaces the current preferences. The preferences child should be present.
  preferences = new Preferences( data.getChild( Preferences.PREFERENCES_TAG ) );
}
}
