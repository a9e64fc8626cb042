package com.zalberio.em.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Encapsulates the content of a loaded file
 */
public class LoadFileResponse extends EMResponseImpl implements EMDataIO
{
 // the content of the file
  private List lines = new ArrayList();
  // tags
  private final static String lineTag = "line";

/**
 * Create an empty LoadFileResponse
 */
public LoadFileResponse()
{
}

/**
 * Create a LoadFileResponse to contain the content of a loaded file
 *
 * @param lines the List of String objects that represent the content
 *              of the loaded file
 */
public LoadFileResponse( List lines )
{
  // The list is stored as passed, so later changes made by the caller show up in this response.
  this.lines = lines;
}

/**
 * Returns an <code>InputStream</code> from which the content of the
 * loaded file can be read
 *
 * @return an <code>InputStream</code> from which the content of the
 * loaded file can be read
 */
public InputStream getInputStream()
{
  // Every line gets a trailing "\n", the last one included, so ["a", "b"] becomes "a\nb\n".
  StringBuffer buff = new StringBuffer();

  Iterator iter = lines.iterator();

  while ( iter.hasNext() )
  {
    String line = (String)iter.next();
    buff.append( line );
    buff.append( "\n" );
  }

  // getBytes() with no argument encodes with the platform default charset.
  return new ByteArrayInputStream( buff.toString().getBytes() );
}

/**
 * Returns an <code>Reader</code> from which the content of the
 * loaded file can be read
 *
 * @return an <code>Reader</code> from which the content of the
 * loaded file can be read
 */
public Reader getReader()
{
  StringBuffer buff = new StringBuffer();

  Iterator iter = lines.iterator();

  while ( iter.hasNext() )
  {
    String line = (String)iter.next();
    buff.append( line );
    buff.append( "\n" );
  }

  // This builds the same text as getInputStream, but as characters, so no charset conversion takes
  // place.
  return new StringReader( buff.toString() );
}

/**
 * Composes a <code>&lt;data&gt;</code> DOM fragment for marshalling this <code>EMDataIO</code>
 *
 * @return the <code>&lt;data&gt;...&lt;/data&gt;</code> DOM fragment
 */
public Element writeData() throws JDOMException
{
  Element data = new Element( XML_NAME );

  Iterator iter = lines.iterator();

  while ( iter.hasNext() )
  {
    Element line = new Element( lineTag );
    // Each list entry becomes one line element, in list order.
    line.setText( (String)iter.next() );
    data.addContent( line );
  }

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
  Iterator elements = data.getChildren( lineTag ).iterator();

  while ( elements.hasNext() )
  {
    // Lines are appended to the existing list, so calling readData twice duplicates the content.
    lines.add( ( (Element)elements.next() ).getText() );
  }
}
}
