package com.zalberio.em.util;

import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.FileExistsRequest;
import com.zalberio.em.io.FileExistsResponse;
import com.zalberio.em.io.ServerInfoRequest;
import com.zalberio.em.io.ServerInfoResponse;

import java.io.File;
import java.io.IOException;

public class ServerFile extends File {
  private static final char SEPARATOR_CHAR = File.separatorChar;
  private static final EMRequestDispatcher DISPATCHER = EMRequestDispatcher.getDispatcher();
  /**
   * Stays at the local separator if the server request fails during class loading, and paths are
   * then left as they are.
   */
  private static char SERVER_SEPARATOR_CHAR = SEPARATOR_CHAR;

  static {
    try {
      SERVER_SEPARATOR_CHAR = ((ServerInfoResponse) DISPATCHER.sendRequest(new ServerInfoRequest())).getSeparatorChar();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private boolean directory = false;
  private String cachedPath;
  private String cachedParent;
  private Boolean cachedExists;

  public ServerFile() {
    // Separators are converted lazily by getPath and getParent, and the results are cached, so a
    // path is read with the server separator loaded at that time.
    super("");
  }

  public ServerFile(String pathname, boolean isDirectory) {
    super(pathname);
    this.directory = isDirectory;
  }

  public ServerFile(File f, boolean isDirectory) {
    super(f.getPath());
    this.directory = isDirectory;
  }

  public ServerFile(File parent, String child , boolean isDirectory) {
    super(parent, child);
    this.directory = isDirectory;
  }

  public ServerFile(String parent, String child , boolean isDirectory) {
    super(parent, child);
    this.directory = isDirectory;
  }

  public ServerFile(String pathname) {
    super(pathname);
    // a path without a dot is taken to be a directory
    this.directory = pathname.indexOf('.') == -1;
  }

  public boolean isDirectory() {
    return directory;
  }

  public boolean canWrite() {
    return false;
  }

  /**
   * No resolution takes place; the path is only rewritten to server separators.
   */
  public String getCanonicalPath() throws IOException {
    return getPath();
  }

  public String getAbsolutePath() {
    return getPath();
  }

  public String getParent() {
    if (cachedParent == null)
      cachedParent = toServerSeparators(super.getParent());

    return cachedParent;
  }

  public String getPath() {
    if (cachedPath == null)
      cachedPath = toServerSeparators(super.getPath());

    return cachedPath;
  }

  public boolean exists() {
    // A failed request reports false without being cached, so a later call asks again.
    if (cachedExists == null) {
      try {
        // so the request will only get sent once it has been answered
        cachedExists = new Boolean(((FileExistsResponse) DISPATCHER.sendRequest(new FileExistsRequest(getPath()))).fileExists());
      }
      catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }

    return cachedExists.booleanValue();
  }

  private String toServerSeparators(String thePath) {
    if (thePath != null && SEPARATOR_CHAR != SERVER_SEPARATOR_CHAR)
      thePath = thePath.replace(SEPARATOR_CHAR, SERVER_SEPARATOR_CHAR);

    return thePath;
  }

  // returns the given path with the server's separator characters
  public static String getServerPath(String file) {
    return new ServerFile(file, false).getPath();
  }
}
