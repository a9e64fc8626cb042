package com.zalberio.em.io;

import com.zalberio.em.util.ServerFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Handles requests to load a file
 */
public class LoadFileRequest extends EMRequestImpl implements EMDataIO
{
 // the path of the file to be loaded
  private String filePath;
  // tags
  private final static String fileTag = "file";
  /**
   * The same attribute name is used by writeData and readData, so both must change together.
   */
  private final static String pathAttribute = "path";

/**
 * Create an empty LoadFileRequest
 */
public LoadFileRequest()
{
}

/**
 * Create a LoadFileRequest for a given file path
 *
 * @param filePath the path of the file to be loaded
 */
public LoadFileRequest( String filePath )
{
  this();
  this.filePath = filePath;
}

/**
 * Return the path of the file to be loaded
 *
 * @return the path of the file to be loaded
 */
public String getFilePath()
{
  return filePath;
}

/**
 * Two LoadFileRequests are considered equal if both use the same file path
 */
public boolean equals( Object other )
{
  boolean result = super.equals( other );

  if ( result )
  {
    LoadFileRequest otherRequest = (LoadFileRequest)other;

    // Both file paths must be non-null here, because equals is called on this request's path.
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
  // The hash adds the file path, so requests that are equal by path also hash equally. The path
  // must not be null.
  return super.hashCode() + getFilePath().hashCode();
}

/**
 * Load the file and return a LoadFileResponse
 *
 * @return the response
 *
 * @throws Exception any exception from attempting to load the file
 */
public EMResponse process() throws Exception
{
  List lines = new ArrayList();

  File f = new File( filePath );

  // A missing file gives an empty line list rather than an exception.
  if ( f.exists() )
  {
    BufferedReader br = new BufferedReader( new FileReader( f ) );

    try
    {
      // readLine drops the line terminators. The initial "" is overwritten before the first use.
      for ( String line = ""; ( line = br.readLine() ) != null; )
      {
        lines.add( line );
      }
    }
    finally
    {
      // The reader is closed in finally, so it is released even when a read fails.
      br.close();
    }
  }

  return new LoadFileResponse( lines );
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
  // The path goes out through ServerFile.getServerPath, and readData keeps the attribute exactly
  // as received.
  file.setAttribute( pathAttribute, ServerFile.getServerPath( filePath ) );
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
  filePath = file.getAttributeValue( pathAttribute );
}
}
