/*
 * Exports a project's pages as static HTML files that position every element absolutely with
 * inline CSS and drive behaviour through generated JavaScript, doing the work on its own thread.
 * run builds one head and one body prefix shared by all pages, then handles each target page in
 * turn: collectTabIndexes prepares the element list, writeScripts fills scriptBuffer with the
 * page's JavaScript arrays, and writeElement walks the element tree into bodyBuffer. Flags set
 * during that walk decide which sections of a bundled script resource are appended afterwards.
 * Per-element markup is staged in the shared styles, attributes and contents lists and then
 * emitted by writeDivStart, while images are written into a media folder beside the pages. The
 * per-page fields are reset at the top of each page iteration, so the private methods depend on
 * the call order run uses.
 */
package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

/**
 * Export project to html/css
 */

public class HtmlExporter extends Thread implements IdConstants {

    /**
     * Static, so every exporter instance shares it. The first constructor call loads it and later
     * calls reuse the loaded bytes; writeBlankGif copies these bytes into the media folder.
     */
    private static byte[] blankGif = null;
    private DocumentManager project;
    private File outputDir;
    private File mediaDir;
    private File scriptsDir;
    private File filesDir;
    private int zBase;
    /**
     * Number of tab characters writeIndent emits. writeElement raises it before visiting children
     * and lowers it after, so it follows the element tree's depth in the written markup.
     */
    private int indentLevel;
    /**
     * Count of elements finished on the current page. run resets it for each page, and
     * writeElement uses it to compute the progress value it reports.
     */
    private int progressCount;
    /**
     * Set when a kind 7 element is written. After the body walk, run appends the "button" script
     * section when it is set.
     */
    private boolean hasButton;
    /**
     * Set by writeElementBody for kind 4 elements. run then appends the "dp" section.
     */
    private boolean hasDataPanel;
    /**
     * Set by writeElementBody for kind 6 elements. run then appends the "webcam" section.
     */
    private boolean hasWebcam;
    /**
     * Set by collectTabIndexes before any markup is written, so buildEventAttributes can already
     * read it when it adds the link-widget mouse handlers to elements.
     */
    private boolean hasLinkWidget;
    /**
     * Makes writeBlankGif copy the spacer image at most once per exporter. Unlike blankGif it is
     * not static, so each export run writes its own copy.
     */
    private boolean blankWritten;
    /**
     * Scratch lists for the element whose div is being built. writeElementBody clears all three,
     * buildEventAttributes, buildStyle and the add helpers fill them, and writeDivStart emits
     * them. Several helpers read contents.size() as the z-index of the next layer they add.
     */
    private ArrayList styles;
    private ArrayList attributes;
    private ArrayList contents;
    /**
     * The distinct action kinds used on the current page, kept in first-seen order. writeScripts
     * fills it and run turns each entry into "global N" and "detail N" script sections.
     */
    private ArrayList actionIds;
    /**
     * Both buffers are reused for every page. They are emptied with setLength(0) rather than
     * replaced, and are emptied again after the last page.
     */
    private NumericStringWriter scriptBuffer;
    private NumericStringWriter bodyBuffer;
    /**
     * When true, only the page that is currently open is exported, and that page is the one later
     * offered for opening in the browser.
     */
    private boolean singlePage;
    /**
     * When non-null it receives onProgress(1) when the export finishes, in place of the dialog
     * that offers to open the result.
     */
    private ProgressListener callback;
    private PageTree[] pages;
    /**
     * Maps single-character strings to named HTML entities. The static block fills it and
     * addHotspots looks up each text glyph in it.
     */
    private static Hashtable htmlEntities = new Hashtable();

    /**
     * Only stores the export settings and allocates the reusable lists and buffers; no files are
     * touched until run executes. The spacer image bytes are loaded here once for the whole class,
     * because blankGif is static and is only loaded while it is still null.
     */
    public HtmlExporter(DocumentManager project, File outputDir, int zBase,
            ProgressListener callback, PageTree[] pages, boolean singlePage) {
        this.project = project;
        this.outputDir = outputDir;
        this.zBase = zBase;
        this.singlePage = singlePage;
        this.pages = pages;
        this.callback = callback;
        indentLevel = 0;
        blankWritten = false;
        styles = new ArrayList();
        attributes = new ArrayList();
        contents = new ArrayList();
        actionIds = new ArrayList();
        scriptBuffer = new NumericStringWriter();
        bodyBuffer = new NumericStringWriter();
        if (blankGif == null) {
            blankGif = Globals.imageLoader.loadBytes("t1x1.gif");
        }
    }

    /**
     * Runs the whole export and reports progress on the application event bus: 10 once the head is
     * built, up to 100 over the pages. When it finishes it either notifies the callback or asks
     * the user whether to open the result. Any exception stops the export, hides the progress
     * display and is printed. Files already written stay in place.
     */
    public void run() {
        AppSettings2.eventBus.showDetail(this.project.getTitle(), StateLabels.labels[13], "html.gif", false, true);
        try {
            Thread.sleep(500);
            // The media, scripts and files folders are created inside outputDir, with any missing
            // parent folders, before any page is written. Helper methods write into mediaDir and
            // scriptsDir without checking that they exist.
            mediaDir = new File(outputDir, "media");
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }
            scriptsDir = new File(outputDir, "scripts");
            if (!scriptsDir.exists()) {
                scriptsDir.mkdirs();
            }
            filesDir = new File(outputDir, "files");
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            ProjectSettings projectSettings = project.getPageCounter();
            // The head is independent of any single page, so it is built once here and printed
            // unchanged at the top of every page file.
            StringBuffer head = new StringBuffer();
            head.append("<html>").append("\r\n\r\n");
            head.append("<head>").append("\r\n\r\n");
            head.append("<title>").append(projectSettings.title).append("</title>");
            head.append("\r\n\r\n");
            head.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=iso-8859-1\">");
            head.append("\r\n");
            head.append("<meta name=\"generator\" content=\"").append("Xpage Internet Studio");
            head.append(" ").append("5.2").append("  (c) 2003-2004 Example Vendor Ltd.\">").append("\r\n");
            // Each optional meta tag is written only when its setting string is non-empty, so an
            // empty setting leaves the tag out entirely instead of writing an empty content value.
            if (projectSettings.author.length() > 0) {
                head.append("<meta name=\"author\" content=\"").append(projectSettings.author).append("\">\r\n");
            }
            if (projectSettings.description.length() > 0) {
                head.append("<meta name=\"publisher\" content=\"").
                        append(projectSettings.description).append("\">\r\n");
            }
            if (projectSettings.subject.length() > 0) {
                head.append("<meta name=\"copyright\" content=\"").
                        append(projectSettings.subject).append("\">\r\n");
            }
            if (projectSettings.keywords.length() > 0) {
                head.append("<meta name=\"description\" content=\"").
                        append(projectSettings.keywords).append("\">\r\n");
            }
            if (projectSettings.creator.length() > 0) {
                head.append("<meta name=\"keywords\" content=\"").
                        append(projectSettings.creator).append("\">\r\n");
            }
            head.append("<meta http-equiv=\"content-language\" content=\"").append(projectSettings.locale).append("\">\r\n");
            // Calendar.MONTH counts from zero, hence the +1, so a month field of 0 is written as
            // 1. No field is zero-padded, so a month of 3 appears as "3" rather than "03", and
            // minutes behave the same way.
            head.append("<meta name=\"date\" content=\"").append(projectSettings.created.get(Calendar.YEAR)).append("-");
            head.append(projectSettings.created.get(Calendar.MONTH) + 1).append("-");
            head.append(projectSettings.created.get(Calendar.DATE)).append("T").
                    append(projectSettings.created.get(Calendar.HOUR)).append(":");
            head.append(projectSettings.created.get(Calendar.MINUTE)).append("+00:00\">\r\n");
            // The refresh tag needs both values. producer becomes the content before "; URL=" and
            // company becomes the URL after it; if either one is empty, no refresh tag is written.
            if (projectSettings.producer.length() > 0 && projectSettings.company.length() > 0) {
                head.append("<meta http-equiv=\"refresh\" content=\"").append(projectSettings.producer).append("; URL=").append(projectSettings.company).append("\">\r\n");
            }
            if (projectSettings.comment.length() > 0) {
                head.append("<meta name=\"revisit-after\" content=\"").
                        append(projectSettings.comment).append(" ").append(projectSettings.copyright).append("\">\r\n");
            }
            // The two robots words come from two separate boolean settings. For example, showGrid
            // true and snapToGrid false give content "index,nofollow".
            String indexFlag = projectSettings.showGrid ? "index" : "noindex";
            String followFlag = projectSettings.snapToGrid ? "follow" : "nofollow";
            head.append("<meta name=\"robots\" content=\"").append(indexFlag).append(",").append(followFlag).append("\">\r\n");
            if (projectSettings.autoSave) {
                head.append("<meta http-equiv=\"pragma\" content=\"no-cache\">\r\n");
            }
            head.append("<meta http-equiv=\"imagetoolbar\" content=\"no\">\r\n");
            // The body rule sets the seven scrollbar colours from project settings through toHex.
            // The same seven properties are repeated per element for kind 2 containers and for
            // text areas and lists.
            head.append("\r\n<style type=\"text/css\">\r\n<!--\r\nbody{\r\n");
            head.append("scrollbar-face-color:#").append(toHex(projectSettings.paperColor)).append(";\r\n");
            head.append("scrollbar-highlight-color:#").append(toHex(projectSettings.backgroundColor)).append(";\r\n");
            head.append("scrollbar-3dlight-color:#").append(toHex(projectSettings.borderColor)).append(";\r\n");
            head.append("scrollbar-darkshadow-color:#").append(toHex(projectSettings.textColor)).append(";\r\n");
            head.append("scrollbar-shadow-color:#").append(toHex(projectSettings.selectionColor)).append(";\r\n");
            head.append("scrollbar-arrow-color:#").append(toHex(projectSettings.lineColor)).append(";\r\n");
            head.append("scrollbar-track-color:#").append(toHex(projectSettings.hoverColor)).append(";\r\n");
            head.append("}\r\n-->\r\n</style>\r\n\r\n");
            // The body prefix closes the head, so the page's script block has to be printed
            // between head and body. run prints it in exactly that order.
            StringBuffer body = new StringBuffer();
            body.append("\r\n\r\n");
            body.append("</head>").append("\r\n\r\n");
            body.append("<body bgcolor=\"#").append(toHex(projectSettings.getGridColor()));
            body.append("\" scroll=\"auto\" topmargin=\"0\" leftmargin=\"0\" marginheight=\"0\" marginwidth=\"0\">\r\n\r\n");
            String alignAttrs = "";
            // indentWidth values 38 to 46 pick the cell alignment that places the page inside the
            // window. Any other value leaves alignAttrs empty, so the td gets no align attributes
            // and browser defaults apply.
            switch (projectSettings.indentWidth) {
                case 38:
                    alignAttrs = "align=\"center\" valign=\"middle\"";
                    break;
                case 39:
                    alignAttrs = "align=\"left\" valign=\"top\"";
                    break;
                case 40:
                    alignAttrs = "align=\"center\" valign=\"top\"";
                    break;
                case 41:
                    alignAttrs = "align=\"right\" valign=\"top\"";
                    break;
                case 42:
                    alignAttrs = "align=\"right\" valign=\"middle\"";
                    break;
                case 43:
                    alignAttrs = "align=\"right\" valign=\"bottom\"";
                    break;
                case 44:
                    alignAttrs = "align=\"center\" valign=\"bottom\"";
                    break;
                case 45:
                    alignAttrs = "align=\"left\" valign=\"bottom\"";
                    break;
                case 46:
                    alignAttrs = "align=\"left\" valign=\"middle\"";
                    break;
            }
            // A full-window, single-cell table wraps the page content. Its closing tags are
            // printed as a literal string after bodyBuffer.
            body.append("<table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\r\n");
            body.append("<tr>\r\n").append("<td ").append(alignAttrs).append(">\r\n\r\n");
            AppSettings2.eventBus.setProgress(10);
            // The page currently open in the editor is fetched and passed to releasePage before
            // any element lists are read. In single-page mode it becomes the only export target.
            PageTree startPage = Session.documents.getCurrentPageObject();
            if (startPage != null) {
                Globals.tableModels.releasePage(startPage, project, false);
            }
            PageTree[] targets;
            if (singlePage) {
                targets = new PageTree[]{startPage};
            } else {
                targets = this.pages;
            }
            int count = targets.length;
            // The 90 progress points left after the head are split evenly across pages. With 4
            // pages the step is 22.5, and after the page at index 2 the bar is set to round(10 + 2
            // * 22.5) = 55.
            double step = 90d / count;
            for (int i = 0; i < count; i++) {
                AppSettings2.eventBus.advance(1);
                // Per-page state is reset here. The flags, actionIds and progressCount all
                // describe one page and would otherwise leak into the next page's script sections.
                progressCount = 0;
                String htmlName = targets[i].getHtmlFileName(project);
                AppSettings2.eventBus.setDetailText(htmlName);
                hasButton = false;
                hasDataPanel = false;
                hasWebcam = false;
                hasLinkWidget = false;
                actionIds.clear();
                ElementList3 elements = Globals.dialogs.elementsOf(targets[i]);
                scriptBuffer.getBuffer().setLength(0);
                // collectTabIndexes has to run before writeScripts and writeElement. It merges
                // template elements into the list, sets the layer and index that writeScripts puts
                // into the buttons array, sets the modified flags that zero sizes in
                // writeElementBody, and raises hasLinkWidget.
                Hashtable tabIndexes = collectTabIndexes(elements, project, targets[i]);
                // writeScripts runs before the body walk because it also marks the last part of
                // each data panel as dirty, and writeElementBody's kind 14 case reads that mark to
                // add the panel start script.
                writeScripts(elements, project);
                bodyBuffer.getBuffer().setLength(0);
                // The walk starts from the page project's settings bag as the root element, with
                // z-index 0 and no parent, and recurses through all of its descendants.
                writeElement(bodyBuffer, elements, targets[i].getProject().settings, 0, null, tabIndexes);
                // These sections can only be chosen now: the flags are set while the element tree
                // is written, and the sections must land in scriptBuffer before writeScriptEnd
                // closes the script block.
                if (hasButton) {
                    writeScriptSection("button");
                }
                if (hasLinkWidget) {
                    writeScriptSection("lw");
                }
                if (hasDataPanel) {
                    writeScriptSection("dp");
                }
                if (hasWebcam) {
                    writeScriptSection("webcam");
                }
                // Sections are appended in a fixed order: every "global N" section in first-seen
                // order, then "action global pre", then every "detail N", then "action global
                // post". For example, actionIds [4, 1] gives global 4, global 1, pre, detail 4,
                // detail 1, post.
                if (actionIds.size() > 0) {
                    for (int i1 = 0; i1 < actionIds.size(); i1++) {
                        int intValue = ((Integer) actionIds.get(i1)).intValue();
                        writeScriptSection("global " + intValue);
                    }
                    writeScriptSection("action global pre");
                    for (int i1 = 0; i1 < actionIds.size(); i1++) {
                        int intValue = ((Integer) actionIds.get(i1)).intValue();
                        writeScriptSection("detail " + intValue);
                    }
                    writeScriptSection("action global post");
                }
                writeScriptEnd();
                // FileWriter is opened with append set to false, so an existing page file with the
                // same name is overwritten. Parts are printed in document order: head, script
                // block, body prefix, element markup, closing tags.
                PrintWriter writer = new PrintWriter(new FileWriter(new File(outputDir, htmlName), false));
                writer.print(head);
                writer.print(scriptBuffer.toString());
                writer.print(body);
                writer.print(bodyBuffer.toString());
                writer.print("\r\n\r\n</td>\r\n</tr>\r\n" +
                        "</table>\r\n\r\n</body>\r\n\r\n</html>");
                writer.flush();
                writer.close();
                // The element list, including the template and frame elements collectTabIndexes
                // added to it, is cleared once the page file has been written.
                elements.clear();
                AppSettings2.eventBus.setProgress((int) Math.round(10 + i * step));
                System.gc();
            }
            // After the last page the buffers are emptied, and exportTree writes into the files
            // folder before progress is set to 100.
            scriptBuffer.getBuffer().setLength(0);
            bodyBuffer.getBuffer().setLength(0);
            Globals.menus.exportTree(filesDir, project);
            AppSettings2.eventBus.setProgress(100);
            Thread.sleep(500);
            AppSettings2.eventBus.hideProgress();
            // With a callback the method returns silently after onProgress(1). Otherwise a
            // two-button dialog appears, and only response 1, the second button, opens a browser.
            if (callback != null) {
                callback.onProgress(1);
            } else {
                String[] buttonLabels = new String[]{Strings2.values[10], Strings2.values[11]};
                int response = JOptionPane.showOptionDialog(AppSettings2.mainWindow,
                        Strings2.values[8],
                        Strings2.values[9],
                        JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
                        null, buttonLabels, buttonLabels[0]);
                if (response == 1) {
                    File file;
                    if (singlePage) {
                        // Single-page mode opens that page's own file; otherwise the entry point
                        // is index.html in outputDir.
                        file = new File(outputDir, startPage.getHtmlFileName(project));
                    } else {
                        file = new File(outputDir, "index.html");
                    }
                    // A browser setting of "0" or "1" uses the system launcher. Any other value is
                    // treated as a command line: the file URL, with spaces encoded as %20, is
                    // appended after a single space and executed.
                    if (Globals.settings.browser.equals("1") ||
                            Globals.settings.browser.equals("0")) {
                        SystemLauncher.openBrowser(file.getAbsolutePath());
                    } else {
                        try {
                            String htmlPath = file.toURL().toExternalForm().replaceAll(" ", "%20");
                            SystemLauncher.execCommand(Globals.settings.browser + " " + htmlPath);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception exc) {
            AppSettings2.eventBus.hideProgress();
            exc.printStackTrace();
        }
    }

    /**
     * Prepares the page's element list for writing and returns a map from each form member element
     * to its tab index. The list is changed in place: template contents are appended, per-element
     * layer, index and modified fields are reset and then set again, and frame elements for
     * visible cached items are added.
     */
    private Hashtable collectTabIndexes(ElementList3 elements,
            DocumentManager project, PageTree page) {
        Hashtable tabIndexes = new Hashtable();
        int index = 1;
        short templateId;
        Document2 customForm;
        ElementList3 extras = new ElementList3(0);
        // Template contents are gathered into extras and appended only after this loop. Because
        // the loop re-reads elements.size(), appending inside it would also scan the template
        // elements themselves for further templates.
        for (int i = 0; i < elements.size(); i++) {
            templateId = elements.get(i).getRef(code1).second;
            if (templateId >= 0) {
                customForm = project.getTemplate(templateId);
                if (customForm != null) {
                    extras.addAll(customForm.getRootNode().toArray());
                }
            }
        }
        elements.addAll(extras.toArray());
        extras.clear();
        // Every element's modified, layer and index are reset before anything reads them. Members
        // of each type 17 group then get consecutive tab indexes starting at 1; two groups of 3
        // and 2 members get 1–3 and 4–5. Hashtable.put keeps the later index for an element found
        // in two groups.
        for (int i = 0; i < elements.size(); i++) {
            elements.get(i).modified = false;
            elements.get(i).layer = 0;
            elements.get(i).index = 0;
            if (elements.get(i).getType() == (byte) 17) {
                ElementList3 group = elements.filterByAttrKind(elements.get(i).getRef(code1));
                for (int i1 = 0; i1 < group.size(); i1++) {
                    tabIndexes.put(group.get(i1), new Integer(index++));
                }
            }
        }
        // An element whose code67 reference is present (checked before code73) takes its layer and
        // index from the referenced element's code7 and code8 values. The referenced element is
        // marked modified, which makes writeElementBody write 0 for its width and height in the
        // cases that honour that flag.
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).containsKey(code66) &&
                    elements.get(i).getBoolean(code66)) {
                hasLinkWidget = true;
            }
            SlotKey key = null;
            if (elements.get(i).containsKey(code67)) {
                key = elements.get(i).getRef(code67);
            } else if (elements.get(i).containsKey(code73)) {
                key = elements.get(i).getRef(code73);
            }
            if (key == null) {
                continue;
            }
            PropertyBag target = elements.findByAttr(key);
            if (target != null) {
                elements.get(i).layer = target.getInt(code7);
                elements.get(i).index = target.getInt(code8);
                target.modified = true;
            }
        }
        // For each visible cached entry, the list is searched for a type 19 element with equal
        // bounds and an equal code81 string. Only when none is found is a new type 19 element
        // built under the page root and appended, so exporting twice does not duplicate frames
        // that are already present.
        Enumeration enumeration = project.getItemCache().elements();
        while (enumeration.hasMoreElements()) {
            SavedBounds saved = (SavedBounds) enumeration.nextElement();
            if (saved.visible) {
                boolean foundElement = false;
                for (int i = 0; i < elements.size() && !foundElement; i++) {
                    PropertyBag element = elements.get(i);
                    if (element.getType() == 19 && element.getBounds().equals(saved.bounds) && element.getString(code81).equals(saved.name)) {
                        foundElement = true;
                    }
                }
                if (!foundElement) {
                    PropertyBag frame = Globals.toolBars.createElement((byte) 19, new SlotKey((byte) 19, saved.index, page.getRootInfo().first, (short) -1), page.getRootInfo().copy(), "", saved.bounds);
                    frame.put(code81, saved.name);
                    frame.putBoolean(code82, true);
                    frame.putInt(code6, saved.index);
                    elements.add(frame);
                }
            }
        }
        return tabIndexes;
    }

    /**
     * Writes one element and, recursively, all elements returned by filterByAttr for its key. The
     * opening and closing markup enclose the children's markup. Each child's z-index is its
     * position plus the number of content layers the parent added: with 2 layers, children get
     * z-index 2, 3, 4, and so on, stacking above the parent's images and text.
     */
    private void writeElement(NumericStringWriter out, ElementList3 elements,
            PropertyBag element, int zIndex, PropertyBag parent,
            Hashtable tabIndexes) throws IOException {
        int ownCount = writeElementBody(out, element, zIndex, parent, elements, tabIndexes);
        indentLevel++;
        ElementList3 children = elements.filterByAttr(element.getRef(code1), true);
        for (int i1 = 0; i1 < children.size(); i1++) {
            writeElement(out, elements, children.get(i1), i1 + ownCount, element, tabIndexes);
        }
        children.clear();
        indentLevel--;
        writeElementEnd(out, element);
        progressCount++;
        // The progress value uses integer division. With 40 elements, after the 13th one it
        // reports 13 * 100 / 40 = 32.
        AppSettings2.eventBus.advance(progressCount * 100 / elements.size());
    }

    /**
     * Writes the opening markup of one element and returns how many content layers it placed
     * inside its div, which writeElement adds to child z-indexes. Kinds 8 to 11 write their
     * controls directly instead of going through the div staging lists. A kind with no case writes
     * nothing here and returns 0.
     */
    private int writeElementBody(NumericStringWriter out, PropertyBag element, int zIndex,
            PropertyBag parent, ElementList3 elements, Hashtable tabIndexes) {
        int count = 0;
        SlotKey key = element.getRef(code1);
        byte kind = key.kind;
        String id = key.toString();
        Rectangle rectangle = element.getBounds();
        int x = rectangle.x;
        int y = rectangle.y;
        // Coordinates are made relative to the parent's padding. With x 50 and a parent padding of
        // 10 in slot 0, the div gets left:40px. Slot 1 adjusts y the same way.
        if (parent != null) {
            int[] padding = parent.getPadding();
            x -= padding[0];
            y -= padding[1];
        }
        styles.clear();
        attributes.clear();
        contents.clear();
        // The key string is used for both id and name. The generated scripts look elements up by
        // this same string.
        attributes.add("id=\"" + id + "\"");
        attributes.add("name=\"" + id + "\"");
        // Event attributes are built before the position styles, so their cursor style comes first
        // in the style list and any start scripts or the spacer image they add become the lowest
        // content layers.
        buildEventAttributes(element, elements);
        // Only kind 0 is positioned relatively; every other kind is absolute within its parent.
        String style = "relative";
        if (kind != 0) {
            style = "absolute";
        }
        styles.add("position:" + style);
        // The modified flag comes from collectTabIndexes and zeroes the size in the cases that use
        // width and height. The radio, checkbox and frame cases read rectangle directly and ignore
        // it.
        int width = element.modified ? 0 : rectangle.width;
        int height = element.modified ? 0 : rectangle.height;
        switch (kind) {
            case 0:
            case 1:
            case 3:
            case 5:
                styles.add("overflow:hidden");
                styles.add("left:" + x + "px");
                styles.add("top:" + y + "px");
                styles.add("width:" + width + "px");
                styles.add("height:" + height + "px");
                styles.add("z-index:" + zIndex);
                buildStyle(element, elements, kind, id, rectangle);
                writeDivStart(out);
                count = contents.size();
                break;
            // Kind 2 produces two nested divs. The outer one clips with scrollbars at the
            // element's own size and colours. The inner one, cleared of id and event attributes,
            // is sized by code9 and code10 and carries the background and content layers.
            // writeElementEnd closes both.
            case 2:
                styles.add("overflow:auto");
                styles.add("left:" + x + "px");
                styles.add("top:" + y + "px");
                styles.add("width:" + width + "px");
                styles.add("height:" + height + "px");
                styles.add("z-index:" + zIndex);
                styles.add("scrollbar-face-color:#" + toHex(element.getColor(code45)));
                styles.add("scrollbar-highlight-color:#" + toHex(element.getColor(code47)));
                styles.add("scrollbar-3dlight-color:#" + toHex(element.getColor(code49)));
                styles.add("scrollbar-darkshadow-color:#" + toHex(element.getColor(code50)));
                styles.add("scrollbar-shadow-color:#" + toHex(element.getColor(code48)));
                styles.add("scrollbar-arrow-color:#" + toHex(element.getColor(code44)));
                styles.add("scrollbar-track-color:#" + toHex(element.getColor(code46)));
                writeDivStart(out);
                // inner container holding the scrolled content
                styles.clear();
                attributes.clear();
                contents.clear();
                style = "absolute";
                styles.add("position:" + style);
                styles.add("overflow:hidden");
                styles.add("left:0px");
                styles.add("top:0px");
                styles.add("width:" + element.getInt(code9) + "px");
                styles.add("height:" + element.getInt(code10) + "px");
                styles.add("z-index:" + zIndex);
                buildStyle(element, elements, kind, id, rectangle);
                writeDivStart(out);
                count = contents.size();
                break;
            // Data panel containers get position and size only, with no buildStyle, so no
            // background, image or border is written for them here; their content comes from child
            // elements.
            case 4:
                hasDataPanel = true;
                styles.add("overflow:hidden");
                styles.add("left:" + x + "px");
                styles.add("top:" + y + "px");
                styles.add("width:" + width + "px");
                styles.add("height:" + height + "px");
                styles.add("z-index:" + zIndex);
                writeDivStart(out);
                break;
            // Only the position style and any event attributes go on this div; the flag makes run
            // append the webcam script section.
            case 6:
                hasWebcam = true;
                writeDivStart(out);
                break;
            // No buildStyle is called for buttons; their look comes from the child parts that
            // writeScripts lists as normal, hover, pressed and disabled states.
            case 7:
                hasButton = true;
                styles.add("overflow:hidden");
                styles.add("left:" + x + "px");
                styles.add("top:" + y + "px");
                styles.add("width:" + width + "px");
                styles.add("height:" + height + "px");
                styles.add("z-index:" + zIndex);
                writeDivStart(out);
                break;
            // The input tag is written in full here. Its tab index is read from the map without a
            // fallback, so the element is expected to belong to a type 17 group. code77 chooses a
            // password field over a text field, and code85 is the initial value.
            case 8:
                writeIndent(out);
                Font font = element.getFont();
                out.write("<input type=\"");
                out.write(element.getBoolean(code77) ? "password" : "text");
                out.write("\" id=\"");
                out.write(id);
                out.write("\" name=\"");
                out.write(element.getString(code3));
                out.write("\" value=\"");
                out.write(element.getString(code85));
                Integer integer = (Integer) tabIndexes.get(element);
                out.write("\" tabindex=\"");
                out.write(integer.intValue());
                out.write("\" style=\"position:absolute; top:");
                out.write(y);
                out.write("px; left:");
                out.write(x);
                out.write("px; width:");
                out.write(rectangle.width);
                out.write("px; background-color:#");
                out.write(toHex(element.getColor(code12)));
                out.write("; font-family:");
                out.write(font.getName());
                out.write("; font-size:");
                out.write(font.getSize());
                out.write("; color:#");
                out.write(toHex(element.getColor(code36)));
                out.write("; font-weight:");
                out.write(font.isBold() ? "bold" : "normal");
                out.write("; font-style:");
                out.write(font.isItalic() ? "italic" : "normal");
                out.write("; z-index: ");
                out.write(zIndex);
                writeBorderStyles(element, out);
                out.write("\">\r\n");
                break;
            // The textarea closes itself here, which is why writeElementEnd skips kinds 8 and 9.
            // Its code85 text is written between the tags as it stands.
            case 9:
                writeIndent(out);
                font = element.getFont();
                out.write("<textarea rows =\"");
                out.write(element.getInt(code78));
                out.write("\" name=\"");
                out.write(element.getString(code3));
                out.write("\" id=\"");
                out.write(id);
                integer = (Integer) tabIndexes.get(element);
                out.write("\" tabindex=\"");
                out.write(integer.intValue());
                out.write("\" style=\"position:absolute; top:");
                out.write(y);
                out.write("px; left:");
                out.write(x);
                out.write("px; width:");
                out.write(rectangle.width);
                out.write("px; background-color:#");
                out.write(toHex(element.getColor(code12)));
                out.write("; font-family:");
                out.write(font.getName());
                out.write("; font-size:");
                out.write(font.getSize());
                out.write("; color:#");
                out.write(toHex(element.getColor(code36)));
                out.write("; font-weight:");
                out.write(font.isBold() ? "bold" : "normal");
                out.write("; font-style:");
                out.write(font.isItalic() ? "italic" : "normal");
                out.write("; scrollbar-face-color:#");
                out.write(toHex(element.getColor(code45)));
                out.write("; scrollbar-highlight-color:#");
                out.write(toHex(element.getColor(code47)));
                out.write("; scrollbar-3dlight-color:#");
                out.write(toHex(element.getColor(code49)));
                out.write("; scrollbar-darkshadow-color:#");
                out.write(toHex(element.getColor(code50)));
                out.write("; scrollbar-shadow-color:#");
                out.write(toHex(element.getColor(code48)));
                out.write("; scrollbar-arrow-color:#");
                out.write(toHex(element.getColor(code44)));
                out.write("; scrollbar-track-color:#");
                out.write(toHex(element.getColor(code46)));
                out.write(";z-index:");
                out.write(zIndex);
                writeBorderStyles(element, out);
                out.write("\">");
                out.write(element.getString(code85));
                out.write("</textarea>\r\n");
                break;
            // Kind 11 is written with size 1, and kind 10 with the row count in code78. The select
            // stays open for the option tags below, and writeElementEnd closes it.
            case 10:
            case 11:
                writeIndent(out);
                font = element.getFont();
                OptionList options = element.getNode(code79);
                String[][] optionTable = options.toArray();
                out.write("<select size =\"");
                out.write(kind == (byte) 11 ? 1 : element.getInt(code78));
                out.write("\" name=\"");
                out.write(element.getString(code3));
                out.write("\" id=\"");
                out.write(id);
                integer = (Integer) tabIndexes.get(element);
                out.write("\" tabindex=\"");
                out.write(integer.intValue());
                out.write("\" style=\"position:absolute; top:");
                out.write(y);
                out.write("px; left:");
                out.write(x);
                out.write("px; width:");
                out.write(rectangle.width);
                out.write("px; background-color:#");
                out.write(toHex(element.getColor(code12)));
                out.write("; font-family:");
                out.write(font.getName());
                out.write("; font-size:");
                out.write(font.getSize());
                out.write("; color:#");
                out.write(toHex(element.getColor(code36)));
                out.write("; font-weight:");
                out.write(font.isBold() ? "bold" : "normal");
                out.write("; font-style:");
                out.write(font.isItalic() ? "italic" : "normal");
                out.write("; scrollbar-face-color:#");
                out.write(toHex(element.getColor(code45)));
                out.write("; scrollbar-highlight-color:#");
                out.write(toHex(element.getColor(code47)));
                out.write("; scrollbar-3dlight-color:#");
                out.write(toHex(element.getColor(code49)));
                out.write("; scrollbar-darkshadow-color:#");
                out.write(toHex(element.getColor(code50)));
                out.write("; scrollbar-shadow-color:#");
                out.write(toHex(element.getColor(code48)));
                out.write("; scrollbar-arrow-color:#");
                out.write(toHex(element.getColor(code44)));
                out.write("; scrollbar-track-color:#");
                out.write(toHex(element.getColor(code46)));
                out.write(";z-index:");
                out.write(zIndex);
                writeBorderStyles(element, out);
                out.write("\">\r\n");
                // Row 1 of the option table holds the submitted values and row 0 the visible
                // labels, both indexed by option position.
                for (int i1 = 0; i1 < options.size(); i1++) {
                    writeIndent(out);
                    out.write("<option value=\"");
                    out.write(optionTable[1][i1]);
                    out.write("\">");
                    out.write(optionTable[0][i1]);
                    out.write("</option>\r\n");
                }
                break;
            // The radio input is nested as a content layer offset -4px and -2px inside the
            // element's div. Its group name comes from code75 and its value from code74, and
            // code80 adds the checked attribute.
            case 12:
                styles.add("overflow:hidden");
                styles.add("left:" + x + "px");
                styles.add("top:" + y + "px");
                styles.add("width:" + rectangle.width + "px");
                styles.add("height:" + rectangle.height + "px");
                styles.add("z-index:" + zIndex);
                contents.add("<div style=\"position:absolute; left:-4px; top:-2px; width:18px; height:18px;\">"
                        + "<input type=\"radio\" name=\"" + element.getString(code75)
                        + "\" value=\"" + element.getString(code74)
                        + "\" tabindex=\"" + ((Integer) tabIndexes.get(element)).intValue() + "\""
                        + (element.getBoolean(code80) ? " checked" : "") + "></div>");
                buildStyle(element, elements, kind, id, rectangle);
                writeDivStart(out);
                count = contents.size();
                break;
            // Same layout as the radio case, but with a checkbox named by code3.
            case 13:
                styles.add("overflow:hidden");
                styles.add("left:" + x + "px");
                styles.add("top:" + y + "px");
                styles.add("width:" + rectangle.width + "px");
                styles.add("height:" + rectangle.height + "px");
                styles.add("z-index:" + zIndex);
                contents.add("<div style=\"position:absolute; left:-4px; top:-2px; width:18px; height:18px;\">"
                        + "<input type=\"checkbox\" name=\"" + element.getString(code3)
                        + "\" tabindex=\"" + ((Integer) tabIndexes.get(element)).intValue() + "\""
                        + (element.getBoolean(code80) ? " checked" : "") + "></div>");
                buildStyle(element, elements, kind, id, rectangle);
                writeDivStart(out);
                count = contents.size();
                break;
            // A data panel part fills its parent when code53 is 0 and collapses to 0px otherwise.
            // The part writeScripts marked dirty (the panel's last part), when code53 is positive,
            // adds a script that calls rundp after dps[panel][8][0], the panel's first delay.
            // Starting count at -1 lowers the children's z-indexes by one. parent must be non-null
            // here.
            case 14:
                styles.add("overflow:hidden");
                styles.add("left:0px");
                styles.add("top:0px");
                String fill = (element.getInt(code53) == 0) ? "100%" : "0px";
                styles.add("width:" + fill);
                styles.add("height:" + fill);
                buildStyle(element, elements, kind, id, rectangle);
                if (element.dirty && element.getInt(code53) > 0) {
                    count = -1;
                    String panelId = parent.getRef(code1).toString();
                    contents.add("<script language=\"javascript\">setTimeout(\"rundp('" + panelId + "')\"," + "dps['" + panelId + "'][8][0]);</script>");
                }
                writeDivStart(out);
                count += contents.size();
                break;
            // The part fills its parent when its code64 byte is 0 and collapses otherwise.
            // writeScripts reads the same byte to classify button parts, so 0 corresponds to the
            // normal state.
            case 15:
                styles.add("overflow:hidden");
                styles.add("left:0px");
                styles.add("top:0px");
                fill = (element.getByte(code64) == 0) ? "100%" : "0px";
                styles.add("width:" + fill);
                styles.add("height:" + fill);
                buildStyle(element, elements, kind, id, rectangle);
                writeDivStart(out);
                count = contents.size();
                break;
            case 16:
                styles.add("overflow:hidden");
                styles.add("left:" + x + "px");
                styles.add("top:" + y + "px");
                styles.add("width:" + width + "px");
                styles.add("height:" + height + "px");
                styles.add("z-index:" + zIndex);
                buildStyle(element, elements, kind, id, rectangle);
                writeDivStart(out);
                writeIndent(out);
                count = contents.size();
                break;
            case 17:
                styles.add("overflow:hidden");
                styles.add("left:" + x + "px");
                styles.add("top:" + y + "px");
                styles.add("width:" + width + "px");
                styles.add("height:" + height + "px");
                styles.add("z-index:" + zIndex);
                buildStyle(element, elements, kind, id, rectangle);
                writeDivStart(out);
                count = contents.size();
                writeIndent(out);
                Action action = null;
                ElementList3 children = elements.filterByAttr(key, false);
                for (int i1 = 0; i1 < children.size() && action == null; i1++) {
                    if (children.get(i1).getType() == 7) {
                        ArrayList list = children.get(i1).getPaint(code87).collectRuns();
                        for (int i2 = 0; i2 < list.size(); i2++) {
                            Action candidate = (Action) list.get(i2);
                            if (candidate.type == 4) {
                                action = candidate;
                                break;
                            }
                        }
                    }
                }
                String formAction = "http://";
                String formTarget = "";
                if (action != null) {
                    formAction = action.defaultUrl;
                    formTarget = action.label;
                }
                out.write("<form id=\"form_");
                out.write(id);
                out.write("\" method=\"post\" action=\"");
                out.write(formAction);
                out.write("\" target=\"");
                out.write(formTarget);
                out.write("\">");
                break;
            // Frames get z-index 240 plus their position so they stack above sibling divs, whose
            // z-indexes start from 0. The frame name and id are built from the key's first and id
            // fields, and src comes from code81.
            case 19:
                styles.add("left:" + x + "px");
                styles.add("top:" + y + "px");
                styles.add("width:" + rectangle.width + "px");
                styles.add("height:" + rectangle.height + "px");
                styles.add("z-index:" + (240 + zIndex));
                writeDivStart(out);
                writeIndent(out);
                String frameName = new StringBuilder().append(key.first).
                        append("_").append(key.id).toString();
                out.write("<iframe name=\"");
                out.write(frameName);
                out.write("\" id=\"");
                out.write(frameName);
                out.write("\" src=\"");
                out.write(element.getString(code81));
                out.write("\" frameborder=\"0\" border=\"0\" scroll=\"auto\" " +
                        "width=\"100%\" height=\"100%\">\r\n");
                writeIndent(out);
                out.write("</iframe>\r\n");
                break;
        }
        return count;
    }

    /**
     * Collects JavaScript handler calls for the element, grouped by event name, and turns each
     * non-empty group into one attribute in the attributes list. It also adds start scripts, a
     * cursor style and a spacer image layer when they apply. The "<key>_<group>" names it calls
     * match the cxactions entries writeScripts writes for the same element and time group.
     */
    private void buildEventAttributes(PropertyBag element, ElementList3 elements) {
        byte type = element.getType();
        Hashtable attrGroups = new Hashtable();
        attrGroups.put("onClick", new ArrayList());
        attrGroups.put("onMousedown", new ArrayList());
        attrGroups.put("onMouseup", new ArrayList());
        attrGroups.put("onMousemove", new ArrayList());
        attrGroups.put("onMouseover", new ArrayList());
        attrGroups.put("onMouseout", new ArrayList());
        attrGroups.put("onFocus", new ArrayList());
        attrGroups.put("onChange", new ArrayList());
        if (element.containsKey(code87)) {
            TextStyleSet actionSet = element.getPaint(code87);
            // Time groups 0 to 14 are checked. A group is used only when it is enabled and its run
            // holds at least one entry, mirroring the conditions writeScripts uses to emit
            // cxactions.
            for (byte timeGroup = (byte) 0; timeGroup < 15; timeGroup++) {
                if (actionSet.isEnabledAt(timeGroup)) {
                    ExecutionContext actionRun = actionSet.getRun(timeGroup);
                    if (actionRun == null || actionRun.size() <= 0) {
                        continue;
                    }
                    // Groups 0 and 1 are not attached to any event. They become inline script tags
                    // in contents, so startAction runs when the browser parses the div.
                    if (timeGroup == 0 || timeGroup == 1) {
                        contents.add("<script language=\"javascript\">" + "startAction('" + element.getRef(code1).toString() + "_" + timeGroup + "');</script>");
                    } else {
                        String attrGroup = null;
                        // Groups 2 and 3 both map to onClick, and 10 to 14 all map to onChange, so
                        // several startAction calls can share one attribute. The cursor style is
                        // added once per handled group and can therefore appear more than once.
                        switch (timeGroup) {
                            case 2:
                            case 3:
                                attrGroup = "onClick";
                                break;
                            case 4:
                                attrGroup = "onMousedown";
                                break;
                            case 5:
                                attrGroup = "onMouseup";
                                break;
                            case 6:
                                attrGroup = "onMousemove";
                                break;
                            case 7:
                                attrGroup = "onMouseover";
                                break;
                            case 8:
                                attrGroup = "onMouseout";
                                break;
                            case 9:
                                attrGroup = "onFocus";
                                break;
                            case 10:
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                                attrGroup = "onChange";
                                break;
                        }
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("startAction('");
                        buffer.append(element.getRef(code1).toString());
                        buffer.append("_");
                        buffer.append(timeGroup);
                        buffer.append("')");
                        ((ArrayList) attrGroups.get(attrGroup)).add(buffer);
                        styles.add("cursor:pointer; cursor:hand");
                    }
                }
            }
        }
        // Every button gets its four state-switch handlers. The pointer cursor is added for a
        // button only when it has a real code67 link and a non-empty code65 label, and only if no
        // action already added it.
        if (type == (byte) 7) {
            StringBuffer mouseDown = new StringBuffer("buttonMouseDown('");
            mouseDown.append(element.getRef(code1).toString());
            mouseDown.append("')");
            ((ArrayList) attrGroups.get("onMousedown")).add(mouseDown);
            StringBuffer mouseUp = new StringBuffer("buttonMouseUp('");
            mouseUp.append(element.getRef(code1).toString());
            mouseUp.append("')");
            ((ArrayList) attrGroups.get("onMouseup")).add(mouseUp);
            StringBuffer mouseOver = new StringBuffer("buttonMouseOver('");
            mouseOver.append(element.getRef(code1).toString());
            mouseOver.append("')");
            ((ArrayList) attrGroups.get("onMouseover")).add(mouseOver);
            StringBuffer mouseOut = new StringBuffer("buttonMouseOut('");
            mouseOut.append(element.getRef(code1).toString());
            mouseOut.append("')");
            ((ArrayList) attrGroups.get("onMouseout")).add(mouseOut);
            SlotKey key = element.getRef(code67);
            if (key != null && !key.isAnyKey() && element.getString(code65).length() > 0 && !styles.contains("cursor:pointer; cursor:hand")) {
                styles.add("cursor:pointer; cursor:hand");
            }
        }
        // An element with background mode 0, no text grid of more than one cell, and nothing
        // matched by anyMatches for its key gets a transparent 1x1 image stretched over its whole
        // area as a content layer.
        if (element.containsKey(code11) && element.getByte(code11) == 0 &&
                (!element.containsKey(code83) || element.getFormat(
                code83).cells.size() <= 1) && !elements.anyMatches(element.getRef(code1))) {
            writeBlankGif();
            contents.add("<img src=\"media/t1x1.gif\" width=\"100%\" height=\"100%\">");
        }
        // When the page has a link widget, every element except type 16 also gets the link-widget
        // release and enter handlers.
        if (hasLinkWidget && element.getType() != 16) {
            ((ArrayList) attrGroups.get("onMouseup")).add(new StringBuffer("lwMouseReleased()"));
            ((ArrayList) attrGroups.get("onMouseover")).add(new StringBuffer("lwMouseEntered(this)"));
        }
        // Hashtable enumeration order depends on hashing, not on insertion, so the order of event
        // attributes in the output is not the order used above. Calls within one attribute keep
        // the order they were added, separated by "; ".
        Enumeration enumeration = attrGroups.keys();
        while (enumeration.hasMoreElements()) {
            String attrName = (String) enumeration.nextElement();
            ArrayList group = (ArrayList) attrGroups.get(attrName);
            int size = group.size();
            if (group.size() > 0) {
                StringBuffer buffer = new StringBuffer(attrName);
                buffer.append("=\"");
                for (int i = 0; i < size; i++) {
                    buffer.append((StringBuffer) group.get(i));
                    if (i < size - 1) {
                        buffer.append("; ");
                    }
                }
                buffer.append("\"");
                attributes.add(buffer.toString());
            }
        }
    }

    /**
     * Adds the element's visual layers: opacity, a solid colour or gradient background, an image,
     * a static image, a border, and its text. Helpers that add a layer take contents.size() as its
     * z-index, so the call order here sets the stacking order, with later layers drawn above
     * earlier ones.
     */
    private void buildStyle(PropertyBag element, ElementList3 elements, byte kind, String id, Rectangle rectangle) {
        StringBuffer styleAttr = new StringBuffer();
        String opacityStyle = "";
        boolean hasAlpha = false;
        // Opacity is applied only for kinds other than 0, when code20 is 0 and code19 is below
        // 255. Alpha 128 gives round(128 / 2.55) = 50, which sets both the filter and -moz-opacity
        // to 50. The same style attribute is passed to the image helpers so images fade as well.
        if (kind != 0) {
            if (element.getByte(code20) == 0) {
                double alpha = element.getInt(code19);
                if (alpha < 255) {
                    hasAlpha = true;
                    int alphaPercent = (int) Math.round(alpha / 2.55);
                    opacityStyle = "filter:alpha(opacity=" + alphaPercent + "); -moz-opacity: " + alphaPercent + "%";
                    styleAttr.append(" style=\"").append(opacityStyle).append("\"");
                }
            }
        }
        //write background color or image
        byte backgroundMode = element.getByte(code11);
        // With opacity active, a solid background becomes a separate overlay layer carrying the
        // opacity style, so the fade applies to that layer rather than to the element's whole div.
        // Without opacity it is a plain background-color style.
        if (backgroundMode == 1) {
            if (hasAlpha) {
                addColorOverlay(element, opacityStyle);
            } else {
                styles.add("background-color:#" + toHex(element.getColor(code12)));
            }
        } else if (backgroundMode == 2) {
            renderGradientImage(element, rectangle.width, rectangle.height, id,
                    new String(styleAttr).toString());
        }
        if (element.getString(code16).length() > 0) {
            addImage(element, new String(styleAttr).toString());
        }
        if (kind == (byte) 5) {
            addStaticImage(element, new String(styleAttr).toString());
        }
        //write border styles
        if (element.containsKey(code18)) {
            addBorderStyles(element);
        }
        //write hotspots if any
        if (element.containsKey(code83)) {
            // When the code86 cell is enabled, the text is exported as the pre-rendered JPEG
            // stored under the element's key in the wrk folder and stretched over the div.
            // Otherwise the text is rebuilt as HTML by addHotspots.
            if (element.containsKey(code86)) {
                if (element.getCell(code86).enabled) {
                    //export text image
                    try {
                        String imageName = element.getRef(code1).toString() + ".txtimg.jpg";
                        byte[] data = Globals.tableModels.readFile(new File("wrk", imageName));
                        FilterOutputStream stream = new BufferedOutputStream(new FileOutputStream(new File(mediaDir, imageName), false));
                        stream.write(data);
                        stream.close();
                        contents.add("<img src=\"media/" + imageName + "\" width=\"100%\" height=\"100%\">");
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                } else {
                    addHotspots(element, elements, opacityStyle);
                }
            } else {
                addHotspots(element, elements, opacityStyle);
            }
        }
    }

    /**
     * Emits the opening div for the staged attributes and styles, followed by each content entry
     * on its own indented line. The div is left open: writeElementEnd closes it after the children
     * are written, so the two calls must stay paired.
     */
    private void writeDivStart(NumericStringWriter out) {
        writeIndent(out);
        out.write("<div ");
        for (int i = 0; i < attributes.size(); i++) {
            out.write((String) attributes.get(i));
            if (i < attributes.size() - 1) {
                out.write(" ");
            }
        }
        // The style attribute is written only when the style list is non-empty, with entries
        // joined by "; " and no trailing separator.
        if (styles.size() > 0) {
            out.write(" style=\"");
            for (int i = 0; i < styles.size(); i++) {
                out.write((String) styles.get(i));
                if (i < styles.size() - 1) {
                    out.write("; ");
                }
            }
            out.write("\"");
        }
        out.write(">\r\n");
        for (int i = 0; i < contents.size(); i++) {
            writeIndent(out);
            out.write((String) contents.get(i));
            out.write("\r\n");
        }
    }

    /**
     * Closes what writeElementBody opened. Kinds 8 and 9 close themselves and get nothing. Kinds
     * 10 and 11 end the select. Kind 17 ends the form before its div. Kind 2 closes the extra
     * outer scrolling div. Every other kind gets one closing div.
     */
    private void writeElementEnd(NumericStringWriter out, PropertyBag element) {
        byte type = element.getType();
        if (type != (byte) 8 && type != (byte) 9) {
            writeIndent(out);
            if (type == (byte) 10 || type == (byte) 11) {
                out.write("</select>\r\n");
            } else {
                if (type == (byte) 17) {
                    out.write("</form>\r\n");
                    writeIndent(out);
                }
                out.write("</div>\r\n");
                if (type == (byte) 2) {
                    writeIndent(out);
                    out.write("</div>\r\n");
                }
            }
        }
    }

    private void writeIndent(NumericStringWriter out) {
        for (int i = 0; i < indentLevel; i++) {
            out.write("\t");
        }
    }

    /**
     * The overlay fills its parent and takes the current contents.size() as its z-index, so any
     * layer added after it stacks above it. It carries the background colour together with the
     * opacity style.
     */
    private void addColorOverlay(PropertyBag element, String opacityStyle) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<div style=\"position:absolute; top:0px; left:0px; width:100%; height:100%; z-index:");
        buffer.append(contents.size());
        buffer.append("; background:#");
        buffer.append(toHex(element.getColor(code12)));
        buffer.append("; ");
        buffer.append(opacityStyle);
        buffer.append("\"></div>");
        contents.add(buffer.toString());
        buffer.setLength(0);
    }

    /**
     * Draws the gradient into an image, saves it as media/gf_<id>.jpg and adds an img layer
     * stretched to the element's size. Direction 0 makes a width x 1 strip and direction 1 a 1 x
     * height strip, which stretching spreads across the whole box. A zero width or height makes
     * BufferedImage throw, and the exception is printed and no layer is added.
     */
    private void renderGradientImage(PropertyBag element, int width, int height,
            String id, String styleAttr) {
        try {
            byte direction = element.getByte(code15);
            BufferedImage image;
            if (direction == 0) {
                image = new BufferedImage(width, 1, BufferedImage.TYPE_INT_RGB);
                Color color = element.getColor(code13);
                Color color1 = element.getColor(code14);
                int red = color.getRed();
                int green = color.getGreen();
                int blue = color.getBlue();
                // The colour moves by a fixed step per pixel. Red from 0 to 255 across 100 pixels
                // steps 2.55: pixel 50 gets round(127.5) = 128, and the last pixel 99 gets
                // round(252.45) = 252. The & 0xff keeps each channel within one byte.
                float stepRed = (color1.getRed() - red) / (float) width;
                float stepGreen = (color1.getGreen() - green) / (float) width;
                float stepBlue = (color1.getBlue() - blue) / (float) width;
                for (int i2 = 0; i2 < width; i2++) {
                    image.setRGB(i2, 0, 0xff000000 |
                            ((Math.round(red + i2 * stepRed) & 0xff) << 16) |
                            ((Math.round(green + i2 * stepGreen) & 0xff) << 8) |
                            ((Math.round(blue + i2 * stepBlue) & 0xff) << 0));
                }
            } else if (direction == 1) {
                image = new BufferedImage(1, height, BufferedImage.TYPE_INT_RGB);
                Color color = element.getColor(code13);
                Color color1 = element.getColor(code14);
                int red = color.getRed();
                int green = color.getGreen();
                int blue = color.getBlue();
                float stepRed = (color1.getRed() - red) / (float) height;
                float stepGreen = (color1.getGreen() - green) / (float) height;
                float stepBlue = (color1.getBlue() - blue) / (float) height;
                for (int i2 = 0; i2 < height; i2++) {
                    image.setRGB(0, i2, 0xff000000 |
                            ((Math.round(red + i2 * stepRed) & 0xff) << 16) |
                            ((Math.round(green + i2 * stepGreen) & 0xff) << 8) |
                            ((Math.round(blue + i2 * stepBlue) & 0xff) << 0));
                }
            } else {
                // Any other direction paints the full-size image from a canvas built on a copy of
                // the element, leaving the original element's state untouched. The canvas and
                // graphics are disposed before encoding.
                image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics = image.createGraphics();
                PropertyBag copy = element.copy();
                ViewPanel painter = Globals.toolBars.createCanvas(copy, (BufferedImage) null);
                painter.setFlipped();
                painter.updateBounds();
                painter.refreshState();
                painter.paintDirect(graphics);
                painter.dispose(true);
                copy.reset();
                graphics.dispose();
            }
            String fileName = new String("gf_" + id).toString() + ".jpg";
            FilterOutputStream stream = new BufferedOutputStream(new FileOutputStream(new File(mediaDir, fileName), false));
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(stream);
            JPEGEncodeParam defaultJPEGEncodeParam = encoder.getDefaultJPEGEncodeParam(image);
            // The JPEG is encoded at quality 0.75 using the default parameters for this image.
            defaultJPEGEncodeParam.setQuality(0.75f, true);
            encoder.setJPEGEncodeParam(defaultJPEGEncodeParam);
            encoder.encode(image);
            stream.close();
            contents.add("<img src=\"media/" + fileName + "\" width=\"100%\" height=\"100%\"" + styleAttr + ">");
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Copies the element's image file into the media folder and adds a full-size layer showing it.
     * The path in code16 is used when that file exists; otherwise a file with the same name in the
     * wrk folder is used. MediaTracker blocks until the toolkit has loaded the image before the
     * bytes are read.
     */
    private void addImage(PropertyBag element, String styleAttr) {
        try {
            File file = new File(element.getString(code16));
            if (!file.exists()) {
                file = new File("wrk", file.getName());
            }
            Image image = Toolkit.getDefaultToolkit().createImage(file.getPath());
            MediaTracker tracker = new MediaTracker(AppSettings2.mainWindow);
            tracker.addImage(image, 0);
            tracker.waitForID(0);
            tracker.removeImage(image, 0);
            byte[] data = Globals.tableModels.readFile(file);
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(new File(mediaDir, file.getName()), false));
            stream.write(data, 0, data.length);
            stream.flush();
            stream.close();
            StringBuffer buffer = new StringBuffer();
            buffer.append("<div style=\"position:absolute; top:0px; left:0px; width:100%; height:100%; z-index:");
            buffer.append(contents.size());
            buffer.append("\"><table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"");
            // Scale mode 0 centres the image at its own size, 1 stretches it to the box, and 2
            // tiles it as the cell background, with the opacity attribute placed on the table
            // instead of on an img tag. Any other value leaves an empty cell.
            byte scaleMode = element.getByte(code17);
            if (scaleMode == 0) {
                buffer.append("><tr><td align=\"center\" valign=\"middle\"><img src=\"media/");
                buffer.append(file.getName());
                buffer.append("\"");
                buffer.append(styleAttr);
                buffer.append(">");
            } else if (scaleMode == 1) {
                buffer.append("><tr><td align=\"center\" valign=\"middle\"><img src=\"media/");
                buffer.append(file.getName());
                buffer.append("\" width=\"100%\" height=\"100%\"");
                buffer.append(styleAttr);
                buffer.append(">");
            } else if (scaleMode == 2) {
                buffer.append(styleAttr);
                buffer.append("><tr><td background=\"media/");
                buffer.append(file.getName());
                buffer.append("\">");
            }
            buffer.append("</td></tr></table></div>");
            contents.add(buffer.toString());
            buffer.setLength(0);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Like addImage but reads the path from code84 and always stretches the copied file to the
     * full box. The image is not loaded through MediaTracker first.
     */
    private void addStaticImage(PropertyBag element, String styleAttr) {
        try {
            File file = new File(element.getString(code84));
            if (!file.exists()) {
                file = new File("wrk", file.getName());
            }
            byte[] data = Globals.tableModels.readFile(file);
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(new File(mediaDir, file.getName()), false));
            stream.write(data, 0, data.length);
            stream.flush();
            stream.close();
            StringBuffer buffer = new StringBuffer();
            buffer.append("<div style=\"position:absolute; top:0px; left:0px; width:100%; height:100%; z-index:");
            buffer.append(contents.size());
            buffer.append("\"><img src=\"media/");
            buffer.append(file.getName());
            buffer.append("\" width=\"100%\" height=\"100%\"");
            buffer.append(styleAttr);
            buffer.append("></div>");
            contents.add(buffer.toString());
            buffer.setLength(0);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Border styles 1 to 3 use a fixed 2px on all sides, with the outset, inset or groove style
     * and the scheme's background, white or dark colour respectively. Style 4 is solid, with
     * widths and borderColor taken from the scheme's fields. Any other style adds no border.
     */
    private void addBorderStyles(PropertyBag element) {
        ColorScheme border = element.getBorder(code18);
        switch (border.style) {
            case 1:
                styles.add("border-top-width:2px");
                styles.add("border-left-width:2px");
                styles.add("border-bottom-width:2px");
                styles.add("border-right-width:2px");
                styles.add("border-color:#" + toHex(border.backgroundColor));
                styles.add("border-style:outset");
                break;
            case 2:
                styles.add("border-top-width:2px");
                styles.add("border-left-width:2px");
                styles.add("border-bottom-width:2px");
                styles.add("border-right-width:2px");
                styles.add("border-color:#" + toHex(border.whiteColor));
                styles.add("border-style:inset");
                break;
            case 3:
                styles.add("border-top-width:2px");
                styles.add("border-left-width:2px");
                styles.add("border-bottom-width:2px");
                styles.add("border-right-width:2px");
                styles.add("border-color:#" + toHex(border.darkColor));
                styles.add("border-style:groove");
                break;
            case 4:
                styles.add("border-top-width:" + border.leftWidth + "px");
                styles.add("border-left-width:" + border.rightWidth + "px");
                styles.add("border-bottom-width:" + border.topWidth + "px");
                styles.add("border-right-width:" + border.bottomWidth + "px");
                styles.add("border-color:#" + toHex(border.borderColor));
                styles.add("border-style:solid");
                break;
        }
    }

    /**
     * Writes the same border rules as addBorderStyles, but straight into an open inline style
     * attribute of a form control. The leading "; " ends the declaration the caller wrote before
     * it.
     */
    private void writeBorderStyles(PropertyBag element, NumericStringWriter out) {
        ColorScheme border = element.getBorder(code18);
        switch (border.style) {
            case 1:
                out.write("; ");
                out.write("border-top-width:2px" + "; ");
                out.write("border-left-width:2px" + "; ");
                out.write("border-bottom-width:2px" + "; ");
                out.write("border-right-width:2px" + "; ");
                out.write("border-color:#" + toHex(border.backgroundColor) + "; ");
                out.write("border-style:outset" + "; ");
                break;
            case 2:
                out.write("; ");
                out.write("border-top-width:2px" + "; ");
                out.write("border-left-width:2px" + "; ");
                out.write("border-bottom-width:2px" + "; ");
                out.write("border-right-width:2px" + "; ");
                out.write("border-color:#" + toHex(border.whiteColor) + "; ");
                out.write("border-style:inset" + "; ");
                break;
            case 3:
                out.write("; ");
                out.write("border-top-width:2px" + "; ");
                out.write("border-left-width:2px" + "; ");
                out.write("border-bottom-width:2px" + "; ");
                out.write("border-right-width:2px" + "; ");
                out.write("border-color:#" + toHex(border.darkColor) + "; ");
                out.write("border-style:groove" + "; ");
                break;
            case 4:
                out.write("; ");
                out.write("border-top-width:" + border.leftWidth + "px; ");
                out.write("border-left-width:" + border.rightWidth + "px; ");
                out.write("border-bottom-width:" + border.topWidth + "px; ");
                out.write("border-right-width:" + border.bottomWidth + "px; ");
                out.write("border-color:#" + toHex(border.borderColor) + "; ");
                out.write("border-style:solid" + "; ");
                break;
        }
    }

    /**
     * Opens the page's script block and appends up to three JavaScript arrays: buttons, dps (data
     * panels) and cxactions. Each array is built in its own buffer and written only when at least
     * one entry exists. The script block stays open, because run still appends library sections
     * before writeScriptEnd closes it.
     */
    private void writeScripts(ElementList3 elements, DocumentManager project) {
        this.scriptBuffer.write("<script type=\"text/javascript\">\r\n");
        this.scriptBuffer.write("<!--\r\n\r\n");
        boolean hasButtons = false;
        boolean hasDps = false;
        boolean hasActions = false;
        StringBuffer buttonsBuffer = new StringBuffer("var buttons = new Array();\r\n");
        StringBuffer dpsBuffer = new StringBuffer("var dps = new Array();\r\n");
        StringBuffer cxBuffer = new StringBuffer("var cxactions = new Array();\r\n");
        for (int i3 = 0; i3 < elements.size(); i3++) {
            SlotKey key = elements.get(i3).getRef(code1);
            if (key.kind == (byte) 7) {
                hasButtons = true;
                String normalPart = "";
                String hoverPart = "";
                String pressedPart = "";
                String disabledPart = "";
                ElementList3 parts = elements.filterByAttr(key, false);
                for (int i4 = 0; i4 < parts.size(); i4++) {
                    SlotKey partKey = parts.get(i4).getRef(code1);
                    // code64 places each part in one of the four state slots. A state without a
                    // part stays an empty string, and if two parts share a state, the later one in
                    // the list wins.
                    switch (parts.get(i4).getByte(code64)) {
                        case 0:
                            normalPart = partKey.toString();
                            break;
                        case 1:
                            hoverPart = partKey.toString();
                            break;
                        case 2:
                            pressedPart = partKey.toString();
                            break;
                        case 3:
                            disabledPart = partKey.toString();
                            break;
                    }
                }
                // The buttons entry lists, in order: the trimmed code65 label, the normal, hover,
                // pressed and disabled part ids, false, the code67 reference, the code66 flag, an
                // empty string, and the layer and index set by collectTabIndexes.
                buttonsBuffer.append("buttons['");
                buttonsBuffer.append(key.toString());
                buttonsBuffer.append("'] = new Array('");
                buttonsBuffer.append(elements.get(i3).getString(code65).trim());
                buttonsBuffer.append("','");
                buttonsBuffer.append(normalPart);
                buttonsBuffer.append("','");
                buttonsBuffer.append(hoverPart);
                buttonsBuffer.append("','");
                buttonsBuffer.append(pressedPart);
                buttonsBuffer.append("','");
                buttonsBuffer.append(disabledPart);
                buttonsBuffer.append("',false,'");
                buttonsBuffer.append(elements.get(i3).getRef(code67).toString());
                buttonsBuffer.append("',");
                buttonsBuffer.append(elements.get(i3).getBoolean(code66));
                buttonsBuffer.append(",\"\",");
                buttonsBuffer.append(elements.get(i3).layer);
                buttonsBuffer.append(",");
                buttonsBuffer.append(elements.get(i3).index);
                buttonsBuffer.append(");\r\n");
            } else if (key.kind == (byte) 4) {
                hasDps = true;
                // Parts are sorted before listing, and only the last part is marked dirty.
                // writeElementBody uses that mark to attach the panel's start script once. The
                // entry is read through parts.get(0), so a panel is expected to have at least one
                // part.
                ElementList3 parts = elements.filterByAttr(key, false);
                parts.sortByPrimary();
                StringBuffer idsBuffer = new StringBuffer("new Array(");
                StringBuffer delaysBuffer = new StringBuffer("new Array(");
                for (int i4 = 0; i4 < parts.size(); i4++) {
                    SlotKey partKey = parts.get(i4).getRef(code1);
                    int delay = parts.get(i4).getInt(code56);
                    idsBuffer.append("'" + partKey.toString() + "'");
                    delaysBuffer.append(delay);
                    if (i4 < parts.size() - 1) {
                        idsBuffer.append(",");
                        delaysBuffer.append(",");
                        parts.get(i4).dirty = false;
                    } else {
                        parts.get(i4).dirty = true;
                    }
                }
                // The dps entry holds: code54, true, 0, 0, code55, the first part's id, code52,
                // the part ids array, and the delays array. Slot 8 is therefore the delays array
                // that the kind 14 start script reads.
                dpsBuffer.append("dps['");
                dpsBuffer.append(key.toString());
                dpsBuffer.append("'] = new Array(");
                dpsBuffer.append(elements.get(i3).getInt(code54));
                dpsBuffer.append(",true,0,0,");
                dpsBuffer.append(elements.get(i3).getBoolean(code55));
                dpsBuffer.append(",'");
                dpsBuffer.append(parts.get(0).getRef(code1).toString());
                dpsBuffer.append("',");
                dpsBuffer.append(elements.get(i3).getInt(code52));
                dpsBuffer.append(",");
                dpsBuffer.append(idsBuffer.toString());
                dpsBuffer.append("),");
                dpsBuffer.append(delaysBuffer.toString());
                dpsBuffer.append("));\r\n");
            }
            if (elements.get(i3).containsKey(code87)) {
                TextStyleSet actionSet = elements.get(i3).getPaint(code87);
                // Each enabled, non-empty run becomes cxactions['<key>_<group>'] with two parallel
                // arrays: kinds, ended by -1, and parameters, ended by an empty string, one
                // parameter per kind. Each kind is recorded once in actionIds.
                for (byte b = (byte) 0; b < 15; b++) {
                    if (actionSet.isEnabledAt(b)) {
                        ExecutionContext actionRun = actionSet.getRun(b);
                        if (actionRun != null) {
                            int count = actionRun.size();
                            if (count > 0) {
                                hasActions = true;
                                StringBuffer kindsBuffer = new StringBuffer("new Array(");
                                StringBuffer paramsBuffer = new StringBuffer("new Array(");
                                for (int i4 = 0; i4 < count; i4++) {
                                    PreviewItem item = actionRun.get(i4);
                                    kindsBuffer.append(item.getKind());
                                    kindsBuffer.append(",");
                                    Integer integer = new Integer(item.getKind());
                                    if (!actionIds.contains(integer)) {
                                        actionIds.add(integer);
                                    }
                                    switch (item.getKind()) {
                                        case 0:
                                            paramsBuffer.append("\"\"");
                                            break;
                                        case 1:
                                            // An empty reference targets the element itself. The
                                            // transform lists its movable flag, its bounds, one
                                            // rectangle per step, and the steps' x and y spans.
                                            paramsBuffer.append("new CXTransform('");
                                            SlotKey target = item.getReference();
                                            if (target.isEmpty()) {
                                                target = elements.get(i3).getRef(code1);
                                            }
                                            paramsBuffer.append(target.toString());
                                            paramsBuffer.append("',");
                                            paramsBuffer.append(item.isMovable());
                                            paramsBuffer.append(",new CXRect(");
                                            Rectangle rectangle = item.getBounds();
                                            paramsBuffer.append(rectangle.x);
                                            paramsBuffer.append(",");
                                            paramsBuffer.append(rectangle.y);
                                            paramsBuffer.append(",");
                                            paramsBuffer.append(rectangle.width);
                                            paramsBuffer.append(",");
                                            paramsBuffer.append(rectangle.height);
                                            paramsBuffer.append("),");
                                            StringBuffer rectsBuffer = new StringBuffer("new Array(");
                                            StringBuffer spanXBuffer = new StringBuffer("new Array(");
                                            StringBuffer spanYBuffer = new StringBuffer("new Array(");
                                            PositionedRect[] steps = item.getItems();
                                            for (int i5 = 0; i5 < steps.length; i5++) {
                                                Rectangle stepBounds = steps[i5].getBounds();
                                                rectsBuffer.append("new CXRect(");
                                                rectsBuffer.append(stepBounds.x);
                                                rectsBuffer.append(",");
                                                rectsBuffer.append(stepBounds.y);
                                                rectsBuffer.append(",");
                                                rectsBuffer.append(stepBounds.width);
                                                rectsBuffer.append(",");
                                                rectsBuffer.append(stepBounds.height);
                                                rectsBuffer.append(")");
                                                spanXBuffer.append(steps[i5].getSpanX());
                                                spanYBuffer.append(steps[i5].getSpanY());
                                                if (i5 < steps.length - 1) {
                                                    rectsBuffer.append(",");
                                                    spanXBuffer.append(",");
                                                    spanYBuffer.append(",");
                                                } else if (steps.length == 1) {
                                                    spanXBuffer.append("," + "-1");
                                                    spanYBuffer.append("," + "-1");
                                                }
                                            }
                                            paramsBuffer.append(rectsBuffer);
                                            paramsBuffer.append("),");
                                            paramsBuffer.append(spanXBuffer);
                                            paramsBuffer.append("),");
                                            paramsBuffer.append(spanYBuffer);
                                            paramsBuffer.append("))");
                                            break;
                                        case 2:
                                            paramsBuffer.append(item.getDelay());
                                            break;
                                        case 3:
                                            // The first flag is true when the item's type is 0.
                                            // The count is written minus one, so 3 becomes 2, and
                                            // a limit of 0 is written as -1.
                                            paramsBuffer.append("new CXGoto(");
                                            paramsBuffer.append(item.getType() == 0);
                                            paramsBuffer.append(",");
                                            paramsBuffer.append(item.getCount() - 1);
                                            paramsBuffer.append(",");
                                            int limit = item.getLimit();
                                            if (limit == 0) {
                                                limit = -1;
                                            }
                                            paramsBuffer.append(limit);
                                            paramsBuffer.append(")");
                                            break;
                                        case 4:
                                            Action action = item.getExtra();
                                            // The action renders its own script from the project,
                                            // the elements and the element's code2 reference. Type
                                            // 6 actions also get a mail script written into the
                                            // scripts folder, and a failure there is printed
                                            // without stopping the page.
                                            paramsBuffer.append(action.toScript(project,
                                                    elements,
                                                    elements.get(i3).getRef(code2)));
                                            if (action.type == 6) {
                                                try {
                                                    Globals.menus.writePhpMail(project, elements.get(i3),
                                                            elements, action, scriptsDir);
                                                } catch (IOException exc) {
                                                    exc.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 5:
                                            paramsBuffer.append("new CXVis('");
                                            target = item.getReference();
                                            if (target.isEmpty()) {
                                                target = elements.get(i3).getRef(code1);
                                            }
                                            paramsBuffer.append(target.toString());
                                            paramsBuffer.append("',");
                                            paramsBuffer.append(item.getMode());
                                            paramsBuffer.append(")");
                                            break;
                                        case 6:
                                            // Unlike the transform, this entry records the
                                            // element's own bounds, not bounds stored in the item.
                                            paramsBuffer.append("new CXStartPos('");
                                            target = item.getReference();
                                            if (target.isEmpty()) {
                                                target = elements.get(i3).getRef(code1);
                                            }
                                            paramsBuffer.append(target.toString());
                                            paramsBuffer.append("',");
                                            rectangle = elements.get(i3).getBounds();
                                            paramsBuffer.append(rectangle.x);
                                            paramsBuffer.append(",");
                                            paramsBuffer.append(rectangle.y);
                                            paramsBuffer.append(",");
                                            paramsBuffer.append(rectangle.width);
                                            paramsBuffer.append(",");
                                            paramsBuffer.append(rectangle.height);
                                            paramsBuffer.append(")");
                                            break;
                                    }
                                    paramsBuffer.append(",");
                                }
                                kindsBuffer.append("-1)");
                                paramsBuffer.append("\"\")");
                                cxBuffer.append("cxactions['");
                                cxBuffer.append(elements.get(i3).getRef(code1).toString());
                                cxBuffer.append("_");
                                cxBuffer.append(b);
                                cxBuffer.append("'] = new Array(");
                                cxBuffer.append(kindsBuffer);
                                cxBuffer.append(",");
                                cxBuffer.append(paramsBuffer);
                                cxBuffer.append(",0,false);\r\n");
                            }
                        }
                    }
                }
            }
            // Each text link becomes cxactions['<key>__<i>'] with the single kind 4, which matches
            // the onMousedown names addHotspots builds with the same double underscore and index.
            // Kind 4 is added to actionIds so its script sections are appended.
            if (elements.get(i3).containsKey(code83)) {
                Action[] links = elements.get(i3).getFormat(code83).getAttributes();
                if (links.length > 0) {
                    hasActions = true;
                    Integer integer = new Integer(4);
                    if (!actionIds.contains(integer)) {
                        actionIds.add(integer);
                    }
                    for (int i4 = 0; i4 < links.length; i4++) {
                        cxBuffer.append("cxactions['");
                        cxBuffer.append(elements.get(i3).getRef(code1).toString());
                        cxBuffer.append("__");
                        cxBuffer.append(i4);
                        cxBuffer.append("'] = new Array(new Array(");
                        cxBuffer.append(4);
                        cxBuffer.append(",-1),new Array(");
                        cxBuffer.append(links[i4].toScript(project, elements,
                                elements.get(i3).getRef(code2)));
                        cxBuffer.append(",\"\"),0,false);\r\n");
                    }
                }
            }
        }
        if (hasButtons) {
            scriptBuffer.write(buttonsBuffer.toString());
        }
        if (hasDps) {
            scriptBuffer.write(dpsBuffer.toString());
        }
        if (hasActions) {
            scriptBuffer.write(cxBuffer.toString());
        }
    }

    private void writeScriptEnd() {
        scriptBuffer.write("\r\n-->\r\n</script>\r\n");
    }

    /**
     * Copies one named block from the bundled "js" resource into scriptBuffer. The resource is
     * reopened and read from the start on every call, and lines are copied after an exact "#start
     * <section>" line up to the matching "#end <section>" line, markers excluded. If the start
     * line is absent, nothing is written.
     */
    private void writeScriptSection(String section) throws IOException {
        String startMarker = "#start " + section;
        String endMarker = "#end " + section;
        BufferedReader reader = Globals.imageLoader.openEntryReader("js");
        String line = reader.readLine();
        while (line != null && !line.equals(startMarker)) {
            line = reader.readLine();
        }
        if (line != null) {
            line = reader.readLine();
            while (!line.equals(endMarker)) {
                scriptBuffer.write(line);
                scriptBuffer.write("\r\n");
                line = reader.readLine();
            }
        }
        reader.close();
    }

    /**
     * Rebuilds the element's text grid as HTML: one absolutely positioned div per laid-out region,
     * with nested align divs and styled spans, all gathered into a single contents entry. A grid
     * with at most one cell produces nothing. Regions are computed by computeColumns and relayout
     * after exclusions are set.
     */
    private void addHotspots(PropertyBag element, ElementList3 elements, String style) {
        CellGrid grid = element.getFormat(code83);
        if (grid.cells.size() <= 1) {
            return;
        }
        Globals.keyBindings.computeColumns(grid);
        // Wrap exclusions must be set on the grid before relayout runs, since they change how
        // the text regions are laid out.
        computeExclusions(grid, elements);
        ArrayList list = Globals.keyBindings.relayout(grid, null, true, false, true, true);
        int i = 0;
        // Regions for which isUnobstructed(grid) returns true are removed, and the loop index only
        // advances when nothing is removed so that no region is skipped.
        while (i < list.size()) {
            if (((PaintRegion) list.get(i)).isUnobstructed(grid)) {
                list.remove(i);
            } else {
                i++;
            }
        }
        int size = list.size();
        PaintRegion[] regions = new PaintRegion[size];
        for (int i1 = 0; i1 < size; i1++) {
            regions[i1] = (PaintRegion) list.get(i1);
        }
        // code94, when present, adds extra pixels to every span's line height. Link indexes come
        // from the grid's collected attribute list, so the onMousedown names in the spans line up
        // with positions in that list.
        int lineSpacing = element.containsKey(code94) ? element.getInt(code94) : 0;
        String linkPrefix = " onMousedown=\"startAction('" + element.getRef(code1).toString() + "__";
        String linkSuffix = "')\"";
        ArrayList linkActions = grid.collectAttributes();
        String hyphen = "-";
        StringBuffer buffer = new StringBuffer();
        for (int i2 = 0; i2 < size; i2++) {
            // Every region div in this call gets the same z-index, contents.size(), because
            // contents only grows after the loop finishes.
            buffer.append("\r\n<div style=\"position:absolute; left:");
            buffer.append(regions[i2].bounds.x);
            buffer.append("px; top:");
            buffer.append(regions[i2].bounds.y);
            buffer.append("px; width:");
            buffer.append(regions[i2].bounds.width);
            buffer.append("px; height:");
            buffer.append(regions[i2].bounds.height);
            buffer.append("px; z-index:");
            buffer.append(contents.size());
            buffer.append("; ");
            buffer.append(style);
            buffer.append("\">");
            // The first glyph sets the initial alignment and span style, so each region is
            // expected to hold at least one glyph.
            TextGlyph first = regions[i2].pendingItems.get(0);
            Font font = first.font;
            Color color = first.color;
            boolean underline = first.selected;
            Action action = first.action;
            byte align = first.owner.mode;
            appendAlign(buffer, align);
            appendSpanStart(buffer, font, color, underline, lineSpacing, action, linkActions, linkPrefix, linkSuffix);
            for (int i4 = 0; i4 < regions[i2].pendingItems.size(); i4++) {
                TextGlyph run = regions[i2].pendingItems.get(i4);
                if (i4 > 0) {
                    boolean alignChanged = false;
                    // An alignment change closes the span and the align div, then opens a new
                    // align div. The span is reopened below without a second closing tag, because
                    // it was already closed here.
                    if (run.owner.mode != align) {
                        align = run.owner.mode;
                        buffer.append("</span></div>");
                        appendAlign(buffer, align);
                        alignChanged = true;
                    }
                    // A new span starts when the font, the RGB colour, the underline state (the
                    // conditional is true when run.selected differs from underline) or the link
                    // index differs from the current span.
                    if (alignChanged || !run.font.equals(font) || run.color.getRGB() != color.getRGB() ||
                            (!run.selected ? underline : !underline) ||
                            (linkActions.indexOf(run.action) != linkActions.indexOf(action))) {
                        font = run.font;
                        color = run.color;
                        underline = run.selected;
                        action = run.action;
                        if (!alignChanged) {
                            buffer.append("</span>");
                        }
                        appendSpanStart(buffer, font, color, underline, lineSpacing, action, linkActions, linkPrefix, linkSuffix);
                    }
                }
                // Two newlines in a row put a non-breaking space before the second break, so the
                // empty line keeps its height instead of collapsing.
                if (run.isNewline) {
                    if (i4 > 0 && regions[i2].pendingItems.get(i4 - 1).isNewline) {
                        buffer.append("&nbsp;");
                    }
                    buffer.append("<br>");
                } else if (run.isTab) {
                    writeBlankGif();
                    // A tab becomes a spacer image reaching the next 30px stop. With bounds.x plus
                    // offset equal to 47, 47 % 30 = 17, so the spacer is 13px wide.
                    appendSpacer(buffer, 30 - ((run.bounds.x + run.offset) % 30));
                } else {
                    if (run.text.equals(" ")) {
                        // leading spaces of a line must not collapse
                        boolean leading = true;
                        // Walking backwards, the space counts as leading if every earlier glyph up
                        // to the first one with a smaller column value is also a space.
                        for (int i7 = i4 - 1; i7 >= 0; i7--) {
                            TextGlyph previous = regions[i2].pendingItems.get(i7);
                            if (previous.column < run.column) {
                                break;
                            }
                            if (!previous.text.equals(" ")) {
                                leading = false;
                                break;
                            }
                        }
                        buffer.append(leading ? "&nbsp;" : " ");
                    } else if (htmlEntities.containsKey(run.text)) {
                        buffer.append(htmlEntities.get(run.text).toString());
                    } else {
                        buffer.append(run.text);
                        // A hyphen that does not directly follow a newline and is followed by a
                        // glyph with a larger column value gets a break after it.
                        if (run.text.equals(hyphen) && (i4 <= 0 || !regions[i2].pendingItems.get(i4 - 1).isNewline) && i4 < regions[i2].pendingItems.size() - 1 && regions[i2].pendingItems.get(i4 + 1).column > run.column) {
                            buffer.append("<br>");
                        }
                    }
                    if (i4 < regions[i2].pendingItems.size() - 1) {
                        TextGlyph next = regions[i2].pendingItems.get(i4 + 1);
                        // A break is forced when the next non-blank glyph's column is exactly one
                        // more and the two glyphs' advances together exceed the region width.
                        if (!next.isBlank() && next.column == run.column + 1 && run.advance + next.advance > regions[i2].bounds.width) {
                            buffer.append("<br>");
                        }
                    }
                }
            }
            // Closes the last span, the align div and the region div. Every region adds exactly
            // these three closing tags.
            buffer.append("</span></div></div>");
        }
        contents.add(buffer.toString());
        buffer.setLength(0);
    }

    /**
     * Alignment values 0 to 3 map to left, right, center and justify. Any other value leaves the
     * align attribute empty.
     */
    private void appendAlign(StringBuffer buffer, byte align) {
        buffer.append("<div align=\"");
        switch (align) {
            case 0:
                buffer.append("left");
                break;
            case 1:
                buffer.append("right");
                break;
            case 2:
                buffer.append("center");
                break;
            case 3:
                buffer.append("justify");
                break;
        }
        buffer.append("\">");
    }

    /**
     * Set by appendSpanStart and read by appendSpacer, so each tab spacer takes its height from
     * the span opened most recently.
     */
    private int lineHeight = 0;

    /**
     * Opens a styled span. Its line height is the font's rounded line-metrics height plus
     * extraSpacing, so a 15.2px height with 3 extra pixels gives 18px. When the action has a type,
     * a pointer cursor and an onMousedown that starts "<key>__<index>" are added, using the
     * action's index in actions. action must be non-null.
     */
    private void appendSpanStart(StringBuffer buffer, Font font, Color color, boolean underline, int extraSpacing, Action action, ArrayList actions, String prefix, String suffix) {
        lineHeight = Math.round(AppSettings2.mainWindow.getFontMetrics(font).getLineMetrics("", AppSettings2.mainWindow.getGraphics()).getHeight()) + extraSpacing;
        buffer.append("<span style=\"line-height:");
        buffer.append(lineHeight);
        buffer.append("px; font-family:");
        buffer.append(font.getName());
        buffer.append("; font-size:");
        buffer.append(font.getSize());
        buffer.append("px; font-style:");
        if (font.isItalic()) {
            buffer.append("italic");
        } else {
            buffer.append("normal");
        }
        buffer.append("; font-weight:");
        if (font.isBold()) {
            buffer.append("bold");
        } else {
            buffer.append("normal");
        }
        buffer.append("; color:#");
        buffer.append(toHex(color));
        buffer.append("; text-decoration:");
        if (underline) {
            buffer.append("underline");
        } else {
            buffer.append("none");
        }
        if (action.hasType()) {
            buffer.append("; cursor:pointer; cursor:hand");
        }
        buffer.append(";\"");
        if (action.hasType()) {
            buffer.append(prefix);
            buffer.append(actions.indexOf(action));
            buffer.append(suffix);
        }
        buffer.append(">");
    }

    /**
     * Writes the spacer image into the media folder on the first call only. blankWritten is set
     * even when the write fails, so a failed copy is not retried during this export.
     */
    private void writeBlankGif() {
        if (!blankWritten) {
            try {
                FilterOutputStream stream = new BufferedOutputStream(new FileOutputStream(new File(mediaDir, "t1x1.gif"), false));
                stream.write(HtmlExporter.blankGif);
                stream.close();
            } catch (Exception exc) {
                exc.printStackTrace();
            }
            blankWritten = true;
        }
    }

    /**
     * The spacer's height is 80 percent of the current line height. An 18px line gives round(14.4)
     * = 14px.
     */
    private void appendSpacer(StringBuffer buffer, int width) {
        buffer.append("<img src=\"media/t1x1.gif\" width=\"");
        buffer.append(width);
        buffer.append("\" height=\"");
        buffer.append(Math.round(lineHeight * 0.8));
        buffer.append("px\">");
    }

    /**
     * Computes the areas, in grid coordinates, where lower-ordered wrapping siblings overlap the
     * text columns, and stores them in grid.spans for relayout. The method returns without
     * touching spans when the host's code2 parent is not in the list. An exception is printed and
     * leaves spans unchanged.
     */
    private void computeExclusions(CellGrid grid, ElementList3 elements) {
        try {
            ArrayList list = new ArrayList();
            SlotKey parentKey = grid.host.getRef(code2);
            if (elements.findByAttr(parentKey) == null) {
                return;
            }
            ElementList3 siblings = elements.filterByAttr(parentKey, true);
            // Columns are checked up to the second to last one (length minus 1), so a grid with
            // one column records no exclusions.
            int max = Math.max(0, grid.columns.length - 1);
            Point location = grid.host.getBounds().getLocation();
            for (int i = 0; i < max; i++) {
                for (int i1 = 0; i1 < siblings.size(); i1++) {
                    // A sibling counts when it is not the host, has code23 set to true, and has a
                    // smaller code6 value than the host.
                    if (!siblings.get(i1).equals(grid.host) &&
                            siblings.get(i1).containsKey(code23) &&
                            siblings.get(i1).getBoolean(code23) &&
                            siblings.get(i1).getInt(code6) < grid.host.getInt(code6)) {
                        // The column is moved into page coordinates to intersect with the
                        // sibling's bounds, and the overlap is moved back. The code24 to code27
                        // margins then grow it: code24 extends upward and code25 leftward, while
                        // code26 and code27 add height and width. An overlap at y 20 with height
                        // 40 and a code24 of 5 becomes y 15 with height 45.
                        Rectangle rectangle = new Rectangle(grid.columns[i]);
                        rectangle.x += location.x;
                        rectangle.y += location.y;
                        Rectangle overlap = rectangle.intersection(siblings.get(i1).getBounds());
                        if (!overlap.isEmpty()) {
                            overlap.x -= location.x;
                            overlap.y -= location.y;
                            int top = siblings.get(i1).getInt(code24);
                            if (top > 0) {
                                overlap.y -= top;
                                overlap.height += top;
                            }
                            int left = siblings.get(i1).getInt(code25);
                            if (left > 0) {
                                overlap.x -= left;
                                overlap.width += left;
                            }
                            int bottom = siblings.get(i1).getInt(code26);
                            if (bottom > 0) {
                                overlap.height += bottom;
                            }
                            int right = siblings.get(i1).getInt(code27);
                            if (right > 0) {
                                overlap.width += right;
                            }
                            list.add(overlap);
                        }
                    }
                }
            }
            int size = list.size();
            grid.spans = new Rectangle[size];
            for (int i = 0; i < size; i++) {
                grid.spans[i] = (Rectangle) list.get(i);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Formats a colour as six lowercase hex digits, padding each channel to two, so Color(255, 8,
     * 0) gives "ff0800". Alpha is ignored.
     */
    private String toHex(Color color) {
        String red = Integer.toHexString(color.getRed());
        if (red.length() == 1) {
            red = "0" + red;
        }
        String green = Integer.toHexString(color.getGreen());
        if (green.length() == 1) {
            green = "0" + green;
        }
        String blue = Integer.toHexString(color.getBlue());
        if (blue.length() == 1) {
            blue = "0" + blue;
        }
        return red + green + blue;
    }

    static {
        // Fills the entity table used by addHotspots. Keys are single-character strings covering
        // Latin-1 symbols and letters, typographic punctuation and the four markup characters,
        // each mapped to its named HTML entity. A glyph with more than one character finds no
        // entry and is written as it stands.
        htmlEntities.put("\u00a1", "&iexcl;");
        htmlEntities.put("\u00a2", "&cent;");
        htmlEntities.put("\u00a3", "&pound;");
        htmlEntities.put("\u00a4", "&curren;");
        htmlEntities.put("\u00a5", "&yen;");
        htmlEntities.put("\u00a6", "&brvbar;");
        htmlEntities.put("\u00a7", "&sect;");
        htmlEntities.put("\u00a8", "&uml;");
        htmlEntities.put("\u00a9", "&copy;");
        htmlEntities.put("\u00aa", "&ordf;");
        htmlEntities.put("\u00ab", "&laquo;");
        htmlEntities.put("\u00ac", "&not;");
        htmlEntities.put("\u00ae", "&reg;");
        htmlEntities.put("\u00af", "&macr;");
        htmlEntities.put("\u00b0", "&deg;");
        htmlEntities.put("\u00b1", "&plusmn;");
        htmlEntities.put("\u00b2", "&sup2;");
        htmlEntities.put("\u00b3", "&sup3;");
        htmlEntities.put("\u00b4", "&acute;");
        htmlEntities.put("\u00b5", "&micro;");
        htmlEntities.put("\u00b6", "&para;");
        htmlEntities.put("\u00b7", "&middot;");
        htmlEntities.put("\u00b8", "&cedil;");
        htmlEntities.put("\u00b9", "&sup1;");
        htmlEntities.put("\u00ba", "&ordm;");
        htmlEntities.put("\u00bb", "&raquo;");
        htmlEntities.put("\u00bc", "&frac14;");
        htmlEntities.put("\u00bd", "&frac12;");
        htmlEntities.put("\u00be", "&frac34;");
        htmlEntities.put("\u00bf", "&iquest;");
        htmlEntities.put("\u00c0", "&Agrave;");
        htmlEntities.put("\u00c1", "&Aacute;");
        htmlEntities.put("\u00c2", "&Acirc;");
        htmlEntities.put("\u00c3", "&Atilde;");
        htmlEntities.put("\u00c4", "&Auml;");
        htmlEntities.put("\u00c5", "&Aring;");
        htmlEntities.put("\u00c6", "&AElig;");
        htmlEntities.put("\u00c7", "&Ccedil;");
        htmlEntities.put("\u00c8", "&Egrave;");
        htmlEntities.put("\u00c9", "&Eacute;");
        htmlEntities.put("\u00ca", "&Ecirc;");
        htmlEntities.put("\u00cb", "&Euml;");
        htmlEntities.put("\u00cc", "&Igrave;");
        htmlEntities.put("\u00cd", "&Iacute;");
        htmlEntities.put("\u00ce", "&Icirc;");
        htmlEntities.put("\u00cf", "&Iuml;");
        htmlEntities.put("\u00d0", "&ETH;");
        htmlEntities.put("\u00d1", "&Ntilde;");
        htmlEntities.put("\u00d2", "&Ograve;");
        htmlEntities.put("\u00d3", "&Oacute;");
        htmlEntities.put("\u00d4", "&Ocirc;");
        htmlEntities.put("\u00d5", "&Otilde;");
        htmlEntities.put("\u00d6", "&Ouml;");
        htmlEntities.put("\u00d7", "&times;");
        htmlEntities.put("\u00d8", "&Oslash;");
        htmlEntities.put("\u00d9", "&Ugrave;");
        htmlEntities.put("\u00da", "&Uacute;");
        htmlEntities.put("\u00db", "&Ucirc;");
        htmlEntities.put("\u00dc", "&Uuml;");
        htmlEntities.put("\u00dd", "&Yacute;");
        htmlEntities.put("\u00de", "&THORN;");
        htmlEntities.put("\u00df", "&szlig;");
        htmlEntities.put("\u00e0", "&agrave;");
        htmlEntities.put("\u00e1", "&aacute;");
        htmlEntities.put("\u00e2", "&acirc;");
        htmlEntities.put("\u00e3", "&atilde;");
        htmlEntities.put("\u00e4", "&auml;");
        htmlEntities.put("\u00e5", "&aring;");
        htmlEntities.put("\u00e6", "&aelig;");
        htmlEntities.put("\u00e7", "&ccedil;");
        htmlEntities.put("\u00e8", "&egrave;");
        htmlEntities.put("\u00e9", "&eacute;");
        htmlEntities.put("\u00ea", "&ecirc;");
        htmlEntities.put("\u00eb", "&euml;");
        htmlEntities.put("\u00ec", "&igrave;");
        htmlEntities.put("\u00ed", "&iacute;");
        htmlEntities.put("\u00ee", "&icirc;");
        htmlEntities.put("\u00ef", "&iuml;");
        htmlEntities.put("\u00f0", "&eth;");
        htmlEntities.put("\u00f1", "&ntilde;");
        htmlEntities.put("\u00f2", "&ograve;");
        htmlEntities.put("\u00f3", "&oacute;");
        htmlEntities.put("\u00f4", "&ocirc;");
        htmlEntities.put("\u00f5", "&otilde;");
        htmlEntities.put("\u00f6", "&ouml;");
        htmlEntities.put("\u00f7", "&divide;");
        htmlEntities.put("\u00f8", "&oslash;");
        htmlEntities.put("\u00f9", "&ugrave;");
        htmlEntities.put("\u00fa", "&uacute;");
        htmlEntities.put("\u00fb", "&ucirc;");
        htmlEntities.put("\u00fc", "&uuml;");
        htmlEntities.put("\u00fd", "&yacute;");
        htmlEntities.put("\u00fe", "&thorn;");
        htmlEntities.put("\u00ff", "&yuml;");
        htmlEntities.put("\u0192", "&fnof;");
        htmlEntities.put("\u2022", "&bull;");
        htmlEntities.put("\u2026", "&hellip;");
        htmlEntities.put("\u2122", "&trade;");
        htmlEntities.put("\"", "&quot;");
        htmlEntities.put("&", "&amp;");
        htmlEntities.put("<", "&lt;");
        htmlEntities.put(">", "&gt;");
        htmlEntities.put("\u0152", "&OElig;");
        htmlEntities.put("\u0153", "&oelig;");
        htmlEntities.put("\u0160", "&Scaron;");
        htmlEntities.put("\u0161", "&scaron;");
        htmlEntities.put("\u0178", "&Yuml;");
        htmlEntities.put("\u02c6", "&circ;");
        htmlEntities.put("\u02dc", "&tilde;");
        htmlEntities.put("\u2018", "&lsquo;");
        htmlEntities.put("\u2019", "&rsquo;");
        htmlEntities.put("\u201c", "&ldquo;");
        htmlEntities.put("\u201d", "&rdquo;");
        htmlEntities.put("\u201e", "&bdquo;");
        htmlEntities.put("\u2020", "&dagger;");
        htmlEntities.put("\u2021", "&Dagger;");
        htmlEntities.put("\u2030", "&permil;");
        htmlEntities.put("\u2039", "&lsaquo;");
        htmlEntities.put("\u203a", "&rsaquo;");
        htmlEntities.put("\u20ac", "&euro;");
    }
}
