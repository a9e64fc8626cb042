package com.zalberio.em.io;

import com.zalberio.dp.util.TabUtil;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Handles requests to check if the TAB file is RASTER
 */
public class TABIsRasterRequest extends EMRequestImpl implements EMDataIO
{
 // the path of the file to be queried
  private String filePath;

  // tags
  private final static String fileTag = "file";
  /**
   * This request writes the path under "filename", not "path".
   */
  private final static String filenameAttribute = "filename";
/**
 * Create an empty TABIsRasterRequest
 */
public TABIsRasterRequest( )
{
}

/**
 * Create a TABIsRasterRequest for a given file path
 *
 * @param filePath the path of the file to be processed
 */
public TABIsRasterRequest( String filePath )
{
  this.filePath = filePath;
}

/**
 * Return the path of the file to be verified
 *
 * @return the path of the file to be verified
 */
public String getFilePath()
{
  return filePath;
}

/**
 * Two TABIsRasterRequests are considered equal if both use the same file path
 */
public boolean equals( Object other )
{
  boolean result = super.equals( other );

  if ( result )
  {
    TABIsRasterRequest otherRequest = (TABIsRasterRequest)other;

    // Both file paths must be non-null, because equals is called on this one.
    result = this.getFilePath().equals( otherRequest.getFilePath() );
  }

  return result;
}

/**
 * Return a hash code for this <code>EMMessage</code>
 *
 * @return a hash code for this <code>EMMessage</code>
 */
public int hashCode()
{
  // The hash adds the file path, matching equals. The path must not be null.
  return super.hashCode() + getFilePath().hashCode();
}

public EMResponse process()
                   throws Exception
{
  // The check runs where process is called, and only its boolean result is sent back.
  return new TABIsRasterResponse( TabUtil.tabReferencesRaster( filePath ) );
}

/**
 * Composes a <code>&lt;data&gt;</code> DOM fragment for marshalling this <code>EMDataIO</code>
 *
 * @return the <code>&lt;data&gt;...&lt;/data&gt;</code> DOM fragment
 */
public Element writeData() throws JDOMException
{
  Element data = new Element( XML_NAME );

  Element file = new Element( fileTag );
  // The path is written as given, without going through ServerFile.getServerPath.
  file.setAttribute( filenameAttribute, filePath );
  data.addContent( file );

  return data;
}

/**
 * Reconstitutes this <code>EMDataIO</code> from a <code>&lt;data&gt;</code>
 * DOM fragment
 *
 * @param data the data <code>Element</code> from which data is read
 */
public void readData( Element data ) throws JDOMException
{
  Element file = data.getChild( fileTag );

  // The file child must be present. A missing attribute leaves filePath null.
  filePath = file.getAttributeValue( filenameAttribute );
}
}
