/*
 * Imports a single page template from an archive on a background thread and adds it to the target
 * document. A first pass lists the entries and notes whether one is named exactly "p". If so, that
 * entry is read as a page template and every other entry is copied into wrk under its bare file
 * name. Otherwise the attachments entry fills the table, a .template entry becomes the template,
 * and every other entry is copied through entryFile. The template is added only when no step
 * threw.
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

public class TemplateImporter extends Thread {
   private File sourceFile;
   private DocumentManager targetProject;
   private final ProjectLoader loader;

   public TemplateImporter(ProjectLoader loader, File sourceFile, DocumentManager targetProject) {
      super();
      this.loader = loader;
      this.sourceFile = sourceFile;
      this.targetProject = targetProject;
   }

   public void run() {
      AppSettings2.eventBus.startProgress(this.sourceFile.getName(), StateLabels.labels[8], "importtemplate.gif", true); //NON-NLS
      ZipFile importedProject = null;
      boolean closeZip = false;
      Document2 template = null;
      Hashtable attachments = new Hashtable();

      try {
         importedProject = new ZipFile(this.sourceFile);
         closeZip = true;
         boolean newFormat = false;
         ArrayList entries = new ArrayList();
         Enumeration enumeration = importedProject.entries();

         while (enumeration.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) enumeration.nextElement();
            if (entry.getName().equals("p")) { //NON-NLS
               newFormat = true;
            }

            entries.add(entry);
         }

         if (newFormat) {
            for (int i = 0; i < entries.size(); ++i) {
               ZipEntry entry = (ZipEntry) entries.get(i);
               String fileName = entry.getName();
               DataInputStream stream = new DataInputStream(importedProject.getInputStream(entry));
               if (fileName.equals("p")) { //NON-NLS
                  // An empty timeline list means readBindings finds no match, so no bindings are
                  // attached to the template's elements.
                  template = ProjectLoader.readPageTemplate(this.loader, stream, attachments, new ArrayList());
               } else {
                  // getName keeps only the last path component, so media/a.png is written as
                  // wrk/a.png.
                  this.loader.saveStream(stream, new File("wrk", new File(fileName).getName())); //NON-NLS
               }

               stream.close();
            }
         } else {
            for (int i = 0; i < entries.size(); ++i) {
               ZipEntry entry = (ZipEntry) entries.get(i);
               String fileName = entry.getName();
               DataInputStream stream = new DataInputStream(importedProject.getInputStream(entry));
               if (fileName.equals("attachments")) { //NON-NLS
                  ProjectLoader.readAttachments(this.loader, attachments, stream);
               } else if (fileName.endsWith(".template")) { //NON-NLS
                  // With several .template entries, only the last one read is kept.
                  template = ProjectLoader.readTemplate(this.loader, stream);
               } else {
                  this.loader.saveStream(stream, this.entryFile(new File("wrk"), fileName)); //NON-NLS
               }

               stream.close();
            }
         }

         importedProject.close();
         closeZip = false;
      } catch (Exception ex) {
         JOptionPane.showMessageDialog(AppSettings2.eventBus, DemoNotice.messages[13].replaceAll("#", this.sourceFile.getName()), //NON-NLS
                 DemoNotice.titles[13], 0);
         ex.printStackTrace();
         template = null;
      }

      try {
         if (importedProject != null && closeZip) {
            importedProject.close();
         }
      } catch (IOException ex) {
         // the import already failed; closing is best effort
      }

      System.gc();
      // Progress is hidden before addTemplate runs, on both the success and the failure path.
      AppSettings2.eventBus.hideProgress();
      if (template != null) {
         this.targetProject.addTemplate(template, attachments);
      }

   }

   /**
    * Refuses, with IOException, any name whose canonical path is not under base's canonical path
    * plus a separator. Under wrk, ../x is refused. The separator stops a sibling folder sharing
    * the prefix from passing.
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
