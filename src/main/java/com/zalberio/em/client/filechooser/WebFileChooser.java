package com.zalberio.em.client.filechooser;

import com.zalberio.em.io.EMRequestDispatcher;
import com.zalberio.em.io.IsDirRequest;
import com.zalberio.em.io.IsDirResponse;
import com.zalberio.em.util.ServerFile;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileView;

/**
 * Implementation of a file open/save dialog.  Replacement for JFileChooser
 * which uses a server side file system.
 *
 * It converts File objects to ServerFile objects
 * in most of its methods.
 *
 * @see		javax.swing.JFileChooser
 */
public class WebFileChooser extends JFileChooser {

    private EMRequestDispatcher dispatcher = null;
    private FileView fileView;

/**
 * Constructs a WebFileChooser.
 *
 * @see	javax.swing.JFileChooser
 */
    public WebFileChooser() {
    	// Both constructors supply an EMFileSystemView, which the casts in bindFileSystemView and
    	// getFileView rely on.
    	super(new EMFileSystemView());
    	// Binding runs after super returns; the view reads the chooser's current filter when
    	// listing a directory.
    	bindFileSystemView();
    }

/**
 * Constructs a WebFileChooser pointing
 * to the specified path.
 *
 * @param	currentDirectoryPath	directory to which
 *						JFileChooser points.
 *
 * @see	javax.swing.JFileChooser
 */
    public WebFileChooser(String currentDirectoryPath) {
	  super(currentDirectoryPath, new EMFileSystemView());
	  bindFileSystemView();
    }

  private void bindFileSystemView() {
    ((EMFileSystemView)getFileSystemView()).setFileChooser(this);
  }

  /**
   * Return EMFileView to allow identification of files by remote server.
   *
   * @return a working instance of EMFileView.
   */
  public FileView getFileView() {
    // Created lazily on first request and reused afterwards.
    if (fileView == null) {
      fileView = new EMFileView((EMFileSystemView)getFileSystemView());
    }
    return fileView;
  }

  /**
   * Notification from the UIFactory that the L&F has changed.
   *
   * @see JComponent#updateUI
   */
  public void updateUI() {
    // Always installs EMFileChooserUI whatever the look and feel, then adds the accept-all filter
    // again.
    setUI(new EMFileChooserUI());
    addChoosableFileFilter(getAcceptAllFileFilter());
  }

  /**
   * Converts the File object into a ServerFile object
   * so our FileSystemView can use it.
   *
   * @param file the File object that needs to be converted
   */
  public boolean accept(File file) {
    return super.accept(toServerFile(file));
  }

  /**
   * Converts the File object into a ServerFile object
   * so our FileSystemView can use it.
   *
   * @param file the File object that needs to be converted
   */
  public void ensureFileIsVisible(File file) {
    super.ensureFileIsVisible(toServerFile(file));
  }

  /**
   * Converts the File object into a ServerFile object
   * so our FileSystemView can use it.
   *
   * @param file the File object that needs to be converted
   */
  public Icon getIcon(File file) {
    return super.getIcon(toServerFile(file));
  }

  /**
   * Converts the File object into a ServerFile object
   * so our FileSystemView can use it.
   *
   * @param file the File object that needs to be converted
   */
  public String getTypeDescription(File file) {
    return super.getTypeDescription(toServerFile(file));
  }

  /**
   * Converts the File object into a ServerFile object
   * so our FileSystemView can use it.
   *
   * @param file the File object that needs to be converted
   */
  public boolean isTraversable(File file) {
    return super.isTraversable(toServerFile(file));
  }

  /**
   * Converts the File object into a ServerFile directory object
   * so our FileSystemView can use it.
   *
   * @param file the File object that needs to be converted
   */
  public void setCurrentDirectory(File file) {
    // Marks the file as a directory directly, so no IsDirRequest is sent to the server.
    super.setCurrentDirectory(toServerFile(file, true));
  }

  /**
   * Converts the File object into a ServerFile object
   * so our FileSystemView can use it.
   *
   * @param file the File object that needs to be converted
   */
  public void setSelectedFile(File file) {
    super.setSelectedFile(toServerFile(file));
  }

  /**
   * Converts the File objects into ServerFile objects
   * so our FileSystemView can use them.
   *
   * @param files the File objects that need to be converted
   */
  public void setSelectedFiles(File[] files) {
    // A null array stays null; otherwise each element is converted, which may cost one server
    // request per file.
    ServerFile[] serverFiles = null;
    if (files != null) {
      int len = files.length;
      serverFiles = new ServerFile[len];
      for (int i = 0; i < len; i++) {
        serverFiles[i] = toServerFile(files[i]);
      }
    }
    super.setSelectedFiles(serverFiles);
  }

  /**
   * Used to convert java.io.File objects to our internal ServerFile objects.
   *
   * @param file  the plain File object
   *
   * @return      the equivalent ServerFile object
   */
  private ServerFile toServerFile(File file) {
    // Null passes through, and an existing ServerFile is returned as is without contacting the
    // server.
    if (file == null) {
      return null;
    }

    if (file instanceof ServerFile) {
      return (ServerFile)file;
    }

    String path = file.getPath();
    // The dispatcher is fetched on first use and kept for later conversions.
    if (dispatcher == null) {
      dispatcher = EMRequestDispatcher.getDispatcher();
    }

    try {
      IsDirRequest req = new IsDirRequest(path);
      IsDirResponse resp = (IsDirResponse)dispatcher.sendRequest(req);

      // On any failure the trace is printed and a ServerFile built from the path alone is
      // returned.
      return new ServerFile(path, resp.isDirectory());
    } catch (Exception e) {
      e.printStackTrace();
    }

    return new ServerFile(path);
  }

  private ServerFile toServerFile(File file, boolean isDirectory) {
    if (file == null) {
      return null;
    }

    if (file instanceof ServerFile) {
      return (ServerFile)file;
    }

    // No server request; the directory flag comes from the caller.
    return new ServerFile(file, isDirectory);
  }
}
