package com.zalberio.em.io;

import com.zalberio.em.util.ServerFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Handles requests to save a file
 */
public class SaveFileRequest extends EMRequestImpl implements EMDataIO
{
 // the path of the file to be saved
  private String filePath;
 // the content of the file
  private OutputStream content;
 // the format of the encoding used in saving the file
  private String encoding;
 // the lines to write into the file
  private List lines = new ArrayList();
  
  // tags
  private final static String fileTag = "file";
  private final static String lineTag = "line";
  private final static String pathAttribute = "path";
  /**
   * writeData and readData share these names, so both must change together.
   */
  private final static String encodingAttribute = "encoding";

/**
 * Create an empty SaveFileRequest
 */
public SaveFileRequest()
{
}

/**
 * Create a SaveFileRequest for given content
 *
 * @param filePath the path of the file to be saved
 * @param content the content of the file to be saved
 * @param encoding the format of encoding used in saving the file
 */
public SaveFileRequest( String filePath, OutputStream content, String encoding )
{
  this();
  this.filePath = filePath;
  // content is read only in writeData. process writes the lines list, which only readData fills,
  // so each side uses different fields.
  this.content = content;
  this.encoding = encoding;
}

/**
 * Return the path of the file to be saved
 *
 * @return the path of the file to be saved
 */
public String getFilePath()
{
  return this.filePath;
}


/**
 * Save the file and return a SaveFileResponse
 *
 * @return the response
 *
 * @throws Exception any exception from attempting to save the file
 */
public EMResponse process() throws Exception
{
  // any exception is held until the writer has been closed, then rethrown
  //
  Exception ex = null;

  BufferedWriter bw = null;

  try
  {
    final File f = new File( this.filePath );
    // the encoding is looked up before the file is opened
    final Charset charset = Charset.forName( this.encoding );

    // The charset is resolved first, so a null or unknown encoding name fails before the file is
    // created or truncated.
    bw = new BufferedWriter(
          new OutputStreamWriter( new FileOutputStream( f ), charset ));

    Iterator iter = this.lines.iterator();

    while ( iter.hasNext() )
    {
      String line = (String)iter.next();

      bw.write( line );
      // Every line ends with "\n" whatever the platform, the last one included.
      bw.write( "\n" );
    }

    bw.flush();
  }
  catch ( Exception e )
  {
    ex = e;
  }
  finally
  {
    if ( bw != null )
    {
      bw.close();
      bw = null;
    }
  }

  // The write failure is rethrown only after the writer has been closed.
  if ( ex != null )
  {
    throw ex;
  }

  // This is always true when returned. Failures reach the caller as exceptions instead.
  return new SaveFileResponse( true );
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
  file.setAttribute( pathAttribute, ServerFile.getServerPath( this.filePath ) );
  // The encoding travels with the path so the receiver can write with the same charset.
  file.setAttribute( encodingAttribute, this.encoding );
  data.addContent( file );

  BufferedReader br = null;

  String line = "";

  Exception ex = null;

  try
  {
    // The lines come from content.toString(), so content must be a stream whose toString yields
    // its text, such as ByteArrayOutputStream.
    br = new BufferedReader( new StringReader( this.content.toString() ) );

     // readLine splits on "\n", "\r" or "\r\n" and drops the terminators, so the receiver writes
     // "\n" endings.
     while ( ( line = br.readLine() ) != null )
     {
      Element lineElement = new Element( lineTag );
      lineElement.setText( line );
      data.addContent( lineElement );
     }
  }
  catch ( Exception e )
  {
    ex = e;
  }
  finally
  {
     try
     {
       if ( br != null )
       {
         br.close();
         br = null;
       }
     }
     catch ( Exception e )
     {
       if ( ex != null )
       {
         ex = e;
       }
     }

    
    try
    {
       if ( content != null )
       {
         // content is closed and cleared here, so writeData can run only once per request.
         content.close();
         content = null;
       }
    }
    catch ( Exception e )
    {
       if ( ex != null )
       {
         ex = e;
       }
    }
    
    if ( ex != null )
    {
      // The failure surfaces as a JDOMException carrying only the original message.
      throw new JDOMException( ex.getMessage() );
    }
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
  Element file = data.getChild( fileTag );
  this.filePath = file.getAttributeValue( pathAttribute );
  this.encoding = file.getAttributeValue( encodingAttribute );

  Iterator iter = data.getChildren( lineTag ).iterator();

  while ( iter.hasNext() )
  {
    Element line = (Element)iter.next();
    // Lines are appended to the list, keeping their order in the document.
    lines.add( line.getText() );
  }
}
}
