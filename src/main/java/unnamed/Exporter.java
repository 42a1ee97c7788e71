/*
 * Exports a document to files. The two start methods hand whole-site or per-page exports to
 * SiteExporter or HtmlExporter objects and start them. exportPage writes one page's elements
 * through writePages into a gzip-compressed data file. While serializing, writePages registers
 * each element's links with Globals.tableModels and the document, exports or removes box images,
 * writes a PHP mail script through writePhpMail for each mail action it finds, and appends grid
 * text to an optional script buffer. exportTree copies the document's file tree into the output
 * directory.
 */
package unnamed;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Has no fields; every method works only on its arguments and Globals.
 */
public class Exporter implements IdConstants {

   public Exporter() {

   }

   public void startExport(DocumentManager document, File outputDir, boolean export, int language, ProgressListener listener) {
      new SiteExporter(document, outputDir, export, language, listener).start();
   }

   public void startExportPages(DocumentManager document, File outputDir, int language, ProgressListener listener, PageTree[] pages, boolean exportFiles) {
      // A null page array means every page of the document.
      if(pages == null)
         pages = document.getAllPages();
      new HtmlExporter(document, outputDir, language, listener, pages, exportFiles).start();
   }

   // export one page of layout
   public File exportPage(PageTree page, File outputDir, File temporaryDir, DocumentManager document, StringBuffer script) throws IOException {
      File file = new File(outputDir, page.getDatFileName());

      // The data file is replaced, not appended to; closing dataOut also finishes the gzip stream,
      // so the file is complete only after close.
      DataOutputStream dataOut = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file, false)));
      ElementList3 pageNodes = Globals.dialogs.elementsOf(page);   // the elements of the page
      writePages(dataOut, pageNodes, document, script, temporaryDir);
      dataOut.close();
      return file;
   }

   /**
    * Writes the element count, then for each element its attribute count followed by one key byte
    * and one value per attribute. Before each element's attributes it scans the element for links,
    * images, mail actions and grid text. The list is cleared at the end, so callers cannot reuse
    * its contents afterwards.
    */
   public void writePages(DataOutput dataOut, ElementList3 list, DocumentManager document, StringBuffer script, File temporaryDir) throws IOException {
      int n = list.size();
      dataOut.writeInt(n);
      for(int i = 0; i < n; i++) {
         PropertyBag node = list.get(i);

         // The code1 reference serves as the element's id; its string form names the image file,
         // and links are recorded under it.
         SlotKey id = node.getRef(code1);

         // scan ALL nodes for external links, register them

         String sid = id.toString();

         // Elements whose id kind is 5 carry a link in code84, and an empty one is skipped;
         // getString must not return null here, since equals is called on the result.
         if(id.kind == 5) {
            String link;
            link = node.getString(code84);
            if(!link.equals("")) {
               Globals.tableModels.register(link);
               document.addLink(sid, link);
            }
         }

         if(node.containsKey(code16)) {
            String link;
            link = node.getString(code16);
            if(!link.equals("")) {
               Globals.tableModels.register(link);
               document.addLink(sid, link);
            }
         }

         // if an image is defined in the box, write the image file
         if(node.containsKey(code86)) {
            ViewState state = node.getCell(code86);
            // Images go to the wrk directory under the working directory, named from the id, so an
            // id whose text is 42 gives wrk/42.txtimg.jpg. A disabled image deletes any file left
            // by an earlier export.
            File imageFile = new File("wrk", sid+".txtimg.jpg");
            if(state.enabled)
               Globals.tableModels.exportImage(node, state, imageFile, document);
            else if(imageFile.exists())
               imageFile.delete();
         }

         // scan for any PHP mail action elements
         if(node.containsKey(code87)) {
            TextStyleSet paint = node.getPaint(code87);
            // Each of the 15 slots of the style set is checked, and only enabled slots with a run
            // are scanned. An item of kind 4 holds an Action, and action type 6 makes writePhpMail
            // produce a script; the whole list is passed so the form fields can be found.
            for(byte k = 0; k < 15; k++) {
               if(paint.isEnabledAt(k) && paint.getRun(k) != null) {
                  ExecutionContext actions = paint.getRun(k);
                  for(int j = 0; j < actions.size(); j++) {
                     PreviewItem item = actions.get(j);
                     if(item.getKind() == 4) {
                        Action action = item.getExtra();
                        if(action.type == 6)
                           writePhpMail(document, node, list, action, temporaryDir);
                     }
                  }
               }
            }
         }                                                                

         // Grid text is gathered only when the caller supplied a buffer, and each grid's text ends
         // with a newline.
         if(script != null && node.containsKey(code83)) {
            CellGrid format = node.getFormat(code83);
            script.append(Globals.keyBindings.getText(format));
            script.append("\n");
         }

         // serialize the attributes

         dataOut.writeInt(node.size());
         // node.size() was written just before, and the loop below writes one key and value pair
         // per key of the same record, so the count matches the pairs.
         Enumeration attrKeys = node.keys();
         boolean preferMain = false;
         // For an element of type 0 whose code11 byte is 0, substituted values go into the stream
         // only; the record itself keeps code11 at 0.
         if(node.getType() == 0 && node.getByte(code11) == 0) {
            preferMain = true;
         }
         while(attrKeys.hasMoreElements()) {
            // write the attribute number (code#) to dataOut
            Object key = attrKeys.nextElement();
            // Keys must be Integer, and only the low 8 bits are written, so a key of 200 would
            // appear as -56.
            dataOut.writeByte(((Integer)key).byteValue());
            // if preferMain is set, write 1 for code11 and the page counter for code12,
            // ignoring the actual node state
            Object value = node.get(key);
            if(preferMain) {
               if(key.equals(code11)) {
                  value = new Byte((byte)1);
               }
               else if(key.equals(code12)) {
                  value = document.getPageCounter().getGridColor();
               }
            }
            // The value's encoding is chosen by the attribute type that Globals.handlers returns
            // for the key.
            Globals.tableModels.writeValue(dataOut, value, Globals.handlers.getAttributeType(key), true);
         }
      }
      list.clear();
   }

   // php mail exporter
   public void writePhpMail(DocumentManager document, PropertyBag node, ElementList3 list, Action request, File temporaryDir) throws IOException {
      // Builds one PHP script for the element's mail action. The form fields are the records
      // list.filterByAttr returns for this element's code2 reference, kept only when their type is
      // 8 to 13, then put in row order by alignRows. The script reads each field from POST, mails
      // an HTML table of names and values, then either shows the action's style text or redirects
      // to it. added holds the group ids already taken.
      ArrayList added = new ArrayList();
      ArrayList items = new ArrayList();

      SlotKey num = node.getRef(code2);
      ElementList3 fields = list.filterByAttr(num, false);
      ElementList3 sub = new ElementList3(fields.size());
      byte aType;
      // collect the form fields (including any actions defined on them)
      for(int i = 0; i < fields.size(); i++) {
         aType = fields.get(i).getType();
         if(aType == 12 || aType == 13 || aType == 8 || aType == 9 || aType == 10 || aType == 11)
            sub.add(fields.get(i));
      }
      sub.alignRows();
      // Type 12 fields sharing a code75 group id yield one item, the first met in row order, and
      // one with an empty group id yields none; two type 12 fields with group id size give a
      // single size row. Other types give one item each, named by code3.
      for(int i = 0; i < sub.size(); i++)
         if(sub.get(i).getType() == 12) {
            String gid = sub.get(i).getString(code75);
            if(gid.length() > 0 && added.indexOf(gid) < 0) {
               added.add(gid);
               items.add(sub.get(i));
            }
         }
         else
            items.add(sub.get(i));

      StringBuffer buf = new StringBuffer("<?php\r\n\r\n");
      String name;
      for(int i = 0; i < items.size(); i++) {
         PropertyBag field = (PropertyBag)items.get(i);
         name = field.getType() == 12 ? field.getString(code75) : field.getString(code3);
         // A variable is filled from POST only when not already set, so a value set earlier in the
         // script is kept.
         buf.append("if(!isset(");
         buf.append(phpVariable(name));
         buf.append(") && isset($_POST[\"");
         buf.append(phpString(name));
         buf.append("\"])) ");
         buf.append(phpVariable(name));
         buf.append("=$_POST[\"");
         buf.append(phpString(name));
         buf.append("\"];\r\n");
      }

      buf.append("$string=\"<html><head></head><body><h3>");
      // The table heading is the code3 text of the record found by num; it is HTML-escaped first
      // and then escaped for the PHP string, because the PHP string's content is what ends up as
      // HTML.
      buf.append(phpString(htmlText(list.findByAttr(num).getString(code3))));
      buf.append("</h3>\\n<table border=\\\"0\\\" cellspacing=\\\"1\\\" cellpadding=\\\"5\\\">\\n\";\r\n");
      boolean colorToggle = true;
      int i;
      String val;
      for(i = 0; i < items.size(); i++) {
         // Row cells alternate backgrounds: the first row uses D7D7D7, the second E5E5E5, the
         // third D7D7D7 again. Field names are escaped here, while submitted values are escaped
         // when the script runs, by PHP htmlspecialchars.
         val = "<td bgcolor=\\\"#"+(colorToggle ? "D7D7D7" : "E5E5E5")+"\\\">";
         PropertyBag record = (PropertyBag)items.get(i);
         name = record.getType() == 12 ? record.getString(code75) : record.getString(code3);
         buf.append("if(isset(");
         buf.append(phpVariable(name));
         buf.append(")) $string=$string.\"<tr>");
         buf.append(val);
         buf.append(phpString(htmlText(name)));
         buf.append("</td>");
         buf.append(val);
         buf.append("\".htmlspecialchars(");
         buf.append(phpVariable(name));
         buf.append(", ENT_QUOTES, \"ISO-8859-1\").\"</td></tr>\\n\";\r\n");
         colorToggle = !colorToggle;
      }

      // PHP mail takes recipient, subject, message and headers in that order, so cssClass supplies
      // the recipient and tooltip the subject; headerValue turns CR and LF into spaces so each
      // stays on one line.
      buf.append("\r\n$string=$string.\"</table></body></html>\";\r\n$mime = \"MIME-Version: 1.0\\r\\nContent-type: text/html; charset=iso-8859-1\\r\\n\";\r\n\r\nmail(\"");
      buf.append(phpString(headerValue(request.cssClass))+"\", \""+phpString(headerValue(request.tooltip)));
      buf.append("\", $string, $mime);\r\n\r\n?>\r\n\r\n<html>\r\n");

      // A visible action puts its style text into the page body with each <? turned into &lt;? so
      // it does not open a PHP block; otherwise the style text is the target of a script redirect.
      if(request.visible) {
         buf.append("<body>\r\n");
         buf.append(String.valueOf(request.style).replaceAll("<\\?", "&lt;?"));
         buf.append("\r\n</body>\r\n");
      }
      else {
         buf.append("<head>\r\n<script language=\"javascript\">\r\ndocument.location.href = \"");
         buf.append(jsString(request.style));
         buf.append("\";\r\n</script>\r\n</head>\r\n");
      }
      buf.append("</html>");

      // The script is named after the form's code2 reference, such as 17.php, and the element's
      // code1 id is linked to that name.
      String link = num.toString()+".php";
      File outFile = new File(temporaryDir, link);
      FileWriter out = new FileWriter(outFile);
      out.write(buf.toString());
      out.close();

      // note the link of the action item
      document.addLink(node.getRef(code1).toString(), link);
   }

   /**
    * Wraps the name in PHP's ${"..."} variable-variable form, which accepts any characters in the
    * name, so first name becomes ${"first name"}.
    */
   private static String phpVariable(String name) {
      return "${\"" + phpString(name) + "\"}";
   }

   /**
    * Escapes for a PHP double-quoted string: backslash, quote, dollar to stop interpolation, CR
    * and LF. A null input becomes the text null through String.valueOf.
    */
   private static String phpString(String s) {
      s = String.valueOf(s);
      StringBuffer b = new StringBuffer(s.length());
      for(int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         switch(c) {
            case '\\': b.append("\\\\"); break;
            case '"': b.append("\\\""); break;
            case '$': b.append("\\$"); break;
            case '\r': b.append("\\r"); break;
            case '\n': b.append("\\n"); break;
            default: b.append(c);
         }
      }
      return b.toString();
   }

   /**
    * Replaces the five HTML special characters with entities, so a&b becomes a&amp;b.
    */
   private static String htmlText(String s) {
      s = String.valueOf(s);
      StringBuffer b = new StringBuffer(s.length());
      for(int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         switch(c) {
            case '&': b.append("&amp;"); break;
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '"': b.append("&quot;"); break;
            case '\'': b.append("&#39;"); break;
            default: b.append(c);
         }
      }
      return b.toString();
   }

   private static String headerValue(String s) {
      return String.valueOf(s).replace('\r', ' ').replace('\n', ' ');
   }

   /**
    * Escapes for a JavaScript double-quoted string. Angle brackets become \x3C and \x3E so a value
    * such as </script> does not end the surrounding script element, and U+2028 and U+2029 are
    * escaped because JavaScript treats them as line ends inside strings.
    */
   private static String jsString(String s) {
      s = String.valueOf(s);
      StringBuffer b = new StringBuffer(s.length());
      for(int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         switch(c) {
            case '\\': b.append("\\\\"); break;
            case '"': b.append("\\\""); break;
            case '\'': b.append("\\'"); break;
            case '\r': b.append("\\r"); break;
            case '\n': b.append("\\n"); break;
            case '<': b.append("\\x3C"); break;
            case '>': b.append("\\x3E"); break;
            case '\u2028': b.append("\\u2028"); break;
            case '\u2029': b.append("\\u2029"); break;
            default: b.append(c);
         }
      }
      return b.toString();
   }

   /**
    * Walks the file tree breadth first, so each folder is visited before its contents and mkdir
    * only has to create one level. FileNode objects with a file are copied to the matching path; a
    * FileNode without a file is skipped, and any other node becomes a directory, including the
    * root, which maps to outputDir itself.
    */
   public void exportTree(File outputDir, DocumentManager document) throws IOException {
      Enumeration children = document.getFileRoot().breadthFirstEnumeration();
      DefaultMutableTreeNode node;
      Object nodeObj;
      File outFile, srcFile;
      FileInputStream in;
      File fileDir;
      fileDir = new File("wrk", "files");
      while(children.hasMoreElements()) {
         node = (DefaultMutableTreeNode)children.nextElement();
         nodeObj = node.getUserObject();
         outFile = nodeFile(outputDir, node);  // get destination file in the export dir
         if(nodeObj instanceof FileNode) {
            srcFile = ((FileNode)nodeObj).getFile();
            if(srcFile != null) {
               in = new FileInputStream(srcFile);
               Globals.dialogs.saveStream(in, outFile);
               in.close();
            }
         }
         else
            outFile.mkdir();
      }
   }

   /**
    * Appends the user object text of each path node below the root, so the path root, img, a.png
    * maps to outputDir/img/a.png.
    */
   private File nodeFile(File outputDir, DefaultMutableTreeNode node) {
      File file = new File(outputDir.getAbsolutePath());
      TreeNode[] path = node.getPath();
      for(int i = 1; i < path.length; i++)
         file = new File(file, ((DefaultMutableTreeNode)path[i]).getUserObject().toString());
      return file;
   }
}
