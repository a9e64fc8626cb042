package com.zalberio.em.io;

import com.zalberio.em.util.ServerFile;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * Encapsulates the roots of the local server's file system
 */
public class RootDrivesResponse extends EMResponseImpl implements EMDataIO
{
 // the roots of the local server's file system
  private File[] roots;
  // tags
  private final static String rootTag = "root";

/**
 * Create an empty RootDrivesResponse
 */
public RootDrivesResponse()
{
}

/**
 * Create a RootDrivesResponse for an array of server roots
 *
 * @param roots the File array to contain the roots of the local
 *              server's file system
 */
public RootDrivesResponse( File[] roots )
{
  // The array is stored as passed, not copied.
  this.roots = roots;
}

/**
 * Returns an array of File references from which the roots of the local
 * server's file system can be read
 *
 * @return an array of File references from which the roots of the local
 *         server's file system can be read
 */
public File[] getRoots()
{
  return roots;
}

/**
 * Composes a <code>&lt;data&gt;</code> DOM fragment for marshalling this <code>EMDataIO</code>
 *
 * @return the <code>&lt;data&gt;...&lt;/data&gt;</code> DOM fragment
 */
public Element writeData() throws JDOMException
{
  Element data = new Element( XML_NAME );

  // A null or empty array writes no root children.
  if ( roots != null && roots.length != 0 )
  {
    for ( int i=0; i < roots.length; i++ )
    {
      Element root = new Element( rootTag );
      // The text is File.getPath(), for example "C:\" on Windows or "/" on Unix.
      root.setText( roots[i].getPath() );
      data.addContent( root );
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
  List children = data.getChildren( rootTag );

  int len = children.size();

  // With no root children, roots keeps its previous value, which is null on a fresh instance.
  if ( len > 0 )
  {
    // roots are rebuilt as server-side file references
    //
    roots = new ServerFile[len];
    //
    int count = 0;

    Iterator iter = children.iterator();

    while ( iter.hasNext() )
    {
      Element root = (Element)iter.next();
      // count rises once per child, so the array length matches the number of root elements read.
      roots[count++] = new ServerFile( root.getText(), false );
    }
  }
}
}
