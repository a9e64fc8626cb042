/*
 * A background thread that lists one directory through the chooser's file system view and keeps
 * only the entries the chooser accepts. It sorts them by name and posts them to the event thread
 * as FileListUpdater batches. Traversable entries go out in batches of up to ten. Non-traversable
 * files follow in one final batch, and only when file selection is enabled. An interrupt seen
 * between entries or after posting cancels every updater queued so far.
 */
package com.zalberio.em.client.filechooser;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Thread to load files in a directory and update swing lists
 */
class FileLoaderThread extends Thread {

  File dir;
  int loadId;
  private final SortedDirectoryModel owner;

  public FileLoaderThread(SortedDirectoryModel owner, File dir, int id) {
    super("Basic L&F File Loading Thread");
    this.owner = owner;
    this.dir = dir;
    loadId = id;
  }

  public void run() {
    int NUM_PER_UPDATE = 10;
    Vector pending = new Vector(NUM_PER_UPDATE);
    Vector runnables = new Vector(10);

    // This call runs on the loader thread, not the event thread, so a slow listing does not block
    // the UI.
    File[] list = SortedDirectoryModel.getChooser(owner).getFileSystemView().getFiles(dir, SortedDirectoryModel.getChooser(owner).isFileHidingEnabled());
    Vector acceptsList = new Vector();

    for (int i = 0; i < list.length; i++){
      if (SortedDirectoryModel.getChooser(owner).accept(list[i])){
        acceptsList.addElement(list[i]);
      }
    }
    // Sorting once before batching keeps each batch, and so the appended list, in name order.
    owner.sort(acceptsList);
    Vector files = new Vector();
    for (int i = 0; i < acceptsList.size();  i++) {
      File f = (File)acceptsList.elementAt(i);
      boolean isTraversable = SortedDirectoryModel.getChooser(owner).isTraversable(f);
      if (isTraversable) {
        pending.addElement(f);
      } else if (!isTraversable && SortedDirectoryModel.getChooser(owner).isFileSelectionEnabled()) {
        files.addElement(f);
      }
      // For example, 23 accepted directories produce batches of 10 and 10, and then 3 at the last
      // index. If the last entry is a plain file, a batch is still posted at that index, and it
      // may be empty.
      if (pending.size()==NUM_PER_UPDATE || (i == acceptsList.size()-1)) {
        FileListUpdater r = new FileListUpdater(owner, pending, loadId);
        runnables.addElement(r);
        SwingUtilities.invokeLater(r);
        pending = new Vector(NUM_PER_UPDATE);
      }
      if (this.isInterrupted()) {
        cancelRunnables(runnables);
        return;
      }
    }

    // Files are posted after all directory batches, so they land after the directories in the
    // model's list.
    FileListUpdater sr = new FileListUpdater(owner, files, loadId);
    runnables.addElement(sr);
    SwingUtilities.invokeLater(sr);

    if (this.isInterrupted()) {
      cancelRunnables(runnables);
      return;
    }
  }


  public void cancelRunnables(Vector runnables) {
    for(int i = 0; i < runnables.size(); i++) {
      FileListUpdater r = (FileListUpdater) runnables.elementAt(i);
      r.cancel();
    }
  }
}
