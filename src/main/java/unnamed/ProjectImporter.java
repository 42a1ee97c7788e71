/*
 * Imports a project archive into the document that is already open, on a background thread that
 * shows a progress indicator until it ends. run reads each zip entry once, in archive order. The
 * attachments entry fills a table, and entries ending in .template become templates. An entry
 * ending in .page is copied to a file named from a fresh page id, and every other entry is copied
 * into wrk through entryFile. The page goes to the target document with the collected templates
 * and attachments only after the archive is closed, and only if no step threw.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

public class ProjectImporter extends Thread {
   private File sourceFile;
   private DocumentManager targetProject;
   private final ProjectLoader loader;

   public ProjectImporter(ProjectLoader loader, File sourceFile, DocumentManager targetProject) {
      super();
      this.loader = loader;
      this.sourceFile = sourceFile;
      this.targetProject = targetProject;
   }

   public void run() {
      AppSettings2.eventBus.startProgress(this.sourceFile.getName(), StateLabels.labels[9], "import.gif", true); //NON-NLS
      ZipFile importedProject = null;
      boolean closeZip = false;
      Hashtable attachments = new Hashtable();
      ArrayList templates = new ArrayList();
      File pageFile = null;
      // Taken once, before the archive is opened. The page file name embeds it twice, so id 7
      // gives wrk/0_7_7_-1.page, and the same id is passed to loadDocument.
      short pageId = this.targetProject.nextPageId();

      try {
         importedProject = new ZipFile(this.sourceFile);
         // closeZip is true only while the archive is open. The cleanup block after the catch uses
         // it to close the archive when an exception skipped the normal close.
         closeZip = true;
         Enumeration enumeration = importedProject.entries();

         while (enumeration.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) enumeration.nextElement();
            String fileEntry = entry.getName();
            DataInputStream stream = new DataInputStream(importedProject.getInputStream(entry));
            if (fileEntry.equals("attachments")) { //NON-NLS
               ProjectLoader.readAttachments(this.loader, attachments, stream);
            } else if (fileEntry.endsWith(".template")) { //NON-NLS
               templates.add(ProjectLoader.readTemplate(this.loader, stream));
            } else if (fileEntry.endsWith(".page")) { //NON-NLS
               // Every .page entry maps to this same file name, so with several such entries the
               // file holds whichever was written last.
               pageFile = this.loader.saveStream(stream, new File("wrk", "0_" + pageId + "_" + pageId + "_-1" + ".page")); //NON-NLS
            } else {
               this.loader.saveStream(stream, this.entryFile(new File("wrk"), fileEntry)); //NON-NLS
            }

            stream.close();
         }

         importedProject.close();
         closeZip = false;
      } catch (Exception ex) {
         JOptionPane.showMessageDialog(AppSettings2.eventBus, DemoNotice.messages[13].replaceAll("#", this.sourceFile.getName()), //NON-NLS
                 DemoNotice.titles[13], 0);
         ex.printStackTrace();
         pageFile = null;
      }

      try {
         if (importedProject != null && closeZip) {
            importedProject.close();
         }
      } catch (IOException ex) {
         // the import already failed; closing is best effort
      }

      if (pageFile != null) {
         this.targetProject.loadDocument(pageFile, templates, attachments, pageId);
      }

      System.gc();
      // Reached on both the success and the failure path, so the indicator started in run is
      // always hidden.
      AppSettings2.eventBus.hideProgress();
   }

   /**
    * Builds base/name and throws IOException unless the canonical result starts with base's
    * canonical path plus a separator. Under wrk, ../x.txt is refused and sub/x.txt is accepted.
    * The appended separator stops a sibling folder such as wrkold from passing the prefix test.
    */
   private File entryFile(File base, String name) throws IOException {
      File target = new File(base, name);
      String basePath = base.getCanonicalPath() + File.separator;
      if (!target.getCanonicalPath().startsWith(basePath)) {
         throw new IOException("Entry outside target folder: " + name);
      }

      return target;
   }
}
