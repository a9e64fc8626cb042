package com.zalberio.em.client.filechooser;

import java.io.File;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileView;

/**
 * A simple FileView which uses an EMFileSystemView to determine whether a
 * file is a root or "hidden" on the server-side file system.
 */
public class EMFileView extends FileView {

  private EMFileSystemView fileSystemView;

  /**
   * Icons are read once per instance from the look and feel current at construction.
   */
  private final Icon directoryIcon = UIManager.getIcon("FileView.directoryIcon");
  private final Icon fileIcon = UIManager.getIcon("FileView.fileIcon");
  private final Icon driveIcon = UIManager.getIcon("FileView.hardDriveIcon");

  /**
   * Constructs a FileView used by a FileChooser to determine if a file
   * is considered "hidden" and should not be displayed.
   *
   * @param fsv The FileSystemView to use when querying for file details
   */
  public EMFileView(EMFileSystemView fsv) {
    fileSystemView = fsv;
  }

  /**
   * Returns the description of the file
   *
   * @param f The File to check
   *
   * @return The name of the file
   */
  public String getDescription(File f) {
    return f.getName();
  }

  /**
   * Get an icon for the specified file
   *
   * @param f The file who's icon should be retrieved
   *
   * @return The look and feel's drive, directory or file icon
   */
  public Icon getIcon(File f) {
    // Root check comes first so drives get the drive icon even though they are also directories.
    if (fileSystemView.isRoot(f)) {
      return driveIcon;
    } else if (f.isDirectory()) {
      return directoryIcon;
    } else {
      return fileIcon;
    }
  }

  /**
   * Returns the name of the file
   *
   * @param f The file to query
   *
   * @return The name of the file, or its path for a root
   */
  public String getName(File f) {
  	if (fileSystemView.isRoot(f)) {
      // A root such as "/" or "C:\" has an empty name, so its path is shown instead.
      return f.getPath();
    } else {
      return f.getName();
    }
  }

  /**
   * Returns the type of the file
   *
   * @param f The file to query
   *
   * @return The type of the file
   */
  public String getTypeDescription(File f) {
  	if (f.isDirectory()) {
      // Fixed English strings, not read from a resource bundle.
      return "directory";
    } else {
      return "file";
    }
  }

  /**
   * Determines if the specified file is traversable
   *
   * @param f The file to check for traversability
   *
   * @return True if the file is a directory, false otherwise
   */
  public Boolean isTraversable(File f) {
    return new Boolean(f.isDirectory());
  }

  /**
   * Determines if the specified file should be shown in a browser
   *
   * NOTE: Hidden means 'not normaly visible in the Swing FileChooser'
   *
   * @param f The file to check
   *
   * @return True if the file is NOT to be shown, false if it can
   */
  public Boolean isHidden(File f) {
    // Delegates to the view's rule: only dot-prefixed names on clients whose separator is '/'.
    return new Boolean(fileSystemView.isHiddenFile(f));
  }
}
