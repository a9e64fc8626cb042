package com.zalberio.em.client.filechooser;

import java.io.File;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.event.ListDataEvent;
import javax.swing.plaf.basic.BasicDirectoryModel;

/**
 * Loads entries on a FileLoaderThread into allFiles and splits them into directories and files on
 * demand.
 */
public class SortedDirectoryModel extends BasicDirectoryModel {

  private JFileChooser chooser = null;
  private Vector allFiles = null;
  private FileLoaderThread loader =  null;
  private Vector fileVector = null;
  private Vector directoryVector = null;
  private int loadId  = 0;


  public SortedDirectoryModel(JFileChooser chooser) {
    super(chooser);
    this.chooser = chooser;
    // The superclass constructor may run this before chooser is assigned; the null check below
    // covers that call.
    validateFileCache();
  }


  public void invalidateFileCache() {
    fileVector = null;
    directoryVector = null;
    allFiles =  null;
  }


  public Vector getDirectories() {
    if (directoryVector != null) {
      return directoryVector;
    }
    getFiles();

    return directoryVector;
  }

  public Vector getFiles() {
    if (fileVector != null) {
      return fileVector;
    }

    fileVector = new Vector();
    directoryVector = new Vector();

    // Every directory list starts with a ".." entry, which costs a server request through
    // createFileObject.
    directoryVector.addElement(chooser.getFileSystemView().createFileObject(chooser.getCurrentDirectory(), ".."));
    if (allFiles != null) {
      int len = getSize();
      for (int i = 0; i < len; i++) {
        File f = (File)allFiles.elementAt(i);
        if (chooser.isTraversable(f)) {
          directoryVector.addElement(f);
        } else {
          fileVector.addElement(f);
        }
      }
    }

    return fileVector;
  }


  public void validateFileCache() {
    if (chooser == null) {
      return;
    }
    File currentDirectory = chooser.getCurrentDirectory();
    if (currentDirectory == null) {
      invalidateFileCache();
      return;
    }

    // interrupt() only sets a flag; the loader checks it per entry and cancels its queued
    // updaters.
    if (loader != null) {
      // To avoid loading twice, cancel any reload.
      try {
        loader.interrupt();
      } catch(SecurityException ex) { }
    }

    // A new id makes updaters from older loads ignore their results.
    loadId++;
    invalidateFileCache();
    // A fresh vector that this load's updaters append to.
    allFiles = new Vector(50);
    loader = new FileLoaderThread(this, currentDirectory, loadId);
    loader.start();
  }


  public void fireContentsChanged() {
    fileVector = null;
    directoryVector = null;
    // With no entries the range is 0 to -1.
    fireContentsChanged(this, 0, getSize()-1);
  }


  public void intervalAdded(ListDataEvent e) {
  }

  public void intervalRemoved(ListDataEvent e) {
  }


  //
  // ListModel interface methods.
  // These are the standard listModel methods, but they
  // are implemented by a Vector of "enabled"  files.
  //

  /**
   * Returns the number of enabled filenames in the directory.
   */
  public int getSize() {
    if (allFiles != null) {
      return allFiles.size();
    } else {
      return 0;
    }
  }

  /**
   * Returns true if the file is an enabled filename
   * in the directory.
   */
  public boolean contains(Object o) {
    if (allFiles != null) {
      return allFiles.contains(o);
    } else {
      return false;
    }
  }

  /**
   * Returns the index of the File in the directory.
   */
  public int indexOf(Object o) {
    if (allFiles != null) {
      return allFiles.indexOf(o);
    } else {
      return -1;
    }
  }

  /**
   * Returns the file with the specified index.
   *
   * @param index - the index of the file to return
   *
   * @return the file with the specified index
   */
  public Object getElementAt(int index) {
    if (allFiles != null) {
      return allFiles.elementAt(index);
    } else {
      return null;
    }
  }

  /**
   * Sorts the files of the vector by name.
   */
  protected void sort(Vector v){
    // An empty vector gives right = -1, so quickSort returns at once.
    quickSort(v,0,v.size() - 1);
  }

  private void quickSort(Vector arr, int left, int right) {
    int i = left;
    int j = right;

    if(right <= left) {
      return;
    }

    // Middle element as pivot, e.g. left 0 and right 9 give index 4.
    File pivot = (File)arr.elementAt((left + right) / 2);

    while (i <= j)  {
      // The i < right and j > left bounds keep both scans inside the range.
      while(i < right && lt((File)arr.elementAt(i),pivot)) {
        i++;
      }
      while(j > left && lt(pivot,(File)arr.elementAt(j))) {
        j--;
      }
      if(i <= j) {
        swap(arr,i,j);
        i++;
        j--;
      }
    }
    if(left < j) {
      quickSort(arr,left, j);
    }
    if(i < right) {
      quickSort(arr,i, right);
    }
  }

  private void swap(Vector arr, int pos1, int pos2) {
    Object tmp = arr.elementAt(pos1);
    arr.setElementAt(arr.elementAt(pos2),pos1);
    arr.setElementAt(tmp,pos2);
  }


  /**
   * Compare two Files for differnce. The default implementation
   * compares the file names in a case insensitive manner.
   * Override this function if you want change/replace/extend
   * the sort algorithm.
   */
  protected boolean lt(File fa, File fb){
    String a = fa.getName();
    String b = fb.getName();
    // Case-insensitive, so "B" and "b" compare equal and keep no fixed order between them.
    return a.toLowerCase().compareTo(b.toLowerCase()) < 0;
  }

  /**
   * Static accessors give the loader and updaters access to private state.
   */
  static JFileChooser getChooser(SortedDirectoryModel model) {
    return model.chooser;
  }

  static int getLoadId(SortedDirectoryModel model) {
    return model.loadId;
  }

  static Vector getAllFiles(SortedDirectoryModel model) {
    return model.allFiles;
  }

}
