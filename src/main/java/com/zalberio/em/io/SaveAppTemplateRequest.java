package com.zalberio.em.io;

import com.zalberio.em.client.appbuilder.AppTemplate;
import com.zalberio.em.util.ServerFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

/**
 * class that encapsulates requests to save an application template
 */
public class SaveAppTemplateRequest extends EMRequestImpl
                                    implements EMDataIO
{
 // encapsulated AppTemplate
  private AppTemplate appTemplate;
 // directory where the appTemplate is saved
  private File templatesDir;
 // xml file extension
  private final static String xmlExtension = "xml";
 // tags
  private final static String templatesDirTag = "templates_dir";

/**
 * creates an empty SaveAppTemplateRequest
 */
public SaveAppTemplateRequest()
{
}

/**
 * creates an SaveAppTemplateRequest to save an <code>AppTemplate</code>
 * to a particular directory
 *
 * @param appTemplate the AppTemplate to save
 * @param templatesDir the File containing templates folder
 */
public SaveAppTemplateRequest( AppTemplate appTemplate, File templatesDir )
{
  this.appTemplate = appTemplate;
  this.templatesDir = templatesDir;
}

/**
 * returns the AppTemplate to be saved in response to this request
 *
 * @return the AppTemplate to be saved
 */
public AppTemplate getAppTemplate()
{
  return this.appTemplate;
}

/**
 * returns the directory in which the AppTemplate is saved
 *
 * @return the directory in which the AppTemplate is saved
 */
public File getTemplatesDir()
{
  return this.templatesDir;
}

/**
 * SaveAppTemplateRequests are considered equal if they both encapsulate
 * the same AppTemplate
 */
public boolean equals( Object other )
{
  boolean result = super.equals( other );

  if ( result )
  {
    SaveAppTemplateRequest otherRequest = (SaveAppTemplateRequest)other;

    // Both templates must be non-null, because equals is called on this one.
    result = this.getAppTemplate().equals( otherRequest.getAppTemplate() );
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
  // The hash uses the template's hash, matching equals. The template must not be null.
  return super.hashCode() + getAppTemplate().hashCode();
}

/**
 * saves the given <code>AppTemplate</code> and returns an
 * <code>EMResponse</code>.
 *
 * @return an EMResponse
 *
 * @throws Exception any exception that arises while saving the AppTemplate
 */
public EMResponse process() throws Exception
{
  // create the templatesDir only if it does not exist
  //
  if ( !templatesDir.exists() )
  {
    // mkdir creates only the last directory level and its result is ignored. A failure surfaces
    // when the file is opened below.
    templatesDir.mkdir();
  }
  
  // create the filename
  String filename = appTemplate.hashCode() + "." + xmlExtension;

  // The failure is held until the writer is closed, then rethrown.
  Exception ex = null;
  OutputStreamWriter writer = null;
  
  // The file name is the template's hash code plus ".xml", for example "12345.xml" or
  // "-12345.xml". Templates with the same hash code write to the same file, and the later one
  // replaces the earlier.
  try 
  {
    // set the output file, in the UTF-8 that the XML declaration names
    writer = new OutputStreamWriter( new FileOutputStream( new File( templatesDir, filename ) ), "UTF-8" );

    // This writes with a two-space indent and new lines between elements.
    XMLOutputter xmlout = new XMLOutputter( "  ", true );
    // The template's XML becomes the document root.
    xmlout.output( new Document( appTemplate.toXML() ), writer );
  }
  catch( Exception e )
  {
    ex = e;
  }
  finally
  {
    try
    {
      if ( writer != null )
      {
        // A close failure is swallowed so that it cannot hide an earlier write failure.
        writer.close();
        writer = null;
      }
    }
    catch( IOException e )
    {
      // ignored
    }

    // Only a write failure fails the request. A close failure alone does not.
    if ( ex != null )  throw ex;
  }
  
  // This is reached only when the template was written without an exception.
  return new EMResponseImpl( null, EMResponse.STATUS_OK, "" );
}

/**
 * Composes a <code>&lt;data&gt;</code> DOM fragment for marshalling this <code>EMDataIO</code>
 *
 * @return the <code>&lt;data&gt;...&lt;/data&gt;</code> DOM fragment
 */
public Element writeData() throws JDOMException
{
  Element data = new Element( XML_NAME );
  
  // encode the templates directory path
  //
  Element element = new Element( templatesDirTag );
  // The directory path goes through ServerFile.getServerPath. readData uses the text as received.
  element.setText( ServerFile.getServerPath( templatesDir.getPath() ) );
  
  data.addContent( element );
  
  // readData finds both children by name, so their order here is not relied on.
  data.addContent( appTemplate.toXML() );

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
  // The templates_dir child must be present, because new File throws on a null path.
  templatesDir = new File( data.getChildText( templatesDirTag ) );

  appTemplate = new AppTemplate();
  
  Element appTemplateElement = data.getChild( AppTemplate.XML_NAME );
  // The freshly created template is filled from its element, which must be present.
  appTemplate.set( appTemplateElement );
}
}
