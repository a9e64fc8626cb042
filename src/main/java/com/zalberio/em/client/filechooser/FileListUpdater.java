/*
 * Runs on the event thread, appends one batch of loaded files to the owner model's list, and then
 * fires a contents change. A batch from an older load is ignored, and cancel() suppresses the
 * append but not the change event.
 */
package com.zalberio.em.client.filechooser;

import java.util.Vector;

/**
 * A Runnable used to update file lists on the event thread
 */
class FileListUpdater implements Runnable {

  private Vector files;
  private boolean active;
  private Object lock;
  private int loadId;
  private final SortedDirectoryModel owner;

  public FileListUpdater(SortedDirectoryModel owner, Vector files, int loadId) {
    this.owner = owner;
    active = true;
    lock = new Object();
    this.files = files;
    this.loadId = loadId;
  }

  synchronized void cancel() {
    synchronized(lock){
      active = false;
    }
  }

  public void run() {
    // only apply results of the most recent load
    if (SortedDirectoryModel.getLoadId(owner) == loadId){
      synchronized(lock){
        if (active){
          if (SortedDirectoryModel.getAllFiles(owner) != null){
            for(int i =0; i < files.size(); i++){
              SortedDirectoryModel.getAllFiles(owner).addElement(files.elementAt(i));
            }
          }
        }
        // This fires even when the updater was cancelled or the owner's list is null.
        owner.fireContentsChanged();
      }
    }
  }
}
