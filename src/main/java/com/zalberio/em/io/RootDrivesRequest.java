package com.zalberio.em.io;

import java.io.File;
import java.util.Vector;

/**
 * Lists the roots of the local server
 */
public class RootDrivesRequest extends EMRequestImpl
{
/**
 * Create an empty RootDrivesRequest
 */
public RootDrivesRequest()
{
}

/**
 * Returns the RootDrivesResponse in response to this request
 *
 * @return an EMResponse
 *
 * @throws Exception any exception that arises while resolving the response
 */
public EMResponse process() throws Exception
{
  File[] roots;
  //
  if ( File.separatorChar == '\\' )
  {
		// On Windows, A: is added without being probed; B: is skipped and
		// only existing drives from C: to Z: are added.
		//

    Vector rootsVector = new Vector();
    rootsVector.addElement ( new File ( "A:\\" ) );

    // This probes the 24 letters from C to Z inclusive.
    for ( char c = 'C' ; c <= 'Z' ; c++ )
    {
      // Each probe builds a drive root such as "C:\".
      char[] letters = { c, ':', '\\' };
      File f = new File ( new String ( letters ) );
      //
      if ( f.exists () )
      {
        rootsVector.addElement ( f );
      }
    }
    //
    roots = new File[rootsVector.size () ];
    //
    rootsVector.copyInto ( roots );
  }
  else
  {
    // On other platforms the roots come straight from the JVM.
    roots = File.listRoots();
  }
  //
  return new RootDrivesResponse( roots );
}
}
