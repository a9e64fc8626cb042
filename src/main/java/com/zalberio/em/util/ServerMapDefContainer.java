/*
 * Answers whether a map exists by sending the server a file-exists request for the map's path
 * under the container directory.
 */
package com.zalberio.em.util;

import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.FileExistsRequest;
import com.zalberio.em.io.FileExistsResponse;
import com.zalberio.mapdefcontainer.FileMapDefContainer;

// map definition container whose existence checks are answered by the server
public class ServerMapDefContainer extends FileMapDefContainer {
  public ServerMapDefContainer(String theDir) {
    super(theDir);
  }

  public boolean mapExists(String theMapName) {
    EMRequestDispatcher dispatcher = EMRequestDispatcher.getDispatcher();

    try {
      // ServerFile turns local separators into the server's, so the path is one the server can
      // resolve.
      String path = new ServerFile(getDirectory(), theMapName, false).getPath();
      FileExistsResponse resp = (FileExistsResponse) dispatcher.sendRequest(new FileExistsRequest(path));

      return resp.fileExists();
    }
    catch (Exception e) {
      // Any failure, such as a dispatcher error or a response of another type, is printed and the
      // map is reported as missing.
      e.printStackTrace();
    }

    return false;
  }
}
