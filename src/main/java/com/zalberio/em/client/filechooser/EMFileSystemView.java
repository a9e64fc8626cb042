package com.zalberio.em.client.filechooser;

import com.zalberio.em.io.DirListRequest;
import com.zalberio.em.io.DirListResponse;
import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.IsDirRequest;
import com.zalberio.em.io.IsDirResponse;
import com.zalberio.em.io.RootDrivesRequest;
import com.zalberio.em.io.RootDrivesResponse;
import com.zalberio.em.io.ServerInfoRequest;
import com.zalberio.em.io.ServerInfoResponse;
import com.zalberio.em.util.ExtensionFileFilter;
import com.zalberio.em.util.ServerFile;

import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

/**
 * This is a FileSystemView which contacts the server in order to
 * complete its operations.
 *
 * Usage:
 *
 *	JFileChooser fc = new JFileChooser(".", new EMFileSystemView());
 *	int ret = fc.showOpenDialog(fc);
 */
public class EMFileSystemView extends FileSystemView {

	private EMRequestDispatcher dispatcher;
        private ServerFile homeDirectory;
        private ServerFile[] roots = new ServerFile[0];
        private WebFileChooser fileChooser;

	/**
	 * Two blocking server requests; if either fails, roots stays empty or homeDirectory null.
	 */
	public EMFileSystemView() {
                dispatcher = EMRequestDispatcher.getDispatcher();
                loadRoots();
                loadHomeDirectory();
	}

  public void setFileChooser(WebFileChooser fileChooser) {
    this.fileChooser = fileChooser;
  }

  private void loadRoots() {
    try {
      RootDrivesRequest req = new RootDrivesRequest();
      RootDrivesResponse resp =
        (RootDrivesResponse)dispatcher.sendRequest(req);
      // The cast requires the response to hold a ServerFile array.
      roots = (ServerFile[])resp.getRoots();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void loadHomeDirectory() {
    try {
      ServerInfoRequest req = new ServerInfoRequest();
      ServerInfoResponse resp =
        (ServerInfoResponse)dispatcher.sendRequest(req);
      // The home directory is the server's Java home, marked as a directory.
      homeDirectory = new ServerFile(resp.getJavaHome(), true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates a ServerFile object based on the parent ServerFile and the
   * given filename.
   *
   * @param parent   the ServerFile representing the parent of the desired
   *                 object, or null
   * @param filename the String representing the name of the desired file
   *
   * @return         the newly created and configured ServerFile object
   */
  public File createFileObject(File parent, String filename) {
    // With a null parent the filename is taken as the whole path; otherwise java.io.File joins
    // them using the client's separator.
    String newPath = filename;
    if (parent != null) {
      newPath = (new File(parent, filename)).getPath();
    }
    return createFileObject(newPath);
  }

  /**
   * Creates a ServerFile object based on the given path.
   *
   * @param path   the path of the end file
   *
   * @return       the newly created and configured ServerFile object
   */
  public File createFileObject(String path) {
    // Every call is a server round trip; on failure a ServerFile from the path alone is returned.
    try {
      IsDirRequest req = new IsDirRequest(path);
      IsDirResponse resp = (IsDirResponse)dispatcher.sendRequest(req);

      return new ServerFile(path, resp.isDirectory());
    } catch (Exception e) {
      e.printStackTrace();
    }

    return new ServerFile(path);
  }

	/**
	 * Creates a new folder with a default folder name.
	 *
	 * Not yet implemented.
	 *
	 * @param containingDir the parent folder containing the new folder
	 */
	public File createNewFolder(File containingDir) {
		return null;
	}

	/**
	 * Returns an array of File objects contained
	 * in the folder.
	 *
	 * @param dir		the directory containing the files.
	 * @param useFileHiding	true if file hiding is enabled.
	 *
	 * @return an array of File objects files contained in dir
	 * which are visible.
	 */
	public File[] getFiles(File dir, boolean useFileHiding) {
    try {
      ExtensionFileFilter filter = null;
      // Only an ExtensionFileFilter is sent to the server; any other filter sends null, and
      // FileLoaderThread filters with accept() instead.
      if (fileChooser != null) {
        FileFilter ff = fileChooser.getFileFilter();
        if (ff instanceof ExtensionFileFilter) {
          filter = (ExtensionFileFilter)ff;
        }
      }
      DirListRequest req = new DirListRequest(dir.getPath(), filter);
      DirListResponse resp =
        (DirListResponse)dispatcher.sendRequest(req);
      return resp.getFiles();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // On failure an empty array is returned, so the list shows no entries.
    return new ServerFile[0];
	}

	/**
	 * Gets the server's Java home directory.
	 */
	public File getHomeDirectory() {
		return homeDirectory;
	}

	/**
	 * Returns the parent directory of dir.
	 *
	 * @param dir	the directory whose parent is to be retrieved.
	 *
	 * @return The parent directory of dir.
	 */
	public File getParentDirectory(File dir) {
    if (dir != null) {
      // getParent parses the path with the client's separator; a path without one has no parent
      // and yields null.
      String parent = dir.getParent();
      if (parent != null) {
        return createFileObject(parent);
      }
    }
    return null;
	}

	/**
	 * Gets the list of root drives reported by the server.
	 *
	 * @return all roots known to the server.
	 */
	public File[] getRoots() {
	  // Null if loading roots failed in the constructor.
	  return roots;
	}

	/**
	 * Determines if a file is hidden.
	 *
	 * @param f the file to be tested for visibility.
	 *
	 * @return true if f is hidden.
	 */
  public boolean isHiddenFile(File f) {
    boolean hiddenFile = false;

    // The dot rule applies only when the client's separator is '/'; on other clients no file
    // counts as hidden.
    if (File.separatorChar == '/') {
      // Assume it's a UNIX file system where files
      // starting with a dot are hidden
      String name = f.getName();
      if (name != null && name.length() > 0 && name.charAt(0) == '.') {
        hiddenFile = true;
      }
    }

    return hiddenFile;
  }

	/**
	 * Checks if dir is a root directory.
	 *
	 * @param dir	the directory to be checked.
	 *
	 * @return true if dir is a root directory.
	 */
  public boolean isRoot(File dir) {
    if (dir == null) {
      return false;
    }
    // roots must be non-null here; the case-insensitive match lets "c:\" equal "C:\".
    for (int i = 0; i < roots.length; i++) {
      if (dir.getPath().equalsIgnoreCase(roots[i].getPath())) {
        return true;
      }
    }
    return false;
  }
}
