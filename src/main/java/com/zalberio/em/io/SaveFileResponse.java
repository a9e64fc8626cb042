package com.zalberio.em.io;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Indicates whether or not the file was successfully saved
 */
public class SaveFileResponse extends EMResponseImpl implements EMDataIO
{
 // indicates whether saving the file was successful
  boolean success;

  // tags
  private final static String resultTag = "result";
  /**
   * The status attribute holds "true" or "false".
   */
  private final static String statusAttribute = "status";

/**
 * Create an empty SaveFileResponse
 */
public SaveFileResponse()
{
}

/**
 * Create a SaveFileResponse for given success status
 *
 * @param success the status of success to use
 */
public SaveFileResponse( boolean success )
{
  this.success = success;
}

/**
 * Composes a <code>&lt;data&gt;</code> DOM fragment for marshalling this <code>EMDataIO</code>
 *
 * @return the <code>&lt;data&gt;...&lt;/data&gt;</code> DOM fragment
 */
public Element writeData() throws JDOMException
{
  Element data = new Element( XML_NAME );

  Element result = new Element( resultTag );
  // The flag is written as text so that readData can compare it as a string.
  result.setAttribute( statusAttribute, ( success ? "true" : "false" ) );
  data.addContent( result );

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
  Element result = data.getChild( resultTag );
  // The result child and its status attribute must both be present. Anything but the exact text
  // "true" reads as false.
  success = ( result.getAttributeValue( statusAttribute ).equals( "true" ) );
}
}
