package com.zalberio.em.io;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Indicates whether the tested <code>File</code> pointer is (or is not) a directory
 */
public class IsDirResponse
  extends EMResponseImpl
  implements EMDataIO
{
 // true if the File references a directory
  private boolean directory;
  // tags
  private final static String isDirTag = "isdir";

/**
 * Create an empty IsDirResponse
 */
public IsDirResponse()
{
}

/**
 * Creates an IsDirResponse that indicates whether the tested File is a directory
 *
 * @param directory <code>true</code> if the test <code>File</code> is a directory,
 *                  <code>false</code> if it is not
 */
public IsDirResponse( boolean directory )
{
  this.directory = directory;
}

/**
 * Returns <code>true</code> if the tested <code>File</code> references a directory,
 * <code>false</code> if it references a regular file
 *
 * @return <code>true</code> if the test <code>File</code> references a directory,
 * <code>false</code> if it references a regular file
 */
public boolean isDirectory()
{
  return directory;
}

/**
 * Composes a <code>&lt;data&gt;</code> DOM fragment for marshalling this <code>EMDataIO</code>
 *
 * @return the <code>&lt;data&gt;...&lt;/data&gt;</code> DOM fragment
 */
public Element writeData() throws JDOMException
{
  Element data = new Element( XML_NAME );
  Element isDirElement = new Element( isDirTag );
  // String.valueOf writes exactly "true" or "false", the two values readData tests for.
  isDirElement.setText( String.valueOf( directory ) );
  data.addContent( isDirElement );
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
  // The isdir child must be present, since getChildText returns null when it is missing. Only the
  // exact lowercase text "true" reads back as a directory; anything else reads as false.
  directory = data.getChildText( isDirTag ).equals( "true" );
}
}
