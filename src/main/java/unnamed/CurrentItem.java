/*
 * Serializes a project, a single page or a template into a zip archive. The archive holds
 * DataOutput-encoded blocks and copies of files from the wrk folder. Each block is written through
 * one DataOutputStream into a shared ByteArrayOutputStream, then handed to putEntry, which stores
 * it under a name and empties the buffer for the next block. putFile and putMedia copy files from
 * disk, and one list of written names per archive keeps any name from being stored twice. Before
 * writing, registerLinks copies every element image into wrk and records it as a link, so the link
 * table and putMedia can find it there. Property values go through writeValue, which chooses an
 * encoding by attribute type and uses a compact, change-only text encoding when the player flag is
 * set.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Writes projects (.xpg), pages (wrk/<key>.page and .xpp) and templates (.xpt) in the layouts that
 * ProjectLoader, ProjectImporter and TemplateImporter read, and the property values of the
 * player's pages.
 */
public class CurrentItem implements AttributeTypes, IdConstants {

   /**
    * Saves the project on a new thread and returns that thread.
    */
   public Thread saveDocument(final DocumentManager document, final File file) {
      // The whole save runs on this thread and the thread is returned, so a caller can join it and
      // wait until the archive is complete.
      Thread saver = new Thread() {
         public void run() {
            AppSettings2.eventBus.startProgress(file.getName(), StateLabels.labels[7], "save.gif", false);
            try {
               // hasFile is set, the page tree refreshed and the title updated only when
               // writeDocument returned without throwing.
               writeDocument(document, file);
               document.setHasFile(true);
               document.pageNodeChanged(document.getPageRoot());
               Globals.viewManager.updateTitle();
            } catch (Exception e) {
               e.printStackTrace();
               // later, as "save" on closing waits for this thread on the event thread
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     DemoNotice.showFileAccessError(file, AppSettings2.mainWindow);
                  }
               });
            }
            // This sits after the try block, so the progress display is hidden both after a
            // successful save and after one that failed with an Exception.
            AppSettings2.eventBus.hideProgress();
         }
      };
      saver.start();
      return saver;
   }

   /**
    * Entries are stored in this order: project.props, attachments, the numbered templates, oles,
    * project.tree, files.tree, the page files, player pages, scripts, attached files and finally
    * media. The open page is written to its wrk file first, so the .page copied below holds what
    * the editor shows. Links are registered before the attachments block is written, so that block
    * already lists every element image.
    */
   private void writeDocument(DocumentManager document, File file) throws IOException {
      if (document.getCurrentPageObject() != null)
         releasePage(document.getCurrentPageObject(), document, false);
      PageTree[] pages = document.getAllPages();
      Document2[] templates = document.getTemplates();
      for (int i = 0; i < pages.length; i++)
         registerLinks(Globals.dialogs.elementsOf(pages[i]), document);
      for (int i = 0; i < templates.length; i++)
         registerLinks(templates[i].getRootNode(), document);
      // Progress runs in three stages: 10 once links are registered, 10 to 70 while pages are
      // copied, and 100 once the archive is closed.
      AppSettings2.eventBus.setProgress(10);

      // The false flag truncates an existing file instead of appending to it.
      ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file, false));
      ArrayList written = new ArrayList();
      // The writes made between two putEntry calls form exactly one entry, because putEntry drains
      // the buffer and resets it each time.
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);

      document.getPageCounter().write(out);
      putEntry(zip, "project.props", bytes, written);

      writeLinks(out, document.getPageLinks());
      putEntry(zip, "attachments", bytes, written);

      for (int i = 0; i < templates.length; i++) {
         writeTemplate(out, templates[i]);
         // Templates are named by their position in the array (0.template, 1.template and so on),
         // not by their key.
         putEntry(zip, i + ".template", bytes, written);
      }

      Hashtable oles = document.getItemCache();
      // The oles block holds a count, then for each cached item its key, bounds rectangle, index,
      // name and visibility flag.
      out.writeInt(oles.size());
      for (Enumeration e = oles.keys(); e.hasMoreElements();) {
         String key = (String) e.nextElement();
         SavedBounds saved = (SavedBounds) oles.get(key);
         out.writeUTF(key);
         writeRectangle(out, saved.bounds);
         out.writeInt(saved.index);
         out.writeUTF(saved.name);
         out.writeBoolean(saved.visible);
      }
      putEntry(zip, "oles", bytes, written);

      DefaultMutableTreeNode pageRoot = document.getPageRoot();
      // The page tree is stored as the number of top-level nodes, then each subtree depth first
      // through writePageNode.
      out.writeInt(pageRoot.getChildCount());
      for (int i = 0; i < pageRoot.getChildCount(); i++)
         writePageNode(out, (DefaultMutableTreeNode) pageRoot.getChildAt(i));
      putEntry(zip, "project.tree", bytes, written);

      DefaultMutableTreeNode fileRoot = document.getFileRoot();
      // The modified flag comes first in the files.tree entry, ahead of the node count.
      out.writeBoolean(document.isModified());
      out.writeInt(fileRoot.getChildCount());
      for (int i = 0; i < fileRoot.getChildCount(); i++)
         writeFileNode(out, (DefaultMutableTreeNode) fileRoot.getChildAt(i));
      putEntry(zip, "files.tree", bytes, written);

      for (int i = 0; i < pages.length; i++) {
         // For example, a page whose root info prints as p3 is stored as p3.page at the archive
         // root and read from wrk/p3.page.
         String name = pages[i].getRootInfo().toString() + ".page";
         putFile(zip, name, new File("wrk", name), written);
         // the exported player page of a page that did not change since
         if (pages[i].isDirty())
            putFile(zip, ".pages/" + pages[i].getDatFileName(), new File(new File(new File("wrk", "prev"), "pages"), pages[i].getDatFileName()), written);
         // For example, with 4 pages the bar reads 10 + round(60 * 2 / 4) = 40 after the second
         // page, and 70 after the last.
         AppSettings2.eventBus.setProgress(10 + (int) Math.round(60.0 * (i + 1) / pages.length));
      }

      // listFiles returns null when the folder is missing, and the loop condition then ends at
      // once. Subfolders are skipped by the isFile test.
      File[] scripts = new File(new File("wrk", "prev"), "scripts").listFiles();
      for (int i = 0; scripts != null && i < scripts.length; i++)
         if (scripts[i].isFile())
            putFile(zip, ".scripts/" + scripts[i].getName(), scripts[i], written);

      File[] files = document.listFiles();
      // Files are stored flat under .files/ by name alone. If two files share a name, only the
      // first is stored, because putFile skips a name already written.
      for (int i = 0; i < files.length; i++)
         putFile(zip, ".files/" + files[i].getName(), files[i], written);

      // Media go to the archive root under their bare names, after every other entry. A media file
      // whose name matches an earlier entry is skipped.
      putMedia(zip, document.allLinkTargets(), written);
      zip.close();
      AppSettings2.eventBus.setProgress(100);
   }

   /**
    * Writes the page's elements to wrk/<root key>.page. A page whose file changes is marked for
    * export again.
    */
   public void releasePage(PageTree page, DocumentManager document, boolean release) {
      // The elements are serialized to memory first and compared byte for byte with the file on
      // disk. The file is rewritten, and setDirty(false) called, only when the file is missing or
      // its bytes differ. An unchanged page therefore keeps both its file timestamp and its flag.
      // An IOException is printed and swallowed, so callers cannot tell that the write failed.
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         writeElements(out, page.getRootNode());
         out.close();
         byte[] data = bytes.toByteArray();
         File file = new File("wrk", page.getRootInfo().toString() + ".page");
         // The || short-circuits, so readFile runs only when the file exists.
         if (!file.exists() || !Arrays.equals(data, readFile(file))) {
            FileOutputStream fout = new FileOutputStream(file, false);
            fout.write(data);
            fout.close();
            page.setDirty(false);
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Writes one page with the templates it uses and its media as an .xpp file.
    */
   public void exportPage(PageTree page, File file, DocumentManager document) {
      try {
         // Only the page open in the editor has elements newer than its wrk file, so only that
         // page is flushed before its file is copied.
         if (page == document.getCurrentPageObject())
            releasePage(page, document, false);
         registerLinks(Globals.dialogs.elementsOf(page), document);
         short[] ids = Globals.dialogs.getTemplateIds(page);
         ArrayList templates = new ArrayList();
         // A template id that getTemplate does not resolve is skipped, and the page is still
         // written.
         for (int i = 0; i < ids.length; i++) {
            Document2 template = document.getTemplate(ids[i]);
            if (template != null)
               templates.add(template);
         }

         Hashtable links = document.linksForPage(page);
         // The media array is wrapped in a new ArrayList because the list from Arrays.asList has a
         // fixed size and addAll on it would throw.
         ArrayList media = new ArrayList(Arrays.asList(document.targetsForPage(page)));
         for (int i = 0; i < templates.size(); i++) {
            short layer = ((Document2) templates.get(i)).getLayer();
            // Each template's layer adds its own links and media. For a key present on both sides,
            // putAll keeps the layer's list.
            links.putAll(document.linksForSize(layer));
            media.addAll(Arrays.asList(document.targetsForSize(layer)));
         }

         ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file, false));
         ArrayList written = new ArrayList();
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         writeLinks(out, links);
         putEntry(zip, "attachments", bytes, written);
         // Templates are numbered by their position in this filtered list, starting again at 0 for
         // every export.
         for (int i = 0; i < templates.size(); i++) {
            writeTemplate(out, (Document2) templates.get(i));
            putEntry(zip, i + ".template", bytes, written);
         }
         String name = page.getRootInfo().toString() + ".page";
         putFile(zip, name, new File("wrk", name), written);
         putMedia(zip, (String[]) media.toArray(new String[media.size()]), written);
         zip.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Writes one template with its links and media as an .xpt file.
    */
   public void writeToFile(Document2 template, File file, DocumentManager document) {
      try {
         // The template's images are registered first, so linksForSize and targetsForSize for its
         // layer include them.
         registerLinks(template.getRootNode(), document);
         ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file, false));
         ArrayList written = new ArrayList();
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         writeLinks(out, document.linksForSize(template.getLayer()));
         putEntry(zip, "attachments", bytes, written);
         writeTemplate(out, template);
         putEntry(zip, "0.template", bytes, written);
         putMedia(zip, document.targetsForSize(template.getLayer()), written);
         zip.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Writes a value as ProjectLoader.readProperty reads it; for the player (player true) the text
    * and the view state are written as TextLayoutElement reads them.
    */
   public void writeValue(DataOutput out, Object value, Object format, boolean player) throws IOException {
      // Each branch casts value to the class that belongs to its attribute type, so a mismatched
      // value raises ClassCastException. A format matching none of the branches writes nothing.
      if (format.equals(VALUE_0)) {
         writeCoordinates(out, (SlotKey) value);
      } else if (format.equals(VALUE_1)) {
         out.writeUTF((String) value);
      } else if (format.equals(VALUE_2)) {
         out.writeInt(((Integer) value).intValue());
      } else if (format.equals(VALUE_3)) {
         out.writeByte(((Byte) value).byteValue());
      } else if (format.equals(VALUE_4)) {
         OptionList list = (OptionList) value;
         // An option list starts with -1, the same marker writeLinks puts before its count. It is
         // followed by the entries (name, value, flag) and two closing flags.
         out.writeInt(-1);
         out.writeInt(list.size());
         for (int i = 0; i < list.size(); i++) {
            out.writeUTF(list.getName(i));
            out.writeUTF(list.getValue(i));
            out.writeBoolean(list.isFlagged(i));
         }
         out.writeBoolean(list.isModified());
         out.writeBoolean(list.isEnabled());
      } else if (format.equals(VALUE_5)) {
         ArrayList colors = (ArrayList) value;
         out.writeInt(colors.size());
         for (int i = 0; i < colors.size(); i++)
            out.writeInt(((Color) colors.get(i)).getRGB());
      } else if (format.equals(VALUE_6)) {
         ArrayList actions = (ArrayList) value;
         out.writeInt(actions.size());
         for (int i = 0; i < actions.size(); i++)
            writeAction(out, (Action) actions.get(i));
      } else if (format.equals(VALUE_7)) {
         out.writeBoolean(((Boolean) value).booleanValue());
      } else if (format.equals(VALUE_8)) {
         out.writeInt(((Color) value).getRGB());
      } else if (format.equals(VALUE_9)) {
         ColorScheme scheme = (ColorScheme) value;
         // A colour scheme is one style byte, eleven colours and four edge widths (left, right,
         // top, bottom), always in this fixed order.
         out.writeByte(scheme.style);
         out.writeInt(scheme.backgroundColor.getRGB());
         out.writeInt(scheme.grayColor.getRGB());
         out.writeInt(scheme.lightGrayColor.getRGB());
         out.writeInt(scheme.textColor.getRGB());
         out.writeInt(scheme.linkColor.getRGB());
         out.writeInt(scheme.frameColor.getRGB());
         out.writeInt(scheme.dimColor.getRGB());
         out.writeInt(scheme.whiteColor.getRGB());
         out.writeInt(scheme.darkColor.getRGB());
         out.writeInt(scheme.silverColor.getRGB());
         out.writeInt(scheme.borderColor.getRGB());
         out.writeInt(scheme.leftWidth);
         out.writeInt(scheme.rightWidth);
         out.writeInt(scheme.topWidth);
         out.writeInt(scheme.bottomWidth);
      } else if (format.equals(VALUE_10)) {
         writeAction(out, (Action) value);
      } else if (format.equals(VALUE_11)) {
         ScriptArrayInfo info = (ScriptArrayInfo) value;
         out.writeByte(info.type);
         out.writeBoolean(info.locked);
         out.writeBoolean(info.hidden);
         out.writeBoolean(info.readOnly);
         out.writeBoolean(info.expanded);
         out.writeBoolean(info.selected);
         out.writeBoolean(info.enabled);
         out.writeInt(info.width);
         out.writeInt(info.height);
         out.writeInt(info.depth);
         out.writeInt(info.offset);
      } else if (format.equals(VALUE_12)) {
         // The player flag picks the compact change-only glyph encoding; the editor's form stores
         // every glyph field.
         if (player)
            writePlayerText(out, (CellGrid) value);
         else
            writeText(out, (CellGrid) value);
      } else if (format.equals(VALUE_13)) {
         ViewState state = (ViewState) value;
         out.writeBoolean(state.enabled);
         // The player receives only the enabled flag; the editor form adds the mode and level
         // bytes.
         if (!player) {
            out.writeByte(state.mode);
            out.writeByte(state.level);
         }
      } else if (format.equals(VALUE_14)) {
         writeStyles(out, (TextStyleSet) value, player);
      }
   }

   /**
    * Copies a linked file into the work folder, where the exporters and the project file take
    * their media from.
    */
   public void register(String link) {
      // A linked file is copied into wrk under its bare name. Nothing is copied if the source is
      // not a regular file, if it already is that wrk file (compared by canonical path), or if the
      // copy has the same modification time and length. Giving the copy the source's time lets the
      // next call recognise it as current. For example, registering a.gif twice copies it once;
      // once the source is edited, its time changes and the next call copies it again.
      File source = new File(link);
      File target = new File("wrk", source.getName());
      try {
         if (source.isFile() && !source.getCanonicalFile().equals(target.getCanonicalFile())
               && (!target.exists() || target.lastModified() != source.lastModified() || target.length() != source.length())) {
            FileOutputStream out = new FileOutputStream(target, false);
            out.write(readFile(source));
            out.close();
            target.setLastModified(source.lastModified());
         }
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Draws the element as a JPEG image, unless the image on disk still shows it.
    */
   public void exportImage(PropertyBag node, ViewState state, File imageFile, DocumentManager document) {
      // When syncItemFile returns true, the image on disk is kept and nothing is drawn.
      if (document.syncItemFile(node, imageFile))
         return;
      ViewPanel view = node.view;
      Rectangle bounds = node.getBounds();
      // an element of a page that is not open has no view: a copy is drawn instead
      PropertyBag copy = null;
      if (view == null) {
         copy = node.copy();
         view = Globals.toolBars.createCanvas(copy, null);
         view.setSize(bounds.width, bounds.height);
         view.refreshState();
      }
      // The image is at least 1 by 1 because BufferedImage rejects a zero width or height, for
      // example for an element that is 0 wide.
      BufferedImage image = new BufferedImage(Math.max(1, bounds.width), Math.max(1, bounds.height), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      // JPEG has no alpha, so the image is filled white first and any area the element leaves
      // unpainted comes out white.
      g.setColor(Color.white);
      g.fillRect(0, 0, image.getWidth(), image.getHeight());
      boolean debug = AppSettings2.debugMode;
      // Painting runs with the debug flag off, and the previous value is put back afterwards.
      AppSettings2.debugMode = false;
      view.paint(g);
      AppSettings2.debugMode = debug;
      g.dispose();
      // Only a copy made here is reset; a view already shown in the editor is left as it is.
      if (copy != null)
         copy.reset();
      // Encodes the image at quality 1.0, the highest the encoder accepts.
      JpegUtil.encodeJpeg(image, 1.0f, imageFile);
   }

   /**
    * Reads the whole file into one array; register, releasePage and putFile all rely on this.
    */
   public byte[] readFile(File file) throws IOException {
      InputStream in = new FileInputStream(file);
      byte[] data = Globals.treeModels.readAllBytes(in);
      in.close();
      return data;
   }

   // elements: count, then each as ProjectLoader.readComponent reads it
   private void writeElements(DataOutput out, ElementList3 elements) throws IOException {
      out.writeInt(elements.size());
      for (int i = 0; i < elements.size(); i++)
         writeComponent(out, elements.get(i));
   }

   /**
    * An element is stored as its visible and enabled flags, the property count, then for each key
    * a byte id and its value. The type for that value is looked up from the key. Keys go out as
    * one byte, so a key above 127 is stored as its two's complement, for example 200 as -56.
    */
   private void writeComponent(DataOutput out, PropertyBag bag) throws IOException {
      out.writeBoolean(bag.isVisible());
      out.writeBoolean(bag.isEnabled());
      out.writeInt(bag.size());
      for (Enumeration e = bag.keys(); e.hasMoreElements();) {
         Object key = e.nextElement();
         out.writeByte(((Integer) key).byteValue());
         writeValue(out, bag.get(key), Globals.handlers.getAttributeType(key), false);
      }
   }

   // as ProjectLoader.readTemplate reads it
   private void writeTemplate(DataOutput out, Document2 template) throws IOException {
      // A template is stored as its title, key, layer as a short, bounds, and then its elements.
      out.writeUTF(template.getTitle());
      out.writeUTF(template.getKey());
      out.writeShort(template.getLayer());
      writeRectangle(out, template.getBounds());
      writeElements(out, template.getRootNode());
   }

   // as ProjectLoader.readAttachments reads it
   private void writeLinks(DataOutput out, Hashtable links) throws IOException {
      // The -1 marker is followed by the count, then for each key its name, its number of values
      // and each value's toString.
      out.writeInt(-1);
      out.writeInt(links.size());
      for (Enumeration e = links.keys(); e.hasMoreElements();) {
         String key = (String) e.nextElement();
         Vector values = (Vector) links.get(key);
         out.writeUTF(key);
         out.writeInt(values.size());
         for (int i = 0; i < values.size(); i++)
            out.writeUTF(values.get(i).toString());
      }
   }

   /**
    * An OptionNode is written as false and its page's root key; any other node is written as true
    * and its user object's text. Then come the child count and each child, recursively, so the
    * reader can rebuild the same shape.
    */
   private void writePageNode(DataOutput out, DefaultMutableTreeNode node) throws IOException {
      if (node instanceof OptionNode) {
         out.writeBoolean(false);
         out.writeUTF(((OptionNode) node).item.getRootInfo().toString());
      } else {
         out.writeBoolean(true);
         out.writeUTF(node.getUserObject().toString());
      }
      out.writeInt(node.getChildCount());
      for (int i = 0; i < node.getChildCount(); i++)
         writePageNode(out, (DefaultMutableTreeNode) node.getChildAt(i));
   }

   // a file is stored under .files/ and comes back into wrk/files
   private void writeFileNode(DataOutput out, DefaultMutableTreeNode node) throws IOException {
      // The stored path always points to wrk/files/<name>, wherever the file currently is, and is
      // followed by the source path the file came from.
      Object content = node.getUserObject();
      if (content instanceof FileNode) {
         FileNode fileNode = (FileNode) content;
         out.writeBoolean(false);
         out.writeLong(fileNode.id);
         out.writeUTF(new File(new File("wrk", "files"), fileNode.file.getName()).getPath());
         out.writeUTF(fileNode.source.getPath());
      } else {
         out.writeBoolean(true);
         out.writeUTF(content.toString());
      }
      out.writeInt(node.getChildCount());
      for (int i = 0; i < node.getChildCount(); i++)
         writeFileNode(out, (DefaultMutableTreeNode) node.getChildAt(i));
   }

   // images and background images become links of the element and copies in wrk
   private void registerLinks(ElementList3 elements, DocumentManager document) {
      for (int i = 0; i < elements.size(); i++) {
         PropertyBag node = elements.get(i);
         // Both links are filed under the element's code1 reference key. Element type 5
         // contributes code84, and any element carrying a non-empty code16 contributes that too,
         // so one element can add two links.
         String key = node.getRef(code1).toString();
         if (node.getType() == 5 && !node.getString(code84).equals("")) {
            register(node.getString(code84));
            document.addLink(key, node.getString(code84));
         }
         if (node.containsKey(code16) && !node.getString(code16).equals("")) {
            register(node.getString(code16));
            document.addLink(key, node.getString(code16));
         }
      }
   }

   /**
    * A slot key takes 9 bytes: kind byte, int id and two shorts.
    */
   private void writeCoordinates(DataOutput out, SlotKey key) throws IOException {
      out.writeByte(key.kind);
      out.writeInt(key.id);
      out.writeShort(key.first);
      out.writeShort(key.second);
   }

   /**
    * A rectangle takes 16 bytes, stored as x, y, width, height.
    */
   private void writeRectangle(DataOutput out, Rectangle r) throws IOException {
      out.writeInt(r.x);
      out.writeInt(r.y);
      out.writeInt(r.width);
      out.writeInt(r.height);
   }

   /**
    * A font is stored by name, style bits and point size; other font attributes are not kept.
    */
   private void writeFont(DataOutput out, Font font) throws IOException {
      out.writeUTF(font.getName());
      out.writeInt(font.getStyle());
      out.writeInt(font.getSize());
   }

   // the full form of Action(DataInput), marker -2
   private void writeAction(DataOutput out, Action action) throws IOException {
      // The newWindow flag comes before the -2 marker, and the page id as a long closes the
      // record.
      out.writeBoolean(action.newWindow);
      out.writeByte(-2);
      out.writeByte(action.type);
      writeCoordinates(out, action.target);
      out.writeUTF(action.url);
      out.writeUTF(action.urlTitle);
      out.writeUTF(action.defaultUrl);
      out.writeUTF(action.label);
      out.writeUTF(action.recipient);
      out.writeUTF(action.cc);
      out.writeUTF(action.bcc);
      out.writeUTF(action.subject);
      out.writeUTF(action.message);
      out.writeBoolean(action.visible);
      out.writeUTF(action.cssClass);
      out.writeUTF(action.tooltip);
      out.writeUTF(action.style);
      out.writeLong(action.pageId);
   }

   // the font and link tables a text's glyphs index into
   private void writeFontsAndLinks(DataOutput out, ArrayList fonts, ArrayList actions) throws IOException {
      // Glyphs refer to these tables by index, stored as shorts, so the tables must be written
      // before any glyph.
      out.writeInt(fonts.size());
      for (int i = 0; i < fonts.size(); i++)
         writeFont(out, (Font) fonts.get(i));
      out.writeInt(actions.size());
      for (int i = 0; i < actions.size(); i++)
         writeAction(out, (Action) actions.get(i));
   }

   // fonts, links, then the sections with their glyphs (see ProjectLoader.readProperty)
   private void writeText(DataOutput out, CellGrid grid) throws IOException {
      // Both tables are built from the same cells whose glyphs follow, and indexOf turns each
      // glyph's font and action into its table position.
      ArrayList fonts = grid.cells.distinctGroupKeys();
      ArrayList actions = grid.cells.distinctSourceKeys();
      writeFontsAndLinks(out, fonts, actions);
      out.writeInt(grid.sections.size());
      for (int i = 0; i < grid.sections.size(); i++) {
         GlyphRunLayout section = (GlyphRunLayout) grid.sections.get(i);
         out.writeByte(section.mode);
         out.writeInt(section.items.size());
         for (int j = 0; j < section.items.size(); j++) {
            TextGlyph glyph = section.items.get(j);
            // Only the first character of a glyph's text is stored.
            out.writeChar(glyph.text.charAt(0));
            out.writeInt(glyph.color.getRGB());
            out.writeShort(fonts.indexOf(glyph.font));
            out.writeBoolean(glyph.selected);
            out.writeShort(actions.indexOf(glyph.action));
            out.writeInt(glyph.x);
            out.writeInt(glyph.baseline);
            // Offset, indent and caret position are written only for a selected glyph, and the
            // boolean just before tells the reader whether they follow.
            if (glyph.selected) {
               out.writeInt(glyph.offset);
               out.writeInt(glyph.indent);
               out.writeInt(glyph.caretPosition);
            }
         }
      }
   }

   // the player's text: fonts, links, then per glyph its position and, where they change, its
   // baseline and style (TextLayoutElement.readProperty)
   private void writePlayerText(DataOutput out, CellGrid grid) throws IOException {
      // The player form stores the cells in order rather than by section. Baseline and style are
      // written only when they differ from the previous glyph. For example, three glyphs on one
      // line in one style write the baseline and style with the first glyph, and false, false for
      // the other two.
      ArrayList fonts = grid.cells.distinctGroupKeys();
      ArrayList actions = grid.cells.distinctSourceKeys();
      writeFontsAndLinks(out, fonts, actions);
      out.writeInt(grid.cells.size());
      TextGlyph last = null;
      for (int i = 0; i < grid.cells.size(); i++) {
         TextGlyph glyph = grid.cells.get(i);
         out.writeChar(glyph.text.charAt(0));
         // Position, baseline and offset are narrowed to shorts and the indent to a byte in this
         // form.
         out.writeShort(glyph.x);
         boolean newBaseline = last == null || last.baseline != glyph.baseline;
         out.writeBoolean(newBaseline);
         if (newBaseline)
            out.writeShort(glyph.baseline);
         out.writeBoolean(glyph.selected);
         if (glyph.selected) {
            out.writeShort(glyph.offset);
            out.writeByte(glyph.indent);
         }
         // The first glyph always counts as a change, because last is null.
         boolean newStyle = last == null || !last.color.equals(glyph.color) || !last.font.equals(glyph.font)
               || !last.action.equals(glyph.action);
         out.writeBoolean(newStyle);
         if (newStyle) {
            out.writeInt(glyph.color.getRGB());
            out.writeShort(fonts.indexOf(glyph.font));
            out.writeShort(actions.indexOf(glyph.action));
         }
         last = glyph;
      }
   }

   // the 15 runs of a text style set (see ProjectLoader.readProperty, VALUE_14)
   private void writeStyles(DataOutput out, TextStyleSet styles, boolean player) throws IOException {
      // All 15 runs are always written, each led by a presence flag. A run counts as absent when
      // it is disabled or has no context. If only run 0 is enabled, the output is true with its
      // items, then fourteen false flags.
      for (byte state = 0; state < 15; state++) {
         ExecutionContext context = styles.getRun(state);
         boolean present = styles.isEnabledAt(state) && context != null;
         out.writeBoolean(present);
         if (!present)
            continue;
         out.writeInt(context.size());
         for (int i = 0; i < context.size(); i++) {
            PreviewItem item = context.get(i);
            out.writeByte(item.getKind());
            switch (item.getKind()) {
               case 0:
                  writeCoordinates(out, item.getReference());
                  ArrayList entries = item.getEntries();
                  out.writeInt(entries.size());
                  for (int j = 0; j < entries.size(); j++) {
                     PropertyValue entry = (PropertyValue) entries.get(j);
                     Object format = Globals.handlers.getAttributeType(entry.getKey());
                     out.writeByte(((Integer) entry.getKey()).byteValue());
                     out.writeByte(entry.getType());
                     out.writeByte(entry.getKind());
                     // A colour attribute whose kind is neither 3 nor 4 is written by the VALUE_2
                     // branch as a plain int; both branches write 4 bytes.
                     if (format.equals(VALUE_8) && entry.getKind() != 4 && entry.getKind() != 3)
                        format = VALUE_2;
                     writeValue(out, entry.getValue(), format, player);
                  }
                  break;
               case 1:
                  writeCoordinates(out, item.getReference());
                  writeRectangle(out, item.getBounds());
                  out.writeBoolean(item.isMovable());
                  PositionedRect[] anchors = item.getItems();
                  out.writeInt(anchors.length);
                  // the player adds a relative step's rectangles up from the element's bounds
                  Rectangle previous = item.getBounds();
                  for (int j = 0; j < anchors.length; j++) {
                     Rectangle r = anchors[j].getBounds();
                     // For example, with bounds (10,10,50,50), an anchor at (20,10,60,50) is
                     // written as (10,0,10,0). A following anchor at (30,30,60,60) is written as
                     // (10,20,0,10), relative to the first.
                     if (player && item.isMovable())
                        r = new Rectangle(r.x - previous.x, r.y - previous.y, r.width - previous.width, r.height - previous.height);
                     // previous takes the anchor's own bounds, not the relative rectangle, so each
                     // step is measured from the step before it.
                     previous = anchors[j].getBounds();
                     writeRectangle(out, r);
                     out.writeShort(anchors[j].getSpanX());
                     out.writeShort(anchors[j].getSpanY());
                  }
                  break;
               case 2:
                  out.writeInt(item.getDelay());
                  break;
               case 3:
                  out.writeInt(item.getCount());
                  out.writeInt(item.getLimit());
                  out.writeByte(item.getType());
                  break;
               case 4:
                  writeAction(out, item.getExtra());
                  break;
               case 5:
                  writeCoordinates(out, item.getReference());
                  out.writeByte(item.getMode());
                  break;
               case 6:
                  writeCoordinates(out, item.getReference());
                  break;
               // An unknown kind writes only its kind byte.
               default:
                  break;
            }
         }
      }
   }

   /**
    * A name already written is skipped, but the buffer is still reset, so that block's data is
    * dropped and the next block starts empty.
    */
   private void putEntry(ZipOutputStream zip, String name, ByteArrayOutputStream bytes, ArrayList written) throws IOException {
      if (!written.contains(name)) {
         written.add(name);
         zip.putNextEntry(new ZipEntry(name));
         bytes.writeTo(zip);
         zip.closeEntry();
      }
      bytes.reset();
   }

   private void putFile(ZipOutputStream zip, String name, File file, ArrayList written) throws IOException {
      // A missing file or a name already written is skipped silently; the entry carries the file's
      // modification time.
      if (file.isFile() && !written.contains(name)) {
         written.add(name);
         ZipEntry entry = new ZipEntry(name);
         entry.setTime(file.lastModified());
         zip.putNextEntry(entry);
         zip.write(readFile(file));
         zip.closeEntry();
      }
   }

   // media files by name; a link that does not resolve as given is taken from wrk
   private void putMedia(ZipOutputStream zip, String[] links, ArrayList written) throws IOException {
      for (int i = 0; i < links.length; i++) {
         // A link is tried as given first. If nothing is there, the wrk copy made by register is
         // used, and when neither exists putFile skips it.
         File file = new File(links[i]);
         if (!file.exists())
            file = new File("wrk", file.getName());
         putFile(zip, file.getName(), file, written);
      }
   }
}
