/*
 * Keeps a Swing list model of the files in the handler's current directory, filled by background
 * scans. reload raises a version counter and starts a FileScanner, which lists, filters and sorts
 * the directory, puts folders before files, works out how the result differs from items and posts
 * ListUpdate tasks. Each ListUpdate applies its change on the Swing event thread and fires the
 * matching list event. It does this only while its version is still current and it has not been
 * invalidated, so an older scan never overwrites a newer one.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;

import sun.awt.shell.ShellFolder;

public class FileListModel extends AbstractListModel {

 /**
  * Files shown by the list; ListUpdate.run changes it while holding its lock, and getSize and
  * getElementAt read it.
  */
 private Vector items = new Vector(50);
 private FileScanner loader = null;
 private FileActionHandler source;
 private FileSystemView fileSystemView;

 private Vector pendingAdds = null;
 private Vector pendingRemoves = null;
 /**
  * Raised on each reload; every ListUpdate carries the value its scan started with and skips
  * itself once this has moved on.
  */
 private int version = 0;

 private void sortFiles(Vector files) {
  ShellFolder.sort(files);
 }

 public FileListModel(FileSystemView fsv, FileActionHandler controller) {
  this.fileSystemView = fsv;
  source = controller;
 }

 /**
  * Does nothing when there is no current directory. The previous scanner is interrupted and the
  * version raised before the new scanner is made, so the old scan's updates are dropped. A
  * synchronous call on the event thread runs the scan inline: joining a thread there would block
  * the event thread while the scanner waits in invokeAndWait.
  */
 public void reload(boolean synchronous) {
  File currentDir = source.getCurrentDirectory();
  if (currentDir == null)
   return;

  if (loader != null)
   loader.interrupt();

  version++;

  loader = new FileScanner(this, currentDir, version, synchronous);
  if (synchronous && SwingUtilities.isEventDispatchThread())
   loader.run();
  else {
   loader.start();

   if (synchronous)
    try {
     loader.join();
    } catch (InterruptedException e) {
    }
  }
 }

 /**
  * Renames while holding the items lock, then starts an asynchronous reload so the list shows the
  * new name; when renameTo fails it returns false without reloading.
  */
 public boolean rename(File oldName, File newName) {
  synchronized (items) {
   if (oldName.renameTo(newName)) {
    reload(false);
    return true;
   }
   return false;
  }
 }

 /**
  * For an empty list the reported range is 0 to -1.
  */
 private void fireWholeChanged() {
  fireContentsChanged(this, 0, getSize() - 1);
 }

 public int getSize() {
  return items.size();
 }

 public int indexOfItem(Object f) {
  return items.indexOf(f);
 }

 public Object getElementAt(int index) {
  return items.get(index);
 }

 /**
  * One directory scan; it checks isInterrupted between steps so that a newer reload can abandon it
  * early.
  */
 private static class FileScanner extends Thread {

  private int version;
  private boolean synchronous;
  private Vector pending;
  private File directory = null;
  private final FileListModel owner;

  public FileScanner(
          FileListModel owner_, File dir, int version_, boolean synchronous_) {
   owner = owner_;
   directory = null;

   pending = new Vector(10);

   directory = dir;
   version = version_;
   synchronous = synchronous_;
  }

  /**
   * Every update is kept in pending so that an interrupted scan can invalidate it. In synchronous
   * mode it runs on the Swing event thread and is awaited; otherwise it is queued on the Swing
   * event thread.
   */
  private void dispatch(Runnable update) {
   pending.addElement(update);

   if (synchronous) {
    if (SwingUtilities.isEventDispatchThread())
     update.run();
    else
     try {
      SwingUtilities.invokeAndWait(update);
     } catch (InterruptedException e) {
     } catch (InvocationTargetException e) {
     }
   } else
    SwingUtilities.invokeLater(update);
  }

  public void run() {

   // Lists the directory using the handler's hiding setting, then keeps only the files its accept
   // method takes.
   File[] files =
           owner.fileSystemView.getFiles(directory, owner.source.isFileHidingEnabled());

   Vector newFileCache = new Vector();

   if (isInterrupted())
    return;

   for (int i = 0; i < files.length; i++) {
    if (owner.source.accept(files[i]))
     newFileCache.addElement(files[i]);
   }

   if (isInterrupted())
    return;

   // Sorting happens before the split below, so folders and files each keep the sorted order.
   owner.sortFiles(newFileCache);

   // directories first, then plain files
   Vector dirs = new Vector(50);
   Vector files2 = new Vector();
   for (int i = 0; i < newFileCache.size(); i++) {
    File file = (File) newFileCache.elementAt(i);
    // Traversable entries are always kept; other files are kept only when file selection is
    // enabled.
    Boolean isTraversable = owner.fileSystemView.isTraversable(file);
    if (isTraversable.booleanValue())
     dirs.addElement(file);
    else if (!isTraversable.booleanValue() && owner.source.isFileSelectionEnabled())
     files2.addElement(file);

    if (isInterrupted())
     return;
   }

   newFileCache = new Vector(dirs);
   newFileCache.addAll(files2);

   int newCacheSize = newFileCache.size(), currentCacheSize = owner.items.size();

   boolean sameFiles = false;

   // more items: try to express the change as a single inserted block
   if (newCacheSize > currentCacheSize) {
    // Finds the first position where the longer new list differs from items and where the old
    // entry there reappears; if everything after matches, the extra files form one inserted block.
    // For [a,b,c] and new [a,x,y,b,c], first is 1 and last is 3, [b,c] matches, and [x,y] is
    // inserted at 1. If items is a prefix, the block runs from the old size to the end.
    int firstRemoveIndex = currentCacheSize;
    int lastRemoveIndex = newCacheSize;

    for (int i = 0; i < currentCacheSize; i++)
     if (!newFileCache.get(i).equals(owner.items.get(i))) {

      firstRemoveIndex = i;

      for (int j = i; j < newCacheSize; j++)
       if (newFileCache.get(j).equals(owner.items.get(i))) {
        lastRemoveIndex = j;
        break;
       }

      break;
     }

    if (firstRemoveIndex >= 0 && lastRemoveIndex > firstRemoveIndex) {

     sameFiles =
             newFileCache
             .subList(lastRemoveIndex, newCacheSize)
             .equals(
             owner.items.subList(firstRemoveIndex, currentCacheSize));
     if (sameFiles)
      dispatch(
              new ListUpdate(owner,
              newFileCache.subList(firstRemoveIndex, lastRemoveIndex),
              firstRemoveIndex, null, 0, version));

    }

   }

   // fewer items: try to express the change as a single removed block
   else if (newCacheSize < currentCacheSize) {

    // The first mismatch starts a removed block as long as the size difference. For [a,b,c,d] and
    // new [a,d], first 1 and last 3 leave [d] matching [d], so [b,c] is removed at 1. If the new
    // list is a prefix of items, both indices stay -1 and the full replacement below is used.
    int firstRemoveIndex = -1;
    int lastRemoveIndex = -1;

    for (int i = 0; i < newCacheSize; i++)
     if (!newFileCache.get(i).equals(owner.items.get(i))) {
      firstRemoveIndex = i;
      lastRemoveIndex = i + currentCacheSize - newCacheSize;
      break;
     }

    if (firstRemoveIndex >= 0 && lastRemoveIndex > firstRemoveIndex) {

     sameFiles =
             owner.items
             .subList(lastRemoveIndex, currentCacheSize)
             .equals(
             newFileCache.subList(firstRemoveIndex, newCacheSize));
     if (sameFiles)
      dispatch(
              new ListUpdate(owner, null, 0,
              new Vector(
              owner.items.subList(firstRemoveIndex, lastRemoveIndex)),
              firstRemoveIndex, version));

    }

   }

   // Any other difference replaces the whole list; an identical list sends no update.
   if (!sameFiles && (!owner.items.equals(newFileCache)))

    dispatch(
            new ListUpdate(owner, newFileCache, 0, owner.items, 0, version));

   // If the scan was interrupted, every update it posted is invalidated so that none still queued
   // gets applied.
   if (isInterrupted()) {
    runUpdates(pending);
   }

  }

  public void runUpdates(Vector pendingUpdates) {
   for (int i = 0; i < pendingUpdates.size(); i++)
    ((ListUpdate) pendingUpdates.elementAt(i)).invalidate();
  }

 }

 /**
  * A change to items computed by one scan: a block to insert at insertAt, files to remove, or
  * both; removeAt is the index reported in the removal event.
  */
 public static class ListUpdate implements Runnable {
  private List added, removed;
  private int insertAt, removeAt, expectedVersion;
  private boolean valid;
  private final FileListModel owner;

  public ListUpdate(FileListModel owner_,
          List newFiles, int insertAt_, List deleteFiles, int removeIndex_,
          int version_) {
   owner = owner_;
   valid = true;
   insertAt = 0;
   removeAt = 0;

   added = newFiles;
   insertAt = insertAt_;
   removed = deleteFiles;
   removeAt = removeIndex_;

   expectedVersion = version_;
  }

  public synchronized void invalidate() {
   valid = false;
  }

  /**
   * Applies removals before additions, then fires the narrowest event. Removal alone fires a
   * removed interval; addition alone to a list that was not empty fires an added interval;
   * anything else fires a whole-list change. Adding 3 files to an empty list leaves size 3, which
   * is not more than 3, so that case fires a whole change.
   */
  public synchronized void run() {

   if ((owner.version != expectedVersion) || !valid)
    return;

   int removeCount = (removed == null ? 0 : removed.size());
   int addCount = (added == null ? 0 : added.size());

   synchronized (owner.items) {
    if (removeCount > 0)
     owner.items.removeAll(removed);
    if (addCount > 0)
     owner.items.addAll(insertAt, added);
    owner.pendingAdds = null;
    owner.pendingRemoves = null;
   }

   if ((removeCount > 0) && (addCount == 0))
    owner.fireIntervalRemoved(
            owner, removeAt, removeAt + removeCount - 1);

   else if ((addCount > 0) && (removeCount == 0) && owner.items.size()>addCount)
    owner.fireIntervalAdded(owner, insertAt, insertAt + addCount - 1);

   else
    this.owner.fireWholeChanged();

  }
 }

}
