/*
 * Reads saved project archives, and the binary records inside them, into the document model.
 * openProject loads on a new thread with progress shown, while openProjectNow runs the same steps
 * on the caller's thread with progress off. An entry named "s" selects the layout. With it,
 * timelines ("a"), templates ("t"), pages ("p...p") and media ("m") are decoded from the archive.
 * Without it, entries are extracted into wrk folders and the page and file trees are rebuilt from
 * project.tree and files.tree. readComponent and readProperty decode the element records stored in
 * page files. Static wrappers give the importer threads access to the private readers.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class ProjectLoader implements AttributeTypes, IdConstants {
   /**
    * The three archive folder prefixes for the layout without "s". A matching entry name loses the
    * prefix and the one character after it, so .scripts/run.js becomes run.js, and is then placed
    * under the matching wrk folder.
    */
   private final String scriptsFolder = ".scripts"; //NON-NLS
   private final String pagesFolder = ".pages"; //NON-NLS
   private final String filesFolder = ".files"; //NON-NLS

   public ProjectLoader() {
   }

   /**
    * The chosen file is passed on with both flags false. openProject ignores null, so cancelling
    * the chooser does nothing.
    */
   public void openDefault() {
      this.openProject(AppSettings2.colorScheme.chooseOpenFile(AppSettings2.mainWindow), false, false);
   }

   /**
    * Ignores null and reports an access error for a missing file. Otherwise it starts a loader
    * thread and returns before the project is loaded. openFirst asks for the first page to be
    * opened afterwards. asNew creates the DocumentManager without a file reference.
    */
   public void openProject(final File selectedFile, final boolean openFirst, final boolean asNew) {
      if (selectedFile != null) {
         if (selectedFile.exists()) {
            Thread opener = new Thread() {
               private File file;
               // Maps a page's key text to its PageTree. The layout without "s" matches the page
               // names in project.tree against these keys in readPageNode.
               private Hashtable pages;
               // Filled from "a" entries before any template or page is read, because readBindings
               // matches widgets against these timelines by index while widgets are decoded.
               private ArrayList timelines;
               private boolean startAtFirst;
               private boolean createNew;
               private boolean showProgress;

               {
                  // Copies the final parameters into fields. showProgress is fixed to true for
                  // this loader.
                  this.file = selectedFile;
                  this.startAtFirst = openFirst;
                  this.createNew = asNew;
                  this.showProgress = true;
                  this.pages = new Hashtable();
                  this.timelines = new ArrayList();
               }

               public void run() {
                  if (this.showProgress) {
                     AppSettings2.eventBus.startProgress(this.file.getName(), StateLabels.labels[6], "open.gif", false); //NON-NLS
                  }

                  ZipFile zip = null;
                  boolean closeZip = false;

                  DocumentManager project;

                  try {
                     Hashtable savedBounds = new Hashtable();
                     // savedBounds is given to the DocumentManager and filled afterwards, both
                     // from the "oles" entry and from kind-19 widgets in readWidget. With
                     // createNew the document gets null instead of the file.
                     project = new DocumentManager(this.createNew ? null : this.file, savedBounds);
                     ElementList2 templates = new ElementList2(10);
                     ProjectSettings settings = null;
                     Hashtable attachments = null;
                     zip = new ZipFile(this.file);
                     closeZip = true;
                     boolean newFormat = false;
                     ArrayList entries = new ArrayList();

                     // The first pass only finds the layout and reads settings from "s". It keeps
                     // every entry in a list so that later passes can walk them in the same order
                     // more than once.
                     Enumeration enumeration = zip.entries();
                     while (enumeration.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) enumeration.nextElement();
                        if (entry.getName().equals("s")) { //NON-NLS
                           newFormat = true;
                           DataInputStream in = new DataInputStream(zip.getInputStream(entry));
                           settings = new ProjectSettings(in, project);
                           in.close();
                        }

                        entries.add(entry);
                     }

                     if (this.showProgress) {
                        AppSettings2.eventBus.setProgress(2);
                     }

                     // The remaining 95 percent of the bar is split evenly across entries. With 19
                     // entries each step is 5, so entry i moves the bar to 5 + 5i.
                     double increment = 95.0D / (double) entries.size();
                     if (newFormat) {
                        // The timelines need a pass of their own before templates and pages, since
                        // readBindings looks them up while each widget is read.
                        for (int i = 0; i < entries.size(); ++i) {
                           ZipEntry entry = (ZipEntry) entries.get(i);
                           if (entry.getName().startsWith("a")) { //NON-NLS
                              DataInputStream in = new DataInputStream(zip.getInputStream(entry));
                              this.timelines.add(readTimeline(ProjectLoader.this, in));
                              in.close();
                           }
                        }

                        // Starts empty and is filled by readWidget and readNameAndLink whenever a
                        // widget carries a link or file path.
                        attachments = new Hashtable(20);
                        DefaultMutableTreeNode pageRoot = project.getPageRoot();
                        if (this.showProgress) {
                           AppSettings2.eventBus.setProgress(5);
                        }

                        for (int i = 0; i < entries.size(); ++i) {
                           ZipEntry entry = (ZipEntry) entries.get(i);
                           String name = entry.getName();
                           // Entries are told apart by their first letter, so templates are added
                           // in archive order.
                           if (name.startsWith("t")) { //NON-NLS
                              DataInputStream in = new DataInputStream(zip.getInputStream(entry));
                              templates.add(readPageTemplate(ProjectLoader.this, in, attachments, this.timelines));
                              in.close();
                           } else if (name.startsWith("p") && name.endsWith("p")) { //NON-NLS
                              DataInputStream in = new DataInputStream(zip.getInputStream(entry));
                              PageTree page = readPage(ProjectLoader.this, in, attachments, savedBounds, this.timelines, project);
                              // Keyed by the text of the page's root info.
                              this.pages.put(page.getRootInfo().toString(), page);
                              Globals.tableModels.releasePage(page, project, false);
                              pageRoot.add(new OptionNode(page));
                              page.clearChildren();
                              in.close();
                           } else if (name.startsWith("m")) { //NON-NLS
                              // Media bytes are copied unchanged into wrk under the last path
                              // component only, so m/clip.wav becomes wrk/clip.wav.
                              InputStream raw = zip.getInputStream(entry);
                              File media = new File(name);
                              ProjectLoader.this.saveStream(raw, new File("wrk", media.getName())); //NON-NLS
                              raw.close();
                           }

                           if (this.showProgress) {
                              AppSettings2.eventBus.setProgress((int) (5.0D + (double) i * increment));
                           }
                        }

                        // Emptied once every template and page has been read. Widgets keep the
                        // results of the fork calls made in readBindings.
                        this.timelines.clear();
                     } else {
                        // Collects the id prefixes of files under .pages. After the page tree is
                        // built, the matching pages are marked dirty.
                        ArrayList changedPages = new ArrayList();
                        // Scripts and pages go under wrk/prev, and plain files go under wrk/files.
                        File pagesDir = new File(new File("wrk", "prev"), "pages"); //NON-NLS
                        File scriptsDir = new File(new File("wrk", "prev"), "scripts"); //NON-NLS
                        File filesDir = new File("wrk", "files"); //NON-NLS
                        if (this.showProgress) {
                           AppSettings2.eventBus.setProgress(5);
                        }

                        for (int i = 0; i < entries.size(); ++i) {
                           ZipEntry entry = (ZipEntry) entries.get(i);
                           String name = entry.getName();
                           DataInputStream in = new DataInputStream(zip.getInputStream(entry));
                           // Entries are dispatched by exact name or by suffix. project.tree is
                           // skipped here and read after the loop, because readPageNode needs the
                           // pages map filled by the .page handling below.
                           if (name.equals("project.props")) { //NON-NLS
                              settings = new ProjectSettings(in, project);
                           } else if (name.equals("attachments")) { //NON-NLS
                              attachments = new Hashtable();
                              readAttachments(ProjectLoader.this, attachments, in);
                           } else if (name.endsWith(".template")) { //NON-NLS
                              templates.add(readTemplate(ProjectLoader.this, in));
                           } else if (name.equals("oles")) { //NON-NLS
                              // Layout is a count, then per record a key string, a rectangle, an
                              // int, a string and a boolean, stored into savedBounds.
                              int count = in.readInt();

                              for (int j = 0; j < count; ++j) {
                                 // Java evaluates constructor arguments left to right, so the
                                 // reads happen in stream order: rectangle, int, string, boolean.
                                 savedBounds.put(in.readUTF(), new SavedBounds(readRectangle(ProjectLoader.this, in), in.readInt(), in.readUTF(), in.readBoolean()));
                              }
                           } else if (!name.equals("project.tree")) { //NON-NLS
                              boolean looseFile = false;
                              File target;
                              if (name.startsWith(ProjectLoader.this.scriptsFolder)) {
                                 // The prefix and one separator character are removed, so
                                 // .pages/12_a.page becomes 12_a.page.
                                 name = name.substring(ProjectLoader.this.scriptsFolder.length() + 1);
                                 target = ProjectLoader.this.entryFile(scriptsDir, name);
                              } else if (name.startsWith(ProjectLoader.this.pagesFolder)) {
                                 name = name.substring(ProjectLoader.this.pagesFolder.length() + 1);
                                 target = ProjectLoader.this.entryFile(pagesDir, name);
                                 // The page id is the text before the first underscore, so
                                 // 12_a.page gives 12. A name with no underscore makes indexOf
                                 // return -1, substring then throws, and the whole load is
                                 // abandoned.
                                 changedPages.add(name.substring(0, name.indexOf("_")));
                              } else if (name.startsWith(ProjectLoader.this.filesFolder)) {
                                 name = name.substring(ProjectLoader.this.filesFolder.length() + 1);
                                 target = ProjectLoader.this.entryFile(filesDir, name);
                              } else {
                                 looseFile = true;
                                 // Any other entry goes straight into wrk. A name that resolves
                                 // outside wrk makes entryFile throw, which abandons the load
                                 // through the catch below.
                                 target = ProjectLoader.this.entryFile(new File("wrk"), name); //NON-NLS
                              }

                              File saved = ProjectLoader.this.saveStream(in, target);
                              long time = entry.getTime();
                              // ZipEntry.getTime returns -1 when the archive stores no time, and
                              // the current time is used in that case.
                              target.setLastModified(time < 0L ? System.currentTimeMillis() : time);
                              // Only .page files at the archive root are parsed here. The saved
                              // copy is reopened, its leading count is skipped, and just the first
                              // component is read as the page root. A canvas and a PageTree are
                              // built from it and stored under the root's code1 ref text.
                              if (looseFile && name.endsWith(".page")) { //NON-NLS
                                 try {
                                    DataInputStream pageIn = new DataInputStream(new FileInputStream(saved));
                                    pageIn.readInt();
                                    PropertyBag root = ProjectLoader.this.readComponent(pageIn);
                                    ComponentView view = (ComponentView) Globals.toolBars.createCanvas(root, (BufferedImage) null);
                                    new ResizeHandles(view);
                                    this.pages.put(root.getRef(code1).toString(), new PageTree(view));
                                    pageIn.close();
                                 } catch (IOException e) {
                                    if (AppSettings.active) {
                                       System.out.println(this.file.getName() + " - page damaged: " + name);
                                    }
                                 }
                              }
                           }

                           in.close();
                           if (this.showProgress) {
                              AppSettings2.eventBus.setProgress((int) (5.0D + (double) i * increment));
                           }
                        }

                        // This layout needs project.tree. Without it getEntry returns null,
                        // getInputStream throws, and the load is abandoned.
                        ZipEntry treeEntry = zip.getEntry("project.tree"); //NON-NLS
                        DataInputStream treeIn = new DataInputStream(zip.getInputStream(treeEntry));
                        // Count of top-level nodes. Each node is read recursively, together with
                        // its children.
                        int nodeCount = treeIn.readInt();

                        for (int i = 0; i < nodeCount; ++i) {
                           this.readPageNode(treeIn, project.getPageRoot());
                        }

                        treeIn.close();

                        for (int i = 0; i < changedPages.size(); ++i) {
                           String pageId = (String) changedPages.get(i);
                           // Rebuilds the page key as 0_<id>_<id>_-1, so id 12 gives 0_12_12_-1.
                           // This is the same form ProjectImporter uses for page files. Pages that
                           // were not loaded are skipped.
                           String key = 0 + "_" + pageId;
                           key = key + "_" + pageId;
                           key = key + "_-1";
                           PageTree page = (PageTree) this.pages.get(key);
                           if (page != null) {
                              page.setDirty(true);
                           }
                        }

                        // files.tree is optional. When present, it starts with the modified flag,
                        // followed by the top-level node count and the nodes.
                        ZipEntry filesEntry = zip.getEntry("files.tree"); //NON-NLS
                        if (filesEntry != null) {
                           DataInputStream filesIn = new DataInputStream(zip.getInputStream(filesEntry));
                           project.setModified(filesIn.readBoolean());
                           int fileCount = filesIn.readInt();

                           for (int i = 0; i < fileCount; ++i) {
                              this.readFileNode(filesIn, project.getFileRoot());
                           }

                           filesIn.close();
                        }
                     }

                     // Closed here on success. closeZip is then cleared so that the cleanup block
                     // does not close the archive again.
                     zip.close();
                     closeZip = false;
                     // Session.documents is switched only after every entry has been read. In the
                     // layout with "s", attachments is always a table. In the other layout it
                     // stays null unless an attachments entry was present.
                     Session.documents = project;
                     project.setup(templates, settings, attachments);
                     Globals.viewManager.setEnabledAll(true);
                  } catch (Exception e) {
                     e.printStackTrace();
                     project = null;
                     if (this.showProgress) {
                        JOptionPane.showMessageDialog(AppSettings2.eventBus, DemoNotice.messages[13].replaceAll("#", this.file.getName()), DemoNotice.titles[13], 0); //NON-NLS
                        AppSettings2.eventBus.hideProgress();
                     }
                  }

                  if (this.showProgress) {
                     AppSettings2.eventBus.setProgress(100);
                  }

                  try {
                     if (zip != null && closeZip) {
                        zip.close();
                     }
                  } catch (IOException e) {
                     // the load already failed; closing is best effort
                  }

                  System.gc();
                  if (this.showProgress) {
                     // After a successful load, opens the first page when openFirst was set, or
                     // otherwise the counter page when alwaysOpenStartpage is on. In every other
                     // case, including a failed load, only the progress is hidden.
                     if (project != null && (this.startAtFirst || Globals.settings.alwaysOpenStartpage)) {
                        PageTree page = this.startAtFirst ? project.getFirstPage() : project.getCounterPage();
                        AppSettings2.dialogs.selectNode(page.getView());
                        project.openPage(page, true);
                     } else {
                        AppSettings2.eventBus.hideProgress();
                     }
                  }

               }

               // Record layout is a folder flag, a text, a child count and the children. A folder
               // becomes a plain node, and any other text is looked up in pages. An unknown page
               // is dropped but its children are still read and attached to its parent, so the
               // stream stays aligned and the subtree moves up one level. A missing page P with
               // children A and B leaves A and B under P's parent.
               private void readPageNode(DataInput in, DefaultMutableTreeNode parent) throws IOException {
                  boolean flag = in.readBoolean();
                  DefaultMutableTreeNode node = null;
                  String displayText = in.readUTF();
                  if (flag) {
                     node = new DefaultMutableTreeNode(displayText);
                  } else if (this.pages.containsKey(displayText)) {
                     node = new OptionNode((PageTree) this.pages.get(displayText));
                  }

                  int count;
                  int i;
                  if (node != null) {
                     parent.add(node);
                     count = in.readInt();

                     for (i = 0; i < count; ++i) {
                        this.readPageNode(in, node);
                     }
                  } else {
                     if (AppSettings.active) {
                        System.out.println(this.file.getName() + " - page missing: " + displayText);
                     }

                     count = in.readInt();

                     for (i = 0; i < count; ++i) {
                        this.readPageNode(in, parent);
                     }
                  }

               }

               // Record layout is a folder flag, then either a label or a long and two paths for a
               // FileNode, then a child count and the children. Every node is kept, unlike in
               // readPageNode.
               private void readFileNode(DataInput in, DefaultMutableTreeNode parent) throws IOException {
                  boolean flag = in.readBoolean();
                  DefaultMutableTreeNode node;
                  if (flag) {
                     node = new DefaultMutableTreeNode(in.readUTF());
                  } else {
                     node = new DefaultMutableTreeNode(new FileNode(in.readLong(), new File(in.readUTF()), new File(in.readUTF())));
                  }

                  parent.add(node);
                  int count = in.readInt();

                  for (int i = 0; i < count; ++i) {
                     this.readFileNode(in, node);
                  }

               }
            };
            // start runs the load on a new thread, so this method returns at once.
            opener.start();
         } else {
            DemoNotice.showFileAccessError(selectedFile, AppSettings2.mainWindow);
         }
      }

   }

   /**
    * Loads synchronously on the caller's thread: run is called directly at the end, not start.
    * There is no null or existence check. A null or missing file makes ZipFile throw, and the
    * catch only prints it because showProgress is false here.
    */
   public void openProjectNow(final File selectedFile) {
      Thread opener = new Thread() {
         private File file;
         private Hashtable pages;
         private ArrayList timelines;
         private boolean startAtFirst;
         private boolean createNew;
         private boolean showProgress;

         {
            this.file = selectedFile;
            // All three flags are fixed off, so no progress display, no dialog and no page opening
            // happen for this load.
            this.startAtFirst = false;
            this.createNew = false;
            this.showProgress = false;
            this.pages = new Hashtable();
            this.timelines = new ArrayList();
         }

         public void run() {
            if (this.showProgress) {
               AppSettings2.eventBus.startProgress(this.file.getName(), StateLabels.labels[6], "open.gif", false); //NON-NLS
            }

            ZipFile zip = null;
            boolean closeZip = false;

            DocumentManager project;
            try {
               Hashtable savedBounds = new Hashtable();
               // createNew is always false here, so the document always keeps its file reference.
               project = new DocumentManager(this.createNew ? null : this.file, savedBounds);
               ElementList2 templates = new ElementList2(10);
               ProjectSettings settings = null;
               Hashtable attachments = null;
               zip = new ZipFile(this.file);
               closeZip = true;
               boolean newFormat = false;
               ArrayList entries = new ArrayList();

               Enumeration enumeration = zip.entries();
               while (enumeration.hasMoreElements()) {
                  ZipEntry entry = (ZipEntry) enumeration.nextElement();
                  if (entry.getName().equals("s")) { //NON-NLS
                     newFormat = true;
                     DataInputStream in = new DataInputStream(zip.getInputStream(entry));
                     settings = new ProjectSettings(in, project);
                     in.close();
                  }

                  entries.add(entry);
               }

               if (this.showProgress) {
                  AppSettings2.eventBus.setProgress(2);
               }

               // Only used for progress updates, which never run here while showProgress is false.
               double increment = 95.0D / (double) entries.size();
               if (newFormat) {
                  for (int i = 0; i < entries.size(); ++i) {
                     ZipEntry entry = (ZipEntry) entries.get(i);
                     if (entry.getName().startsWith("a")) { //NON-NLS
                        DataInputStream in = new DataInputStream(zip.getInputStream(entry));
                        // As in openProject, timeline records are decoded before templates and
                        // pages so that readBindings can find them.
                        this.timelines.add(readTimeline(ProjectLoader.this, in));
                        in.close();
                     }
                  }

                  attachments = new Hashtable(20);
                  DefaultMutableTreeNode pageRoot = project.getPageRoot();
                  if (this.showProgress) {
                     AppSettings2.eventBus.setProgress(5);
                  }

                  for (int i = 0; i < entries.size(); ++i) {
                     ZipEntry entry = (ZipEntry) entries.get(i);
                     String name = entry.getName();
                     if (name.startsWith("t")) { //NON-NLS
                        DataInputStream in = new DataInputStream(zip.getInputStream(entry));
                        templates.add(readPageTemplate(ProjectLoader.this, in, attachments, this.timelines));
                        in.close();
                     } else if (name.startsWith("p") && name.endsWith("p")) { //NON-NLS
                        DataInputStream in = new DataInputStream(zip.getInputStream(entry));
                        PageTree page = readPage(ProjectLoader.this, in, attachments, savedBounds, this.timelines, project);
                        // Pages are keyed by root info text, just as in openProject.
                        this.pages.put(page.getRootInfo().toString(), page);
                        Globals.tableModels.releasePage(page, project, false);
                        pageRoot.add(new OptionNode(page));
                        page.clearChildren();
                        in.close();
                     } else if (name.startsWith("m")) { //NON-NLS
                        InputStream raw = zip.getInputStream(entry);
                        File media = new File(name);
                        ProjectLoader.this.saveStream(raw, new File("wrk", media.getName())); //NON-NLS
                        raw.close();
                     }

                     if (this.showProgress) {
                        AppSettings2.eventBus.setProgress((int) (5.0D + (double) i * increment));
                     }
                  }

                  this.timelines.clear();
               } else {
                  ArrayList changedPages = new ArrayList();
                  File pagesDir = new File(new File("wrk", "prev"), "pages"); //NON-NLS
                  File scriptsDir = new File(new File("wrk", "prev"), "scripts"); //NON-NLS
                  File filesDir = new File("wrk", "files"); //NON-NLS
                  if (this.showProgress) {
                     AppSettings2.eventBus.setProgress(5);
                  }

                  for (int i = 0; i < entries.size(); ++i) {
                     ZipEntry entry = (ZipEntry) entries.get(i);
                     String name = entry.getName();
                     DataInputStream in = new DataInputStream(zip.getInputStream(entry));
                     if (name.equals("project.props")) { //NON-NLS
                        settings = new ProjectSettings(in, project);
                     } else if (name.equals("attachments")) { //NON-NLS
                        attachments = new Hashtable();
                        readAttachments(ProjectLoader.this, attachments, in);
                     } else if (name.endsWith(".template")) { //NON-NLS
                        templates.add(readTemplate(ProjectLoader.this, in));
                     } else if (name.equals("oles")) { //NON-NLS
                        int count = in.readInt();

                        for (int j = 0; j < count; ++j) {
                           savedBounds.put(in.readUTF(), new SavedBounds(readRectangle(ProjectLoader.this, in), in.readInt(), in.readUTF(), in.readBoolean()));
                        }
                     } else if (!name.equals("project.tree")) { //NON-NLS
                        boolean looseFile = false;
                        File target;
                        if (name.startsWith(ProjectLoader.this.scriptsFolder)) {
                           name = name.substring(ProjectLoader.this.scriptsFolder.length() + 1);
                           target = ProjectLoader.this.entryFile(scriptsDir, name);
                        } else if (name.startsWith(ProjectLoader.this.pagesFolder)) {
                           name = name.substring(ProjectLoader.this.pagesFolder.length() + 1);
                           target = ProjectLoader.this.entryFile(pagesDir, name);
                           // The id before the first underscore is saved for the dirty marking
                           // after the tree is read. A name without an underscore makes substring
                           // throw and abandons the load.
                           changedPages.add(name.substring(0, name.indexOf("_")));
                        } else if (name.startsWith(ProjectLoader.this.filesFolder)) {
                           name = name.substring(ProjectLoader.this.filesFolder.length() + 1);
                           target = ProjectLoader.this.entryFile(filesDir, name);
                        } else {
                           looseFile = true;
                           target = ProjectLoader.this.entryFile(new File("wrk"), name); //NON-NLS
                        }

                        File saved = ProjectLoader.this.saveStream(in, target);
                        long time = entry.getTime();
                        // A missing zip time, reported as -1, is replaced by the current time.
                        target.setLastModified(time < 0L ? System.currentTimeMillis() : time);
                        if (looseFile && name.endsWith(".page")) { //NON-NLS
                           try {
                              DataInputStream pageIn = new DataInputStream(new FileInputStream(saved));
                              pageIn.readInt();
                              PropertyBag root = ProjectLoader.this.readComponent(pageIn);
                              ComponentView view = (ComponentView) Globals.toolBars.createCanvas(root, (BufferedImage) null);
                              new ResizeHandles(view);
                              this.pages.put(root.getRef(code1).toString(), new PageTree(view));
                              pageIn.close();
                           } catch (IOException e) {
                              if (AppSettings.active) {
                                 System.out.println(this.file.getName() + " - page damaged: " + name);
                              }
                           }
                        }
                     }

                     in.close();
                     if (this.showProgress) {
                        AppSettings2.eventBus.setProgress((int) (5.0D + (double) i * increment));
                     }
                  }

                  // A missing project.tree makes getInputStream throw, so this layout needs that
                  // entry.
                  ZipEntry treeEntry = zip.getEntry("project.tree"); //NON-NLS
                  DataInputStream treeIn = new DataInputStream(zip.getInputStream(treeEntry));
                  int nodeCount = treeIn.readInt();

                  for (int i = 0; i < nodeCount; ++i) {
                     this.readPageNode(treeIn, project.getPageRoot());
                  }

                  treeIn.close();

                  for (int i = 0; i < changedPages.size(); ++i) {
                     String pageId = (String) changedPages.get(i);
                     // Builds 0_<id>_<id>_-1 for each changed id, so id 3 gives 0_3_3_-1.
                     String key = 0 + "_" + pageId;
                     key = key + "_" + pageId;
                     key = key + "_-1";
                     PageTree page = (PageTree) this.pages.get(key);
                     if (page != null) {
                        page.setDirty(true);
                     }
                  }

                  ZipEntry filesEntry = zip.getEntry("files.tree"); //NON-NLS
                  if (filesEntry != null) {
                     DataInputStream filesIn = new DataInputStream(zip.getInputStream(filesEntry));
                     project.setModified(filesIn.readBoolean());
                     int fileCount = filesIn.readInt();

                     for (int i = 0; i < fileCount; ++i) {
                        this.readFileNode(filesIn, project.getFileRoot());
                     }

                     filesIn.close();
                  }
               }

               zip.close();
               closeZip = false;
               Session.documents = project;
               // setup runs on the caller's thread, after Session.documents points at the new
               // project.
               project.setup(templates, settings, attachments);
               Globals.viewManager.setEnabledAll(true);
            } catch (Exception e) {
               e.printStackTrace();
               project = null;
               // With showProgress false no dialog is shown, and a failure appears only as the
               // printed stack trace.
               if (this.showProgress) {
                  JOptionPane.showMessageDialog(AppSettings2.eventBus, DemoNotice.messages[13].replaceAll("#", this.file.getName()), DemoNotice.titles[13], 0); //NON-NLS
                  AppSettings2.eventBus.hideProgress();
               }
            }

            if (this.showProgress) {
               AppSettings2.eventBus.setProgress(100);
            }

            try {
               if (zip != null && closeZip) {
                  zip.close();
               }
            } catch (IOException e) {
               // the load already failed; closing is best effort
            }

            System.gc();
            if (this.showProgress) {
               // Never entered while showProgress is false, so the loaded project is not opened on
               // a page.
               if (project != null && (this.startAtFirst || Globals.settings.alwaysOpenStartpage)) {
                  PageTree page = this.startAtFirst ? project.getFirstPage() : project.getCounterPage();
                  AppSettings2.dialogs.selectNode(page.getView());
                  project.openPage(page, true);
               } else {
                  AppSettings2.eventBus.hideProgress();
               }
            }

         }

         // Same record layout as in openProject: flag, text, child count and children. Children of
         // an unknown page are attached to the parent so that the stream stays aligned.
         private void readPageNode(DataInput in, DefaultMutableTreeNode parent) throws IOException {
            boolean flag = in.readBoolean();
            DefaultMutableTreeNode node = null;
            String displayText = in.readUTF();
            if (flag) {
               node = new DefaultMutableTreeNode(displayText);
            } else if (this.pages.containsKey(displayText)) {
               node = new OptionNode((PageTree) this.pages.get(displayText));
            }

            int count;
            int i;
            if (node != null) {
               parent.add(node);
               count = in.readInt();

               for (i = 0; i < count; ++i) {
                  this.readPageNode(in, node);
               }
            } else {
               if (AppSettings.active) {
                  System.out.println(this.file.getName() + " - page missing: " + displayText);
               }

               count = in.readInt();

               for (i = 0; i < count; ++i) {
                  this.readPageNode(in, parent);
               }
            }

         }

         // Same record layout as in openProject: flag, then a label or a long with two paths, then
         // the children.
         private void readFileNode(DataInput in, DefaultMutableTreeNode parent) throws IOException {
            boolean flag = in.readBoolean();
            DefaultMutableTreeNode node;
            if (flag) {
               node = new DefaultMutableTreeNode(in.readUTF());
            } else {
               node = new DefaultMutableTreeNode(new FileNode(in.readLong(), new File(in.readUTF()), new File(in.readUTF())));
            }

            parent.add(node);
            int count = in.readInt();

            for (int i = 0; i < count; ++i) {
               this.readFileNode(in, node);
            }

         }
      };
      // run, not start, so the whole load has finished when this method returns.
      opener.run();
   }

   /**
    * The chosen file is passed to importTemplate, so this starts a TemplateImporter.
    */
   public void openProjectDialog() {
      FileChooserHolder chooser = FileChooserHolder.getInstance();
      File selectedFile = chooser.chooseOpenFile(AppSettings2.mainWindow);
      this.importTemplate(selectedFile);
   }

   /**
    * Ignores null and reports a missing file. Otherwise a TemplateImporter thread starts against
    * whatever Session.documents holds at this moment.
    */
   public void importTemplate(File selectedFile) {
      if (selectedFile != null) {
         if (selectedFile.exists()) {
            (new TemplateImporter(this, selectedFile, Session.documents)).start();
         } else {
            DemoNotice.showFileAccessError(selectedFile, AppSettings2.mainWindow);
         }
      }

   }

   /**
    * Lets the user choose an archive, then passes it to importProject.
    */
   public void importProjectDialog() {
      XppFileChooser chooser = XppFileChooser.getInstance();
      File selectedFile = chooser.chooseOpenFile(AppSettings2.mainWindow);
      this.importProject(selectedFile);
   }

   /**
    * Ignores null and reports a missing file. Otherwise a ProjectImporter thread starts, targeting
    * the current Session.documents.
    */
   public void importProject(File selectedFile) {
      if (selectedFile != null) {
         if (selectedFile.exists()) {
            (new ProjectImporter(this, selectedFile, Session.documents)).start();
         } else {
            DemoNotice.showFileAccessError(selectedFile, AppSettings2.mainWindow);
         }
      }

   }

   /**
    * There are two layouts. A leading -1 means a count followed by, per key, a string and a
    * counted list of strings. Any other leading int is the number of single-value records, each
    * stored as a one-element Vector. -1, 1, "k", 2, "a", "b" gives k mapped to [a, b]. A repeated
    * key replaces the earlier value.
    */
   private void readAttachments(Hashtable attachments, DataInput in) throws IOException {
      int count = in.readInt();
      if (count == -1) {
         count = in.readInt();

         for (int i = 0; i < count; ++i) {
            String keyNumber = in.readUTF();
            int attachmentCount = in.readInt();
            Vector values = new Vector(attachmentCount);

            for (int j = 0; j < attachmentCount; ++j) {
               values.add(in.readUTF());
            }

            attachments.put(keyNumber, values);
         }
      } else {
         for (int i = 0; i < count; ++i) {
            String keyNumber = in.readUTF();
            Vector values = new Vector();
            values.add(in.readUTF());
            attachments.put(keyNumber, values);
         }
      }

   }

   /**
    * Static access to the private reader, for the importer threads.
    */
   public static void readAttachments(ProjectLoader loader, Hashtable attachments, DataInput in) throws IOException {
      loader.readAttachments(attachments, in);
   }

   /**
    * Copies until read returns -1, through a 1 MiB buffer, and returns the same File. A
    * zero-length read just loops again. The input stream is left open for the caller to close.
    */
   public File saveStream(InputStream in, File newFile) throws IOException {
      BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(newFile));
      byte[] data = new byte[1048576];

      int count;
      for (count = in.read(data); count >= 0; count = in.read(data)) {
         out.write(data, 0, count);
      }

      out.close();
      return newFile;
   }

   /**
    * Resolves name under base and refuses, with IOException, any path whose canonical form does
    * not start with base's canonical path plus a separator. Under wrk/prev/pages, ../../x is
    * refused. The separator stops a sibling folder that shares the prefix from passing.
    */
   private File entryFile(File base, String name) throws IOException {
      File target = new File(base, name);
      String basePath = base.getCanonicalPath() + File.separator;
      if (!target.getCanonicalPath().startsWith(basePath)) {
         throw new IOException("Entry outside target folder: " + name);
      }

      return target;
   }

   /**
    * Reads the page's own file, wrk/<root info text>.page, through readPageFile.
    */
   public ElementList3 elementsOf(PageTree page) {
      String fileName = page.getRootInfo().toString() + ".page"; //NON-NLS
      File file = new File("wrk", fileName); //NON-NLS
      return this.readPageFile(file);
   }

   /**
    * File layout is a count followed by that many components. Each component whose code1 kind is
    * not 16 has a non-negative second field reset to -1, while kind-16 refs keep theirs. Errors
    * are printed and the components read so far are returned, so a missing file gives an empty
    * list.
    */
   public ElementList3 readPageFile(File file) {
      ElementList3 elements = new ElementList3(50);

      try {
         DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
         int count = in.readInt();

         for (int i = 0; i < count; ++i) {
            PropertyBag bag = this.readComponent(in);
            SlotKey ref = bag.getRef(code1);
            if (ref.kind != 16 && ref.second >= 0) {
               ref.second = -1;
            }

            elements.add(bag);
         }

         in.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return elements;
   }

   /**
    * Returns the distinct non-negative second fields of each component's code1 ref, in order of
    * first appearance. Seconds 3, -1, 5, 3 give [3, 5]. On a read error the ids found so far are
    * still returned.
    */
   public short[] getTemplateIds(PageTree page) {
      ArrayList idList = new ArrayList();

      try {
         String fileName = page.getRootInfo().toString() + ".page"; //NON-NLS
         File file = new File("wrk", fileName); //NON-NLS
         DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
         int count = in.readInt();

         for (int i = 0; i < count; ++i) {
            short id = this.readComponent(in).getRef(code1).second;
            if (id >= 0) {
               // Boxed so that contains compares by value through Short.equals.
               Short templateId = new Short(id);
               if (!idList.contains(templateId)) {
                  idList.add(templateId);
               }
            }
         }

         in.close();
      } catch (Exception e) {
         e.printStackTrace();
      }

      int size = idList.size();
      short[] ids = new short[size];

      for (int i = 0; i < size; ++i) {
         ids[i] = (Short) idList.get(i);
      }

      return ids;
   }

   /**
    * Layout is type, name, a short id, a rectangle, a count and the components. The template title
    * joins type and name with a bar, so "a" and "b" give "a|b".
    */
   private Document2 readTemplate(DataInput in) throws IOException {
      String type = in.readUTF();
      String name = in.readUTF();
      short id = in.readShort();
      Rectangle bounds = this.readRectangle(in);
      Document2 template = new Document2(type + "|" + name, id, bounds);
      int count = in.readInt();

      for (int i = 0; i < count; ++i) {
         template.addElement(this.readComponent(in));
      }

      return template;
   }

   /**
    * Static access to the private reader, used by both importers.
    */
   public static Document2 readTemplate(ProjectLoader loader, DataInput in) throws IOException {
      return loader.readTemplate(in);
   }

   /**
    * Reads two flags for the bag, then a count of properties. Each property is a key byte mapped
    * through Globals.handlers, with a value that readProperty decodes according to that key's
    * attribute type. The fix-ups below run afterwards on the finished bag.
    */
   public PropertyBag readComponent(DataInput in) throws IOException {
      PropertyBag bag = new PropertyBag(in.readBoolean(), in.readBoolean());
      int total = in.readInt();

      for (int i = 0; i < total; ++i) {
         Object key = Globals.handlers.keyFor(in.readByte());
         bag.put(key, this.readProperty(in, Globals.handlers.getAttributeType(key), bag));
      }

      // A bag that has a code87 set gets reload called on it once all properties are in.
      if (bag.containsKey(code87)) {
         bag.getPaint(code87).reload();
      }

      SlotKey ref = bag.getRef(code1);
      if (ref.kind == 10) {
         bag.getNode(code79).setEnabled(true);
      }

      // For a kind-16 ref with a non-negative second, position and size come from that template
      // when its bounds are valid. The lookup uses whatever document Session.documents holds at
      // the time of the call.
      if (ref.second >= 0 && ref.kind == 16) {
         Document2 template = Session.documents.getTemplate(ref.second);
         if (template != null && template.hasValidBounds()) {
            Rectangle bounds = template.getBounds();
            bag.putInt(code4, bounds.x);
            bag.putInt(code5, bounds.y);
            bag.putInt(code7, bounds.width);
            bag.putInt(code8, bounds.height);
         }
      }

      // Defaults for older records: kind 13 gets code74 "On" when it is absent. Kind 2 gets a
      // fresh ColorScheme when code18 is absent, and any code28 is removed.
      if (ref.kind == 13 && !bag.containsKey(code74)) {
         bag.put(code74, "On");
      } else if (ref.kind == 2) {
         if (!bag.containsKey(code18)) {
            bag.put(code18, new ColorScheme());
         }

         if (bag.containsKey(code28)) {
            bag.remove(code28);
         }
      }

      // Any bag with code83 but no code94 gets code94 set to 0.
      if (bag.containsKey(code83) && !bag.containsKey(code94)) {
         bag.putInt(code94, 0);
      }

      return bag;
   }

   /**
    * Chooses a decoder by comparing format with each attribute type, and each branch reads only
    * its own value's bytes. VALUE_15, or a format that matches none of them, reads nothing and
    * returns null.
    */
   public Object readProperty(DataInput in, Object format, PropertyBag source) throws IOException {
      Object value = null;
      if (format.equals(AttributeTypes.VALUE_0)) {
         value = this.readCoordinates(in);
      } else if (format.equals(AttributeTypes.VALUE_1)) {
         value = in.readUTF();
      } else if (format.equals(AttributeTypes.VALUE_2)) {
         value = new Integer(in.readInt());
      } else if (format.equals(AttributeTypes.VALUE_3)) {
         value = new Byte(in.readByte());
      } else if (format.equals(AttributeTypes.VALUE_4)) {
         // A leading -1 means the layout with a checked flag per option and two trailing booleans.
         // Otherwise the int is the option count, and every flag defaults to false. 2, "a", "A",
         // "b", "B" gives two unchecked options.
         int count = in.readInt();
         OptionList list;
         String[][] options;
         int optionCount;
         boolean[] checked;
         int type;
         if (count == -1) {
            optionCount = in.readInt();
            // Row 0 and row 1 hold the two strings of each option at the same index.
            options = new String[2][optionCount];
            checked = new boolean[optionCount];

            for (type = 0; type < optionCount; ++type) {
               options[0][type] = in.readUTF();
               options[1][type] = in.readUTF();
               checked[type] = in.readBoolean();
            }

            list = new OptionList(options, checked, in.readBoolean(), in.readBoolean());
         } else {
            optionCount = count;
            options = new String[2][optionCount];
            checked = new boolean[optionCount];

            for (type = 0; type < optionCount; ++type) {
               options[0][type] = in.readUTF();
               options[1][type] = in.readUTF();
               checked[type] = false;
            }

            list = new OptionList(options, checked, false, false);
         }

         value = list;
      } else if (format.equals(AttributeTypes.VALUE_5)) {
         int count = in.readInt();
         ArrayList list1 = new ArrayList(count);

         for (int i = 0; i < count; ++i) {
            // Each color is one packed int. new Color(int) ignores the alpha bits, so 0xFF0000
            // gives opaque red.
            list1.add(new Color(in.readInt()));
         }

         value = list1;
      } else if (format.equals(AttributeTypes.VALUE_6)) {
         int count = in.readInt();
         ArrayList list1 = new ArrayList(count);

         for (int i = 0; i < count; ++i) {
            list1.add(new Action(in));
         }

         value = list1;
      } else if (format.equals(AttributeTypes.VALUE_7)) {
         value = new Boolean(in.readBoolean());
      } else if (format.equals(AttributeTypes.VALUE_8)) {
         value = new Color(in.readInt());
      } else if (format.equals(AttributeTypes.VALUE_9)) {
         // Reads a style byte, eleven packed colors and four ints, in this order.
         value = new ColorScheme(
                 in.readByte(), new Color(in.readInt()), new Color(in.readInt()),
                 new Color(in.readInt()), new Color(in.readInt()), new Color(in.readInt()),
                 new Color(in.readInt()), new Color(in.readInt()), new Color(in.readInt()),
                 new Color(in.readInt()), new Color(in.readInt()), new Color(in.readInt()),
                 in.readInt(), in.readInt(), in.readInt(), in.readInt());
      } else if (format.equals(AttributeTypes.VALUE_10)) {
         value = new Action(in);
      } else if (format.equals(AttributeTypes.VALUE_11)) {
         value = new ScriptArrayInfo(
                 in.readByte(), in.readBoolean(), in.readBoolean(), in.readBoolean(),
                 in.readBoolean(), in.readBoolean(), in.readBoolean(), in.readInt(),
                 in.readInt(), in.readInt(), in.readInt());
      } else if (format.equals(AttributeTypes.VALUE_12)) {
         // A font table and an action table come first, then the sections. Each glyph refers to a
         // font and an action by short index into those tables, and an index outside them throws,
         // which ends this component.
         CellGrid grid = new CellGrid(source, false);
         int fontCount = in.readInt();
         ArrayList fonts = new ArrayList(fontCount);

         for (int i = 0; i < fontCount; ++i) {
            fonts.add(this.readFont(in));
         }

         int actionCount = in.readInt();
         ArrayList actions = new ArrayList(actionCount);

         for (int i = 0; i < actionCount; ++i) {
            actions.add(new Action(in));
         }

         int sectionCount = in.readInt();

         for (int sectIndex = 0; sectIndex < sectionCount; ++sectIndex) {
            GlyphRunLayout section = new GlyphRunLayout(in.readByte(), grid);
            section.context = grid;
            int glyphCount = in.readInt();

            for (int glyphIndex = 0; glyphIndex < glyphCount; ++glyphIndex) {
               // Read order is char, int, font index, boolean, action index.
               TextGlyph glyph = new TextGlyph(
                       in.readChar(), in.readInt(),
                       (Font)fonts.get(in.readShort()), in.readBoolean(),
                       (Action)actions.get(in.readShort()));
               glyph.x = in.readInt();
               glyph.baseline = in.readInt();
               // Three more ints follow in the stream only when the constructed glyph has selected
               // set.
               if (glyph.selected) {
                  glyph.offset = in.readInt();
                  glyph.indent = in.readInt();
                  glyph.caretPosition = in.readInt();
               }

               glyph.owner = section;
               Globals.keyBindings.refreshItem(glyph);
               // Every glyph goes both into the grid's flat cell list and into its section.
               grid.cells.add(glyph);
               section.items.add(glyph);
            }

            grid.sections.add(section);
         }

         value = grid;
      } else if (format.equals(AttributeTypes.VALUE_13)) {
         value = new ViewState(in.readBoolean(), in.readByte(), in.readByte());
      } else if (format.equals(AttributeTypes.VALUE_14)) {
         // There are fifteen state slots, each starting with a presence flag. A present slot holds
         // an item count and the items. Each item's type byte decides which fields follow, and
         // items are numbered from 1 in read order.
         TextStyleSet styles = new TextStyleSet(source);

         for (byte state = 0; state < 15; ++state) {
            if (in.readBoolean()) {
               ExecutionContext context = new ExecutionContext(styles, state);
               int itemCount = in.readInt();

               for (int i = 0; i < itemCount; ++i) {
                  byte itemType = in.readByte();
                  PreviewItem item = new PreviewItem(context, i + 1, itemType);
                  switch (itemType) {
                     case 0:
                        item.setReference(this.readCoordinates(in));
                        int entryCount = in.readInt();
                        ArrayList entries = new ArrayList(entryCount);

                        for (int j = 0; j < entryCount; ++j) {
                           Object key = Globals.handlers.keyFor(in.readByte());
                           Object entryFormat = Globals.handlers.getAttributeType(key);
                           byte entryCode = in.readByte();
                           byte entryMode = in.readByte();
                           // For a color-typed key, a mode other than 3 or 4 means the value is
                           // read as an int instead, before the recursive call.
                           if (entryFormat.equals(AttributeTypes.VALUE_8) && entryMode != 4 && entryMode != 3) {
                              entryFormat = AttributeTypes.VALUE_2;
                           }

                           Object entryValue = this.readProperty(in, entryFormat, source);
                           entries.add(new PropertyValue(key, entryCode, entryMode, entryValue));
                        }

                        item.setEntries(entries);
                        break;
                     case 1:
                        item.setReference(this.readCoordinates(in));
                        item.setBounds(this.readRectangle(in));
                        item.setMovable(in.readBoolean());
                        int anchorCount = in.readInt();
                        PositionedRect[] anchors = new PositionedRect[anchorCount];

                        for (int j = 0; j < anchorCount; ++j) {
                           anchors[j] = new PositionedRect(this.readRectangle(in),
                                   in.readShort(), in.readShort());
                        }

                        item.setItems(anchors);
                        break;
                     case 2:
                        item.setDelay(in.readInt());
                        break;
                     case 3:
                        item.setCount(in.readInt());
                        item.setLimit(in.readInt());
                        item.setType(in.readByte());
                        break;
                     case 4:
                        item.setExtra(new Action(in));
                        break;
                     case 5:
                        item.setReference(this.readCoordinates(in));
                        item.setMode(in.readByte());
                        break;
                     case 6:
                        item.setReference(this.readCoordinates(in));
                        break;
                     // Unknown item types have no further fields, so the item is pushed with only
                     // its type.
                     default:
                        break;
                  }

                  context.push(item);
               }

               styles.setRun(state, context);
            }
         }

         value = styles;
      } else if (format.equals(AttributeTypes.VALUE_15)) {
      }

      return value;
   }

   /**
    * Layout is a byte, an int and two shorts, nine bytes in all.
    */
   public SlotKey readCoordinates(DataInput in) throws IOException {
      byte kind = in.readByte();
      int first = in.readInt();
      short second = in.readShort();
      short third = in.readShort();
      return new SlotKey(kind, first, second, third);
   }

   /**
    * Layout is name, style, size, matching the Font constructor.
    */
   private Font readFont(DataInput in) throws IOException {
      return new Font(in.readUTF(), in.readInt(), in.readInt());
   }

   /**
    * Four ints in the order x, y, width, height.
    */
   private Rectangle readRectangle(DataInput in) throws IOException {
      return new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
   }

   public static Rectangle readRectangle(ProjectLoader loader, DataInput in) throws IOException {
      return loader.readRectangle(in);
   }

   /**
    * Layout is an int index, a position for the handler, a string and a boolean that are skipped,
    * then the items. Each item is a type byte, an int number, a position and type-specific fields.
    * Type 4's fields are read and dropped. Type 5 builds an Action of type 2 from two strings.
    */
   private ExecutionContext readTimeline(DataInput in) throws IOException {
      ExecutionContext context = new ExecutionContext(null, (byte) -1);
      context.index = in.readInt();
      context.handler = this.readPosition(in);
      in.readUTF();
      in.readBoolean();
      int count = in.readInt();

      for (int i = 0; i < count; ++i) {
         byte itemType = in.readByte();
         PreviewItem item = new PreviewItem(context, in.readInt(), itemType);
         item.setReference(this.readPosition(in));
         switch (itemType) {
            case 0:
               int entryCount = in.readInt();
               ArrayList entries = new ArrayList(entryCount);

               for (int j = 0; j < entryCount; ++j) {
                  entries.add(this.readPropertyEntry(in));
               }

               item.setEntries(entries);
               break;
            case 1:
               item.setMovable(in.readBoolean());
               int anchorCount = in.readInt();
               PositionedRect[] anchors = new PositionedRect[anchorCount];

               for (int j = 0; j < anchorCount; ++j) {
                  anchors[j] = new PositionedRect(new Rectangle(in.readShort(), in.readShort(), in.readShort(), in.readShort()),
                          in.readShort(), in.readShort());
               }

               item.setItems(anchors);
               break;
            case 2:
               item.setDelay(in.readInt());
               break;
            case 3:
               item.setCount(in.readInt());
               item.setLimit(in.readInt());
               break;
            case 4:
               in.readUTF();
               in.readBoolean();
               break;
            case 5:
               String command = in.readUTF();
               if (command.equals("null")) {
                  command = "http://";
               }

               String title = in.readUTF();
               if (title.equals("null")) {
                  title = "";
               }

               Action action = new Action();
               action.newWindow = false;
               action.type = 2;
               action.url = command;
               action.urlTitle = title;
               item.setExtra(action);
               break;
            case 6:
               // The stored byte is shifted down by 57, so 58 gives mode 1.
               item.setMode((byte) (in.readByte() - 57));
               break;
            default:
               break;
         }

         context.push(item);
      }

      return context;
   }

   public static ExecutionContext readTimeline(ProjectLoader loader, DataInput in) throws IOException {
      return loader.readTimeline(in);
   }

   /**
    * Reads a property code, a value code stored 44 higher (46 gives 2) and a value type. Types 1
    * to 4 carry a boolean, string, int or byte, and any other type carries no value. Property
    * codes 20 to 43 pick the key, and mode defaults to 3. The groups 20-22, 24-26 and 27-29 give
    * modes 5, 6 and 7 for one key. An unknown code leaves the key null.
    */
   private PropertyValue readPropertyEntry(DataInput in) throws IOException {
      byte propertyCode = in.readByte();
      byte valueCode = (byte) (in.readByte() - 44);
      byte valueType = in.readByte();
      Object value = null;
      switch (valueType) {
         case 1:
            value = new Boolean(in.readBoolean());
            break;
         case 2:
            value = in.readUTF();
            break;
         case 3:
            value = new Integer(in.readInt());
            break;
         case 4:
            value = new Byte(in.readByte());
            break;
         default:
            break;
      }

      Integer key = null;
      Object result = value;
      byte code = valueCode;
      int mode = 3;
      switch (propertyCode) {
         case 20:
            key = code12;
            mode = 5;
            break;
         case 21:
            key = code12;
            mode = 6;
            break;
         case 22:
            key = code12;
            mode = 7;
            break;
         case 23:
            key = code11;
            break;
         case 24:
            key = code13;
            mode = 5;
            break;
         case 25:
            key = code13;
            mode = 6;
            break;
         case 26:
            key = code13;
            mode = 7;
            break;
         case 27:
            key = code14;
            mode = 5;
            break;
         case 28:
            key = code14;
            mode = 6;
            break;
         case 29:
            key = code14;
            mode = 7;
            break;
         case 30:
            key = code15;
            break;
         case 31:
            key = code16;
            // Code 31 keeps the key but replaces the value with an empty string.
            result = new String("");
            break;
         case 32:
            key = code16;
            break;
         case 33:
            key = code17;
            break;
         case 34:
            key = code18;
            ColorScheme scheme = new ColorScheme();
            // Code 34 needs a byte value, so value type 4. With any other type the cast throws.
            scheme.style = ((Byte) value).byteValue();
            result = scheme;
            break;
         case 35:
            key = code19;
            break;
         case 36:
            key = code20;
            break;
         case 37:
            key = code89;
            break;
         case 38:
            key = code51;
            break;
         case 39:
            key = code90;
            break;
         case 40:
            key = code79;
            // Code 40 ignores the read value and stores a new OptionList(false).
            result = new OptionList(false);
            break;
         case 41:
            key = code91;
            break;
         case 42:
            key = code75;
            break;
         case 43:
            key = code80;
            break;
         default:
            break;
      }

      return new PropertyValue(key, code, (byte) mode, result);
   }

   /**
    * Reads a role byte, with 18 rewritten to 20, then two ints. For role 0 the layer is replaced
    * by home. Layer is truncated to short, and the fourth field is always -1. Role 0, home 5,
    * layer 9 gives (0, 5, 5, -1), and a layer of 70000 becomes 4464.
    */
   private SlotKey readPosition(DataInput in) throws IOException {
      byte role = in.readByte();
      if (role == 18) {
         role = 20;
      }

      int home = in.readInt();
      int layer = in.readInt();
      if (role == 0) {
         layer = home;
      }

      return new SlotKey(role, home, (short)layer, (short)-1);
   }

   private Document2 readPageTemplate(DataInput in, Hashtable attachments, ArrayList timelines) throws IOException {
      // The template id is the position's id, cast to short.
      short id = (short) this.readPosition(in).id;
      String name = in.readUTF();
      // Templates read this way always start at the origin with a 300 by 200 size.
      Document2 template = new Document2(name, id, new Rectangle(0, 0, 300, 200));
      int count = in.readInt();

      for (int i = 0; i < count; ++i) {
         // The template is passed as the source so that name clashes are renamed inside it.
         // savedBounds is null, so kind-19 widgets in templates are not recorded.
         PropertyBag bag = this.readWidget(in, attachments, null, timelines, template, null);
         // Every element's code1 and code2 refs, and its code67 ref when present, are given the
         // template's id.
         bag.getRef(code1).second = id;
         bag.getRef(code2).second = id;
         if (bag.containsKey(code67)) {
            bag.getRef(code67).second = id;
         }

         template.addElement(bag);
      }

      return template;
   }

   public static Document2 readPageTemplate(ProjectLoader loader, DataInput in, Hashtable attachments, ArrayList timelines) throws IOException {
      return loader.readPageTemplate(in, attachments, timelines);
   }

   /**
    * Four leading shorts are skipped. The first widget is the page itself and is read with doc, so
    * a duplicate page name is replaced through nextPageName. Child widgets follow, each rewired to
    * the page's code1 first value. A null widget, produced by an EOF, ends the loop early by
    * setting i to count.
    */
   private PageTree readPage(DataInput in, Hashtable attachments, Hashtable savedBounds, ArrayList timelines, DocumentManager doc) throws IOException {
      in.readShort();
      in.readShort();
      in.readShort();
      in.readShort();
      PropertyBag first = this.readWidget(in, attachments, savedBounds, timelines, null, doc);
      if (first.getType() == 10) {
         first.getNode(code79).setEnabled(true);
      }

      short structId = first.getRef(code1).first;
      ComponentView view = (ComponentView) Globals.toolBars.createCanvas(first, (BufferedImage) null);
      new ResizeHandles(view);
      PageTree graph = new PageTree(view);
      int count = in.readInt();

      for (int i = 0; i < count; ++i) {
         PropertyBag bag = this.readWidget(in, attachments, savedBounds, timelines, graph, null);
         if (bag == null) {
            i = count;
         } else {
            SlotKey ref = bag.getRef(code1);
            SlotKey otherRef = bag.getRef(code2);
            // Children drop their second value unless they are kind 16, and their code2 ref always
            // drops it.
            if (ref.kind != 16) {
               ref.second = -1;
            }

            ref.first = structId;
            otherRef.second = -1;
            otherRef.first = structId;
            // Children that addPage refuses are only logged and are not kept.
            if (!graph.addPage(bag)) {
               System.out.println("null owner: " + ref.toString() + " " + bag.getString(code3));
            }
         }
      }

      return graph;
   }

   public static PageTree readPage(ProjectLoader loader, DataInput in, Hashtable attachments, Hashtable savedBounds, ArrayList timelines, DocumentManager doc) throws IOException {
      return loader.readPage(in, attachments, savedBounds, timelines, doc);
   }

   /**
    * The header holds two positions, an int for ref.second, the name, three skipped flags, a
    * shadow flag and four shadow shorts, then x, y, layer, width and height. The rest depends on
    * ref.kind. An EOFException anywhere returns null, which readPage treats as the end of the
    * list, while other IOExceptions propagate.
    */
   private PropertyBag readWidget(DataInput in, Hashtable attachments, Hashtable savedBounds, ArrayList timelines, ItemSource source, DocumentManager doc) throws IOException {
      PropertyBag bag;

      try {
         SlotKey ref = this.readPosition(in);
         SlotKey otherRef = this.readPosition(in);
         ref.second = (short) in.readInt();
         String name = in.readUTF();
         in.readBoolean();
         in.readBoolean();
         in.readBoolean();
         boolean hasShadow = in.readBoolean();
         short shadowOffsetX = in.readShort();
         short shadowOffsetY = in.readShort();
         short shadowSpread = in.readShort();
         short shadowSize = in.readShort();
         short x = in.readShort();
         short y = in.readShort();
         short layer = in.readShort();
         short width = in.readShort();
         short height = in.readShort();
         bag = Globals.toolBars.createElement(ref.kind, ref, otherRef, name, new Rectangle(x, y, width, height));
         bag.putInt(code6, layer);
         if (source != null) {
            // A name clash inside the source relabels the element from the source. Without a
            // source, a clash with an existing page name in doc gives it the next page name.
            if (source.matchesItem(name, bag)) {
               bag.put(code3, source.labelFor(ref.kind));
            }
         } else if (doc != null && doc.nameExists(name, bag)) {
            bag.put(code3, doc.nextPageName());
         }

         // Shadow values are stored only when the kind allows code23. Otherwise the header values
         // just read are dropped.
         if (Globals.handlers.isAllowed(ref.kind, code23)) {
            bag.putBoolean(code23, hasShadow);
            bag.putInt(code24, shadowOffsetX);
            bag.putInt(code25, shadowOffsetY);
            bag.putInt(code26, shadowSpread);
            bag.putInt(code27, shadowSize);
         }

         // Each kind reads its body in a fixed order that must match the stored layout exactly,
         // since one missed read shifts every field after it.
         switch (ref.kind) {
            case 0:
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readBindings(in, bag, timelines);
               break;
            case 1:
            case 16:
            case 17:
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               this.readBindings(in, bag, timelines);
               break;
            case 2:
               this.readBaseStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               bag.putInt(code43, in.readInt());
               bag.putByte(code28, in.readByte());
               this.readColorSet(in, bag);
               this.readBindings(in, bag, timelines);
               // Two shorts are skipped, and the next two go into code9 and code10.
               in.readShort();
               in.readShort();
               bag.putInt(code9, in.readShort());
               bag.putInt(code10, in.readShort());
               break;
            case 3: {
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               in.readInt();
               this.readCaption(in, bag);
               in.readInt();
               in.readInt();
               in.readUTF();
               // The two shorts are narrowed to bytes. A negative mode is clamped to 0, and code11
               // is set to 0 as well.
               ViewState viewState = new ViewState(in.readBoolean(), (byte)in.readShort(), (byte)in.readShort());
               if (viewState.mode < 0) {
                  viewState.mode = 0;
                  bag.putByte(code11, (byte)0);
               }

               bag.put(code86, viewState);
               this.readBindings(in, bag, timelines);
               bag.putInt(code29, in.readInt());
               bag.putInt(code30, in.readInt());
               bag.put(code83, this.readRichText(in, bag));
               break;
            }
            case 4:
               bag.putInt(code51, in.readInt());
               bag.putInt(code52, in.readInt());
               bag.putInt(code54, in.readInt());
               bag.putBoolean(code55, in.readBoolean());
               this.readBindings(in, bag, timelines);
               break;
            case 5: {
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               String path = in.readUTF();
               // The literal "null" means no path. A real path records its file name as a
               // one-element Vector under the element's ref text, so /img/a.png gives [a.png].
               if (path.equals("null")) {
                  path = "";
               }

               if (!path.equals("")) {
                  Vector values = new Vector();
                  values.add((new File(path)).getName());
                  attachments.put(bag.getRef(code1).toString(), values);
               }

               bag.put(code84, path);
               this.readBindings(in, bag, timelines);
               break;
            }
            case 6:
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               this.readBindings(in, bag, timelines);
               bag.put(code57, in.readUTF());
               bag.putInt(code58, in.readInt());
               in.readUTF();
               break;
            case 7: {
               in.readByte();
               bag.putByte(code63, (byte)0);
               bag.putBoolean(code59, in.readBoolean());
               bag.putBoolean(code60, in.readBoolean());
               bag.putBoolean(code61, in.readBoolean());
               bag.putBoolean(code62, in.readBoolean());
               // A stored 0 becomes an empty string, so 42 gives "42" and 0 gives "".
               String number = "" + in.readInt();
               if (number.equals("0")) {
                  number = "";
               }

               bag.put(code65, number);
               bag.putBoolean(code66, in.readBoolean());
               bag.put(code67, this.readPosition(in));
               // The action fields are read in a fixed order: type, target position, then nine
               // strings.
               Action action = new Action();
               action.type = in.readByte();
               action.target = this.readPosition(in);
               action.recipient = in.readUTF();
               action.cc = in.readUTF();
               action.bcc = in.readUTF();
               action.label = in.readUTF();
               action.message = in.readUTF();
               action.url = in.readUTF();
               action.urlTitle = in.readUTF();
               action.defaultUrl = in.readUTF();
               action.subject = in.readUTF();
               ArrayList actions = new ArrayList(1);
               actions.add(action);
               this.readBindings(in, bag, timelines);
               // A non-zero action type becomes a single type-4 item, numbered 1, in state 2 of
               // the element's code87 set. It is set after readBindings, so it is the last run set
               // for state 2.
               if (action.type != 0) {
                  TextStyleSet styles = bag.getPaint(code87);
                  ExecutionContext context = new ExecutionContext(styles, (byte)2);
                  PreviewItem item = new PreviewItem(context, 1, (byte)4);
                  item.setExtra(action);
                  context.push(item);
                  styles.setRun((byte)2, context);
               }
               break;
            }
            case 8:
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               bag.putColor(code35, new Color(in.readInt()));
               this.readCaption(in, bag);
               bag.putColor(code70, new Color(in.readInt()));
               bag.putColor(code71, new Color(in.readInt()));
               bag.put(code75, in.readUTF());
               bag.putInt(code76, in.readInt());
               this.readShadow(in, bag, false);
               this.readBindings(in, bag, timelines);
               bag.putBoolean(code77, in.readBoolean());
               // The trailing char is read and discarded.
               in.readChar();
               break;
            case 9:
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               bag.putColor(code35, new Color(in.readInt()));
               this.readCaption(in, bag);
               bag.putColor(code70, new Color(in.readInt()));
               bag.putColor(code71, new Color(in.readInt()));
               bag.put(code75, in.readUTF());
               bag.putInt(code78, in.readInt());
               bag.putInt(code76, in.readInt());
               this.readShadow(in, bag, false);
               this.readColorSet(in, bag);
               this.readBindings(in, bag, timelines);
               break;
            case 10:
            case 11: {
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               this.readCaption(in, bag);
               int optionCount = in.readInt();
               String[][] options = new String[2][optionCount];
               boolean[] checked = new boolean[optionCount];

               for (int i = 0; i < optionCount; ++i) {
                  options[0][i] = in.readUTF();
                  options[1][i] = in.readUTF();
                  checked[i] = false;
               }

               // Every option starts unchecked, and only kind 10 sets the last flag.
               bag.put(code79, new OptionList(options, checked, false, ref.kind == 10));
               in.readInt();
               bag.putColor(code70, new Color(in.readInt()));
               bag.putColor(code71, new Color(in.readInt()));
               bag.putInt(code78, in.readInt());
               this.readShadow(in, bag, true);
               this.readColorSet(in, bag);
               this.readBindings(in, bag, timelines);
               break;
            }
            case 12:
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               bag.putBoolean(code80, in.readBoolean());
               in.readInt();
               this.readCaption(in, bag);
               bag.put(code83, this.makeTextBlock(in.readUTF(), bag));
               this.readShadow(in, bag, true);
               this.readBindings(in, bag, timelines);
               // Kind 12 also stores the widget's name under code74.
               bag.put(code74, name);
               break;
            case 13:
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               bag.putBoolean(code80, in.readBoolean());
               in.readInt();
               this.readCaption(in, bag);
               bag.put(code83, this.makeTextBlock(in.readUTF(), bag));
               this.readShadow(in, bag, true);
               this.readBindings(in, bag, timelines);
               break;
            case 14:
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               this.readBindings(in, bag, timelines);
               bag.putInt(code56, in.readInt());
               in.readByte();
               bag.putInt(code53, in.readInt());
               break;
            case 15:
               this.readBaseStyle(in, bag);
               this.readBorderStyle(in, bag);
               this.readNameAndLink(in, bag, attachments);
               this.readLayoutColors(in, bag);
               this.readBindings(in, bag, timelines);
               bag.putByte(code64, in.readByte());
               break;
            case 19: {
               String label = in.readUTF();
               boolean flag = in.readBoolean();
               bag.put(code81, label);
               bag.putBoolean(code82, flag);
               if (savedBounds != null) {
                  // Kind 19 records its header bounds, layer, label and flag under its ref text,
                  // but only while a page is being read, because templates pass no table.
                  savedBounds.put(ref.toString(), new SavedBounds(new Rectangle(x, y, width, height), layer, label, flag));
               }
               break;
            }
            default:
               break;
         }
      } catch (EOFException e) {
         e.printStackTrace();
         bag = null;
      }

      return bag;
   }

   /**
    * Reads fifteen slots, each a flag and a short handler id. For a set flag with id 0 or more,
    * every timeline whose index equals the id is used when the element's second ref is
    * non-negative or its first ref equals the timeline handler's id. Each such timeline is forked
    * onto the element's code87 set in that state, in list order.
    */
   private void readBindings(DataInput in, PropertyBag item, ArrayList timelines) throws IOException {
      for (byte state = 0; state < 15; ++state) {
         boolean hasItem = in.readBoolean();
         short handlerId = in.readShort();
         if (hasItem && handlerId >= 0) {
            for (int index = 0; index < timelines.size(); ++index) {
               ExecutionContext timeline = (ExecutionContext) timelines.get(index);
               SlotKey ownerRef = item.getRef(code1);
               if (timeline.index == handlerId && (ownerRef.second >= 0 || ownerRef.first == timeline.handler.id)) {
                  TextStyleSet handlers = item.getPaint(code87);
                  ExecutionContext copy = timeline.fork(handlers, item);
                  handlers.setRun(state, copy);
               }
            }
         }
      }

   }

   /**
    * Builds one section holding a black glyph per character in the item's font, then a second
    * section holding a single newline glyph in the code36 color. "Hi" gives sections [H, i] and
    * [\n], with cells H, i, \n. Empty text leaves the first section empty.
    */
   private CellGrid makeTextBlock(String text, PropertyBag item) {
      CellGrid grid = new CellGrid(item, false);
      Font font = item.getFont();
      char[] characters = text.toCharArray();
      int color = Color.black.getRGB();
      GlyphRunLayout line = new GlyphRunLayout((byte) 0, grid);

      for (int index = 0; index < characters.length; ++index) {
         TextGlyph character = new TextGlyph(characters[index], color, font, false);
         character.owner = line;
         line.items.add(character);
         grid.cells.add(character);
      }

      grid.sections.add(line);
      TextGlyph lineEnd = new TextGlyph('\n', item.getColor(code36).getRGB(), font, false);
      line = new GlyphRunLayout((byte) 0, grid);
      line.items.add(lineEnd);
      lineEnd.owner = line;
      grid.cells.add(lineEnd);
      grid.sections.add(line);
      return grid;
   }

   private void readBaseStyle(DataInput in, PropertyBag target) throws IOException {
      // The flag maps to 2 when true and 1 when false.
      target.putByte(code11, in.readBoolean() ? (byte) 2 : (byte) 1);
      target.putColor(code12, new Color(in.readInt()));
      target.putColor(code13, new Color(in.readInt()));
      target.putColor(code14, new Color(in.readInt()));
      target.putByte(code15, in.readByte());
   }

   /**
    * One width applies to all four sides, then flags in the order left, right, top, bottom zero
    * any side that is off. Width 2 with flags true, false, true, true gives 2, 0, 2, 2. Eleven
    * packed colors follow.
    */
   private void readBorderStyle(DataInput in, PropertyBag target) throws IOException {
      ColorScheme scheme = new ColorScheme();
      scheme.style = in.readByte();
      int borderWidth = in.readInt();
      scheme.bottomWidth = borderWidth;
      scheme.topWidth = borderWidth;
      scheme.rightWidth = borderWidth;
      scheme.leftWidth = borderWidth;
      if (!in.readBoolean()) {
         scheme.leftWidth = 0;
      }

      if (!in.readBoolean()) {
         scheme.rightWidth = 0;
      }

      if (!in.readBoolean()) {
         scheme.topWidth = 0;
      }

      if (!in.readBoolean()) {
         scheme.bottomWidth = 0;
      }

      scheme.borderColor = new Color(in.readInt());
      scheme.darkColor = new Color(in.readInt());
      scheme.backgroundColor = new Color(in.readInt());
      scheme.grayColor = new Color(in.readInt());
      scheme.lightGrayColor = new Color(in.readInt());
      scheme.textColor = new Color(in.readInt());
      scheme.silverColor = new Color(in.readInt());
      scheme.linkColor = new Color(in.readInt());
      scheme.frameColor = new Color(in.readInt());
      scheme.dimColor = new Color(in.readInt());
      scheme.whiteColor = new Color(in.readInt());
      target.put(code18, scheme);
   }

   /**
    * The path is kept only when the link flag is set and the text is not the literal "null". A
    * kept path records its file name in attachments under the element's ref text.
    */
   private void readNameAndLink(DataInput in, PropertyBag target, Hashtable attachments) throws IOException {
      boolean isLink = in.readBoolean();
      String path = in.readUTF();
      if (!isLink || path.equals("null")) {
         path = "";
      }

      if (!path.equals("")) {
         attachments.put(target.getRef(code1).toString(), (new File(path)).getName());
      }

      target.put(code16, path);
      target.putByte(code17, in.readByte());
   }

   /**
    * Layout is an int, a byte, an int, then a counted list of packed colors.
    */
   private void readLayoutColors(DataInput in, PropertyBag target) throws IOException {
      target.putInt(code19, in.readInt());
      target.putByte(code20, in.readByte());
      target.putInt(code21, in.readInt());
      int colorCount = in.readInt();
      ArrayList colors = new ArrayList(colorCount);

      for (int index = 0; index < colorCount; ++index) {
         colors.add(new Color(in.readInt()));
      }

      target.put(code22, colors);
   }

   /**
    * Seven packed colors, stored into code44 to code50 in order.
    */
   private void readColorSet(DataInput in, PropertyBag target) throws IOException {
      target.putColor(code44, new Color(in.readInt()));
      target.putColor(code45, new Color(in.readInt()));
      target.putColor(code46, new Color(in.readInt()));
      target.putColor(code47, new Color(in.readInt()));
      target.putColor(code48, new Color(in.readInt()));
      target.putColor(code49, new Color(in.readInt()));
      target.putColor(code50, new Color(in.readInt()));
   }

   /**
    * Layout is a string, two flags and an int, then a color. The flags are stored in code33 and
    * code34 before the int goes into code32.
    */
   private void readCaption(DataInput in, PropertyBag target) throws IOException {
      target.put(code31, in.readUTF());
      target.putBoolean(code33, in.readBoolean());
      target.putBoolean(code34, in.readBoolean());
      target.putInt(code32, in.readInt());
      target.putColor(code36, new Color(in.readInt()));
   }

   /**
    * Fills a ScriptArrayInfo created with the given horizontal flag, reading the fields in the
    * order shown, and stores it under code72.
    */
   private void readShadow(DataInput in, PropertyBag target, boolean horizontal) throws IOException {
      ScriptArrayInfo style = new ScriptArrayInfo(horizontal);
      style.type = in.readByte();
      style.locked = in.readBoolean();
      style.hidden = in.readBoolean();
      style.readOnly = in.readBoolean();
      style.expanded = in.readBoolean();
      style.width = in.readInt();
      style.height = in.readInt();
      style.depth = in.readInt();
      style.offset = in.readInt();
      style.selected = in.readBoolean();
      target.put(code72, style);
   }

   /**
    * Reads a font table, a flat glyph list and then paragraphs. Each font's bold and italic flags
    * add to a style of 1, 2, or 3 when both are set. Each glyph names its font by int index and
    * carries its own action. Each paragraph takes the next run of consecutive glyphs, so 5 glyphs
    * with lengths 3 and 2 give glyphs 0-2 and 3-4.
    */
   private CellGrid readRichText(DataInput in, PropertyBag target) throws IOException {
      CellGrid grid = new CellGrid(target, false);
      int fontCount = in.readInt();
      Font[] fonts = new Font[fontCount];

      for (int index = 0; index < fontCount; ++index) {
         String name = in.readUTF();
         int bold = in.readBoolean() ? 1 : 0;
         int italic = in.readBoolean() ? 2 : 0;
         int size = in.readInt();
         fonts[index] = new Font(name, bold + italic, size);
      }

      int glyphCount = in.readInt();

      for (int index = 0; index < glyphCount; ++index) {
         TextGlyph glyph = new TextGlyph(in.readChar(), in.readInt(), fonts[in.readInt()], in.readBoolean());
         Action action = new Action();
         action.newWindow = false;
         action.type = in.readByte();
         action.target = this.readPosition(in);
         action.url = in.readUTF();
         action.urlTitle = in.readUTF();
         glyph.action = action;
         glyph.x = in.readShort();
         glyph.width = in.readShort();
         glyph.offset = in.readShort();
         glyph.height = in.readShort();
         glyph.baseline = in.readShort();
         glyph.indent = in.readShort();
         glyph.caretPosition = in.readShort();
         Globals.keyBindings.refreshItem(glyph);
         grid.cells.add(glyph);
      }

      int paragraphCount = in.readInt();
      int sentenceStart = 0;

      for (int sectionIndex = 0; sectionIndex < paragraphCount; ++sectionIndex) {
         GlyphRunLayout section = new GlyphRunLayout(in.readByte(), grid);
         int sentenceLength = in.readInt();

         // glyphs past the stored count are skipped
         for (int glyphIndex = sentenceStart; glyphIndex < sentenceStart + sentenceLength && glyphIndex < glyphCount; ++glyphIndex) {
            // Glyphs are taken from the flat list, and each is given its paragraph as owner.
            TextGlyph boundedGlyph = grid.cells.get(glyphIndex);
            section.items.add(boundedGlyph);
            boundedGlyph.owner = section;
         }

         // Advances by the stored length even when the loop stopped early at glyphCount.
         sentenceStart += sentenceLength;
         grid.sections.add(section);
      }

      return grid;
   }
}
