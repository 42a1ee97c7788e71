/*
 * Builds a browser-viewable site from the project on a background thread: run() writes a
 * gzip-compressed binary data file, per-page helper pages, copied media and two HTML entry pages
 * into the working folder wrk/prev. It then either opens the result for preview or copies it into
 * the chosen output folder. All steps share the folders created at the top of run() and must keep
 * their order: the data file first, then the pages, then the media that page export gathers, then
 * the file tree and index pages, and only then the preview or copy. Progress goes to the shared
 * event bus throughout, and any exception in the main block ends the export with an error notice.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.GZIPOutputStream;

import javax.swing.JOptionPane;

/**
 * A Thread subclass, so callers start() it and run() does the whole export off the caller's
 * thread; each instance exports one project once with the settings it was built with.
 */
public class SiteExporter extends Thread implements IdConstants {
    private DocumentManager project;
    private File outputDir;
    /**
     * Selects the progress label and icon, and decides whether the finished site is opened at once
     * or copied into outputDir.
     */
    private boolean preview;
    /**
     * Written first into pub.dat, and matched against each page's code1 reference to pick the page
     * whose width and height size the outer frame in index.html.
     */
    private int pageId;
    /**
     * May be null; when set, a successful non-preview export reports onProgress(0) to it instead
     * of asking the user through a dialog.
     */
    private ProgressListener listener;

    /**
     * Only stores its arguments; nothing is read or written until run() executes.
     */
    public SiteExporter(DocumentManager project, File outputDir, boolean preview, int pageId, ProgressListener listener) {
        this.project = project;
        this.outputDir = outputDir;
        this.preview = preview;
        this.pageId = pageId;
        this.listener = listener;
    }

    public void run() {
        AppSettings2.eventBus.startProgress(project.getTitle(),
                StateLabels.labels[preview ? 14 : 13], preview ? "preview.gif" : "create.gif", false);

        java.io.File indexFile = null;
        // The staging folder is relative to the working directory, so every export writes to the
        // same wrk/prev and reuses files left there by earlier runs.
        java.io.File prevDir = new java.io.File("wrk", "prev");

        if (!prevDir.exists()) {
            prevDir.mkdirs();
        }

        java.io.File mediaDir = new java.io.File(prevDir, "media");
        if (!mediaDir.exists()) {
            mediaDir.mkdirs();
        }

        java.io.File scriptsDir = new java.io.File(prevDir, "scripts");
        if (!scriptsDir.exists()) {
            scriptsDir.mkdirs();
        }

        java.io.File pagesDir = new java.io.File(prevDir, "pages");
        if (!pagesDir.exists()) {
            pagesDir.mkdirs();
        }

        // Created under outputDir even in preview mode, because exportTree always writes there.
        java.io.File filesDir = new java.io.File(outputDir, "files");

        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }

        try {
            if (project.getCurrentPageObject() != null) {
                // The open page is handed to releasePage before any page data is read for export.
                Globals.tableModels.releasePage(project.getCurrentPageObject(), project, false);
            }

            AppSettings2.eventBus.setProgress(1);

            ArrayList pages = new ArrayList();
            // Grows to the largest width and height over all pages; it sizes the applet in
            // app.html and the layer fallback in index.html.
            Dimension size = new Dimension(0, 0);
            PropertyBag index = null;
            // compressed project data read by the applet
            java.io.File pubFile = new java.io.File(prevDir, "pub.dat");
            // pub.dat layout, in order: pageId, page count with an int id and a UTF file name per
            // page, item count with two ints, a name and a visibility flag per item, file count
            // with a long id and a UTF string per file, then template count with per-template
            // layer, optional bounds and page data. The reader must consume fields in exactly this
            // order.
            DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(pubFile, false)));
            out.writeInt(pageId);

            PageTree[] events = project.getAllPages();
            int x = events.length;
            out.writeInt(x);

            for (int i = 0; i < x; i++) {
                PropertyBag e2 = events[i].getProject().settings;
                // code7 is used as the width and code8 as the height, both here and in
                // writeSizeHtml, whatever the local names suggest.
                int h = e2.getInt(IdConstants.code7);
                int w = e2.getInt(IdConstants.code8);

                if (size.width < h) size.width = h;
                if (size.height < w) size.height = w;

                // If several pages carry the same id the last one wins; if none matches, index
                // stays null.
                if (e2.getRef(IdConstants.code1).id == pageId) index = e2;

                out.writeInt(e2.getRef(IdConstants.code1).id);
                out.writeUTF(events[i].getDatFileName());

                // Only pages whose dirty flag is clear are queued for HTML export below, and each
                // exported page has its flag set afterwards.
                if (!events[i].isDirty()) pages.add(events[i]);
            }

            Hashtable items = project.getItemCache();
            out.writeInt(items.size());
            Enumeration enumeration = items.keys();

            while (enumeration.hasMoreElements()) {
                Object key = enumeration.nextElement();
                SavedBounds sb = (SavedBounds) items.get(key);
                // The cache key string is parsed into its two int parts, the same parsing
                // writeIndexes repeats to name the overlay frames.
                SlotKey att = new SlotKey((String) key);
                out.writeInt(att.first);
                out.writeInt(att.id);
                out.writeUTF(sb.name);
                out.writeBoolean(sb.visible);
            }

            AppSettings2.eventBus.setProgress(2);

            Hashtable files = project.getFileTable();
            out.writeInt(files.size());
            enumeration = files.keys();

            while (enumeration.hasMoreElements()) {
                Long id = (Long) enumeration.nextElement();
                out.writeLong(id.longValue());
                out.writeUTF(files.get(id).toString());
            }

            Document2[] textImages = project.getTemplates();
            x = textImages.length;
            // Templates spread progress over 2 to 10; with 4 templates z is 2.0, so the steps
            // report 2, 4, 6, 8. With no templates z is infinite but the loop body never runs.
            double z = 8.0 / (double) x;
            out.writeInt(x);

            for (int i = 0; i < x; i++) {
                out.writeShort(textImages[i].getLayer());
                Rectangle r = textImages[i].getBounds();

                // A boolean flag precedes the bounds so the reader knows whether four 16-bit
                // shorts follow; without valid bounds only the flag is written.
                if (textImages[i].hasValidBounds()) {
                    out.writeBoolean(true);
                    out.writeShort(r.x);
                    out.writeShort(r.y);
                    out.writeShort(r.width);
                    out.writeShort(r.height);
                } else {
                    out.writeBoolean(false);
                }

                // Per-template page data is appended to the same compressed stream, and scriptsDir
                // is passed so any side files land with the other scripts.
                Globals.menus.writePages(out, textImages[i].getRootNode(), project, null, scriptsDir);

                AppSettings2.eventBus.setProgress((int) Math.round(2 + (double) i * z));
            }

            // Closing finishes the gzip trailer; the data file is not complete until this runs.
            out.close();

            AppSettings2.eventBus.setProgress(10);

            // Pages come before the media: writing a page copies its media into wrk, writes its
            // text images there and registers the links the media step copies.
            String title = project.getPageCounter().title;
            x = pages.size();
            // Page export reports 20 up to just under 100; with 4 pages z is 20.0, giving 20, 40,
            // 60, 80.
            z = 80.0 / (double) x;

            for (int i = 0; i < x; i++) {
                PageTree event = (PageTree) pages.get(i);
                StringBuffer playerCode = new StringBuffer();
                // exportPage fills playerCode, which is then embedded in the page's size page, so
                // both must use the same buffer.
                Globals.menus.exportPage(event, pagesDir, scriptsDir, project, playerCode);
                PropertyBag e = event.getProject().settings;
                // One size page per exported page, named by the page's code1 id, such as
                // 7_size.html for id 7.
                writeSizeHtml(e, new java.io.File(scriptsDir, e.getRef(IdConstants.code1).id + "_size.html"), playerCode, title);
                AppSettings2.eventBus.setProgress((int) Math.round(20 + (double) i * z));
                event.setDirty(true);
            }

            ArrayList names = new ArrayList();
            // Media to publish is gathered from two sources: text image files already present in
            // wrk, and every link target the project reports. The names list removes duplicates.
            java.io.File[] list = new java.io.File("wrk").listFiles();

            for (int i = 0; i < list.length; i++) {
                String name = list[i].getName();

                if (name.endsWith(".txtimg.jpg") && !names.contains(name)) {
                    names.add(name);
                }
            }

            String[] links = project.allLinkTargets();

            for (int i = 0; i < links.length; i++) {
                if (!names.contains(links[i])) names.add(links[i]);
            }

            x = names.size();
            z = 10.0 / (double) x;

            for (int i = 0; i < x; i++) {
                String name = (String) names.get(i);
                // Names are resolved relative to wrk, so a link target that does not exist there
                // is skipped without error.
                java.io.File s = new java.io.File("wrk", name);
                java.io.File d = new java.io.File(mediaDir, name);

                if (s.exists()) {
                    // Copies only when the staged copy is missing or differs in timestamp or
                    // length; setting the timestamp afterwards lets the next export skip unchanged
                    // files.
                    if (!d.exists() || d.lastModified() != s.lastModified() || d.length() != s.length()) {
                        byte[] b = Globals.tableModels.readFile(s);
                        BufferedOutputStream outs = new BufferedOutputStream(new FileOutputStream(d, false));
                        outs.write(b, 0, b.length);
                        outs.close();
                        AppSettings2.eventBus.setProgress((int) Math.round(10 + (double) i * z));
                        d.setLastModified(s.lastModified());
                    }
                }
            }

            AppSettings2.eventBus.setProgress(20);

            // Writes the project's file tree into outputDir/files.
            Globals.menus.exportTree(filesDir, project);

            AppSettings2.eventBus.setProgress(100);

            // index.html, app.html and the overlay helper pages are always written into the
            // staging folder; a real export copies them out later.
            writeIndexes(project, items, prevDir, scriptsDir, index, size);

            if (preview) indexFile = new java.io.File(prevDir, "index.html");
            else indexFile = new java.io.File(outputDir, "index.html");

        } catch (Exception e) {
            // Any failure in the steps above leaves indexFile null, which the code below treats as
            // a failed export.
            indexFile = null;
            e.printStackTrace();
        }

        // Requests garbage collection after export and before the result is shown.
        System.gc();

        if (preview) {
            AppSettings2.eventBus.hideProgress();
            if (indexFile != null) {
                // Browser setting "0" shows the project in the built-in preview frame, "1" opens
                // the index file in the system browser, and any other value is taken as a command
                // to which the file URL is appended.
                if (Globals.settings.browser.equals("0")) {
                    PreviewFrame.getInstance().showDocument(project);
                } else if (Globals.settings.browser.equals("1")) {
                    SystemLauncher.openBrowser(indexFile.getAbsolutePath());
                } else {
                    try {
                        // Spaces are turned into %20 so the URL stays one argument when appended
                        // to the command line.
                        String path = indexFile.toURL().toExternalForm().replaceAll(" ", "%20");
                        SystemLauncher.execCommand(Globals.settings.browser + " " + path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else DemoNotice.showFileAccessError(prevDir, AppSettings2.eventBus);
        } else {
            // Copying is skipped when the output folder is the staging folder itself, since the
            // files are already in place.
            if (indexFile != null && !outputDir.equals(prevDir)) {
                if (!outputDir.exists()) outputDir.mkdirs();

                // copyDirectory copies only plain files, so the top level (pub.dat and the HTML
                // pages) is copied here and each subfolder is copied separately below.
                copyDirectory(prevDir, outputDir);

                java.io.File mediaDir1 = new java.io.File(outputDir, "media");
                if (!mediaDir1.exists()) mediaDir1.mkdirs();

                copyDirectory(mediaDir, mediaDir1);

                java.io.File scriptDir1 = new java.io.File(outputDir, "scripts");
                if (!scriptDir1.exists()) scriptDir1.mkdirs();

                copyDirectory(scriptsDir, scriptDir1);

                java.io.File pageDir1 = new java.io.File(outputDir, "pages");
                if (!pageDir1.exists()) pageDir1.mkdirs();

                copyDirectory(pagesDir, pageDir1);

            }

            // A failed export shows an error and reports nothing. Otherwise, with a listener
            // present, the result goes to the listener and no dialog is shown.
            if (indexFile == null) {
                DemoNotice.showFileAccessError(outputDir, AppSettings2.eventBus);
            } else if (listener != null) {
                listener.onProgress(0);
            } else {
                String ok = Strings2.values[10];
                String no = Strings2.values[11];
                Object[] options = {ok, no};
                int option = JOptionPane.showOptionDialog(AppSettings2.eventBus, DemoNotice.messages[14],
                        DemoNotice.titles[14], JOptionPane.YES_NO_OPTION,
                        JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);

                // Index 1 is the second of the two buttons; only that choice opens the exported
                // site, using the same browser rules as preview.
                if (option == 1) {
                    if (Globals.settings.browser.equals("0")) {
                        PreviewFrame.getInstance().showDocument(project);
                    } else if (Globals.settings.browser.equals("1")) {
                        SystemLauncher.openBrowser(indexFile.getAbsolutePath());
                    } else {
                        try {
                            String path = indexFile.toURL().toExternalForm().replaceAll(" ", "%20");
                            SystemLauncher.execCommand(Globals.settings.browser + " " + path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            AppSettings2.dialogs.repaint();
            AppSettings2.eventBus.hideProgress();
        }
    }

    /**
     * Copies only the files directly inside source, never subfolders, keeping their names; each
     * copy goes through copyFile's up-to-date check.
     */
    private void copyDirectory(java.io.File source, java.io.File destination) {
        java.io.File[] list = source.listFiles();

        for (int i = 0; i < list.length; i++) {
            if (!list[i].isDirectory()) {
                copyFile(list[i], new java.io.File(destination, list[i].getName()));
            }
        }
    }

    /**
     * Matching timestamp and length count as already copied, the same test the media step uses, so
     * repeat exports rewrite only changed files. Errors are printed and swallowed, so one failed
     * file does not stop the rest of the copy.
     */
    private void copyFile(java.io.File source, java.io.File destination) {
        try {
            if (destination.exists() && source.lastModified() == destination.lastModified()
                    && source.length() == destination.length()) {
                return;
            }
            FileInputStream in = new FileInputStream(source);
            FileOutputStream out = new FileOutputStream(destination, false);
            // The whole file is read into one buffer sized from its length, so each file is held
            // in memory while it is copied.
            int n = (int) source.length();
            byte[] b = new byte[n];
            in.read(b, 0, n);
            out.write(b, 0, n);
            in.close();
            out.close();
            // Copying the source timestamp is what makes the up-to-date check above succeed next
            // time.
            destination.setLastModified(source.lastModified());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes index.html, the outer page holding a frame for app.html, and app.html itself with the
     * applet and one hidden overlay frame per cached item. For each item it also writes an open_
     * and a close_ helper page into scriptsDir. It runs after pub.dat is written and uses the max
     * size and the selected page collected in run().
     */
    private void writeIndexes(DocumentManager project, Hashtable items, java.io.File prevDir, java.io.File scriptsDir, PropertyBag index, Dimension size) throws IOException {
        java.io.File indexFile = new java.io.File(prevDir, "index.html");
        java.io.File mainFile = new java.io.File(prevDir, "app.html");
        PrintWriter out = new PrintWriter(new FileOutputStream(indexFile, false));
        ProjectSettings settings = project.getPageCounter();

        out.println("<html>");
        out.println();

        out.println("<head>");
        out.println();
        out.println("<title>" + settings.title + "</title>");
        out.println();
        out.println("<meta name=\"generator\" content=\""
                + "Xpage Internet Studio" + " "
                + "5.2"
                + "  (c) 2003-2004 Sample Software Ltd\">");
        // Each text meta tag is written only when its settings field is non-empty; the pairing of
        // fields to meta names is the one coded here.
        if (settings.author.length() > 0) {
            out.println("<meta name=\"author\" content=\"" + settings.author + "\">");
        }
        if (settings.description.length() > 0) {
            out.println("<meta name=\"publisher\" content=\"" + settings.description + "\">");
        }
        if (settings.subject.length() > 0) {
            out.println("<meta name=\"copyright\" content=\"" + settings.subject + "\">");
        }
        if (settings.keywords.length() > 0) {
            out.println("<meta name=\"description\" content=\"" + settings.keywords + "\">");
        }
        if (settings.creator.length() > 0) {
            out.println("<meta name=\"keywords\" content=\"" + settings.creator + "\">");
        }
        out.println("<meta http-equiv=\"content-language\" content=\"" + settings.locale + "\">");
        // Calendar.MONTH counts from zero, hence the +1; HOUR is the 12-hour field, and parts are
        // not zero-padded, so a creation time of 5 March at 9:07 prints as 3-5 and 9:7.
        out.println("<meta name=\"date\" content=\""
                + settings.created.get(Calendar.YEAR) + "-" + (settings.created.get(Calendar.MONTH) + 1) + "-" + settings.created.get(Calendar.DAY_OF_MONTH)
                + "T" + settings.created.get(Calendar.HOUR) + ":" + settings.created.get(Calendar.MINUTE)
                + "+00:00\">\r\n");
        // The refresh tag needs both a delay and a target, so it is written only when both fields
        // are set.
        if (settings.producer.length() > 0 && settings.company.length() > 0) {
            out.println("<meta http-equiv=\"refresh\" content=\""
                    + settings.producer + "; URL=" + settings.company + "\">");
        }
        if (settings.comment.length() > 0) {
            out.println("<meta name=\"revisit-after\" content=\""
                    + settings.comment + " " + settings.copyright + "\">");
        }
        // The robots directive is built from two boolean settings, each choosing between the
        // positive and the negative keyword.
        String indexKey = (settings.showGrid) ? "index" : "noindex";
        String followKey = (settings.snapToGrid) ? "follow" : "nofollow";
        out.println("<meta name=\"robots\" content=\"" + indexKey + "," + followKey + "\">");

        if (settings.autoSave) {
            out.println("<meta http-equiv=\"pragma\" content=\"no-cache\">");
        }

        out.println();

        out.println("<style type=\"text/css\"><!--body{");

        // Each scrollbar colour comes from a separate settings colour through toHexColor.
        out.println("scrollbar-face-color:#" + toHexColor(settings.paperColor) + ";");
        out.println("scrollbar-highlight-color:#" + toHexColor(settings.backgroundColor) + ";");
        out.println("scrollbar-3dlight-color:#" + toHexColor(settings.borderColor) + ";");
        out.println("scrollbar-darkshadow-color:#" + toHexColor(settings.textColor) + ";");
        out.println("scrollbar-shadow-color:#" + toHexColor(settings.selectionColor) + ";");
        out.println("scrollbar-arrow-color:#" + toHexColor(settings.lineColor) + ";");
        out.println("scrollbar-track-color:#" + toHexColor(settings.hoverColor) + ";");
        out.println("}--></style>");

        out.println();

        out.println("</head>");
        out.println();
        out.println("<body bgcolor=\"#"
                + toHexColor(settings.getGridColor()) + "\""
                + " scroll=\"auto\" topmargin=\"0\" leftmargin=\"0\""
                + " marginheight=\"0\" marginwidth=\"0\">");
        out.println();

        out.println("<script type=\"text/javascript\">");
        out.println("if(navigator.appName.substring(0,8)==\"Netscape\" && navigator.appVersion.substring(0,1)==\"4\")");
        out.println("{");
        // A zero-size frame named his is created for every browser, using a layer on Netscape 4
        // and an iframe elsewhere, with a noscript copy when scripting is off.
        out.println("document.write(\"<ilayer name='his' id='his' width='0px' height='0px'>\");");
        out.println("document.write(\"</ilayer>\");");
        out.println("}");
        out.println("else");
        out.println("{");
        out.println("document.write(\"<iframe name='his' id='his' frameborder='0' border='0' width='0px' height='0px'>\");");
        out.println("document.write(\"</iframe>\");");
        out.println("}");
        out.println("</script>");

        out.println("<noscript>");
        out.println("<iframe name=\"his\" id=\"his\" frameborder=\"0\" border=\"0\" width=\"0px\" height=\"0px\">");
        out.println("</iframe>");
        out.println("</noscript>");
        out.println();

        String s = "";

        // page alignment inside the browser window
        switch (settings.indentWidth) {
            case 40: {
                s = "align=\"center\" valign=\"top\"";
                break;
            }
            case 38: {
                s = "align=\"center\" valign=\"middle\"";
                break;
            }
            case 44: {
                s = "align=\"center\" valign=\"bottom\"";
                break;
            }
            case 39: {
                s = "align=\"left\" valign=\"top\"";
                break;
            }
            case 46: {
                s = "align=\"left\" valign=\"middle\"";
                break;
            }
            case 45: {
                s = "align=\"left\" valign=\"bottom\"";
                break;
            }
            case 41: {
                s = "align=\"right\" valign=\"top\"";
                break;
            }
            case 42: {
                s = "align=\"right\" valign=\"middle\"";
                break;
            }
            case 43: {
                s = "align=\"right\" valign=\"bottom\"";
                break;
            }
        }
        out.println("<table width=\"100%\" height=\"100%\" border=\"0\" "
                + "cellspacing=\"0\" cellpadding=\"0\">");
        out.println("<tr>");
        out.println("<td " + s + ">");
        out.println();

        out.println("<script type=\"text/javascript\">");
        out.println("if(navigator.appName.substring(0,8)==\"Netscape\" && navigator.appVersion.substring(0,1)==\"4\")");
        out.println("{");
        out.println("document.write(\"<ilayer name='appframe' id='appframe' src='app.html' "
                + "frameborder='0' border='0' scrolling='no' "
                + "width='" + size.width + "px' height='" + size.height + "px'/></ilayer>\");");
        out.println("}");
        out.println("else");
        out.println("{");
        out.println("document.write(\"<iframe name='appframe' id='appframe' src='app.html' "
                + "frameborder='0' border='0' scrolling='no' "
                + "width='" + index.getInt(IdConstants.code7) + "px' height='" + index.getInt(IdConstants.code8) + "px'/></iframe>\");");
        out.println("}");
        out.println("</script>");
        out.println("<noscript>");
        out.println("<iframe name=\"appframe\" id=\"appframe\" src=\"app.html\" "
                + "frameborder=\"0\" border=\"0\" scrolling=\"no\" "
                + "width=\"" + index.getInt(IdConstants.code7) + "px\" height=\"" + index.getInt(IdConstants.code8) + "px\"/></iframe>");
        out.println("</noscript>");
        out.println();

        out.println("</td>");
        out.println("</tr>");
        out.println("</table>");
        out.println();
        out.println("</body>");
        out.println();
        out.println("</html>");

        out.flush();
        out.close();

        out = new PrintWriter(new FileOutputStream(mainFile, false));

        out.println("<html>");
        out.println();
        out.println("<head>");
        out.println();
        out.println("<title>" + settings.title + "</title>");
        out.println();
        out.println("</head>");
        out.println();
        out.println("<body scroll=\"no\" topmargin=\"0\" leftmargin=\"0\" "
                + "marginheight=\"0\" marginwidth=\"0\" bgcolor=\"#"
                + toHexColor(settings.getGridColor()) + "\">");
        out.println();
        // The applet is sized to the largest page so every page fits, and loads its classes from
        // xengine.jar.
        out.println("<applet name=\"app\" id=\"app\" code=\"Start.class\" width=\""
                + size.width + "\" height=\"" + size.height + "\" archive=\"xengine.jar\">");

        // The TID parameter is either a random number from 0 to 99999 or the stored token,
        // depending on the feature flag.
        String tid = (FeatureFlags.useRandomTid()) ? (int) (100000 * Math.random()) + "" : AppSettings.settings.token;

        out.println("<param name=\"TID\" value=\"" + tid + "\">");
        out.println("<script type=\"text/javascript\">");
        out.println("if(navigator.appName.substring(0,8)==\"Netscape\" && navigator.appVersion.substring(0,1)==\"4\")");
        out.println("document.write('<param name=\"EXTERNAL\" value=\"OFF\">');");
        out.println("</script>");
        out.println("</applet>");
        out.println();

        Enumeration enumeration = items.keys();

        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            SavedBounds sb = (SavedBounds) items.get(key);
            SlotKey att = new SlotKey(key);
            // The overlay name joins the two key parts with an underscore, such as 3_12; the div,
            // its iframe and both helper pages must use this same name for getElementById to find
            // them.
            String mediaName = att.first + "_" + att.id;
            out.println();
            // Each overlay starts hidden at the saved bounds and stacking index and is only
            // revealed by its open_ helper page.
            out.println("<div style=\"position:absolute; "
                    + "top:" + sb.bounds.y + "px; left:" + sb.bounds.x + "px; "
                    + "width:" + sb.bounds.width + "px; height:" + sb.bounds.height + "px; "
                    + "visibility:hidden; z-index:" + sb.index + ";\">");
            out.println("<iframe name=\"" + mediaName + "\" id=\"" + mediaName + "\" frameborder=\"0\" "
                    + "border=\"0\" scroll=\"auto\" src=\"" + sb.name + "\" "
                    + "width=\"" + sb.bounds.width + "px\" height=\"" + sb.bounds.height + "px\">");
            out.println("</iframe>");
            out.println("</div>");
            out.println();

            // helper pages that show or hide the overlay frame
            java.io.File openFile = new java.io.File(scriptsDir, "open_" + mediaName + ".htm");
            PrintWriter out2 = new PrintWriter(new FileOutputStream(openFile, false));
            out2.println("<html>");
            out2.println("<head>");
            out2.println("<script language=\"JavaScript\">");
            out2.println("<!--");
            out2.println("function show()");
            out2.println("{");
            // When loaded, the open page makes the matching overlay visible and then navigates
            // itself to the item's source.
            out2.println("parent.window.document.getElementById(\"" + mediaName + "\").style.visibility = \"visible\";");
            out2.println("location.href = \"" + sb.name + "\";");
            out2.println("}");
            out2.println("//-->");
            out2.println("</script>");
            out2.println("<noscript>You must enable JavaScript in your Browser-Settings</noscript>");
            out2.println("</head>");
            out2.println("<body onload=\"show()\">");
            out2.println("</body>");
            out2.println("</html>");
            out2.close();

            java.io.File closeFile = new java.io.File(scriptsDir, "close_" + mediaName + ".htm");
            PrintWriter out3 = new PrintWriter(new FileOutputStream(closeFile, false));
            out3.println("<html>");
            out3.println("<head>");
            out3.println("<script language=\"JavaScript\">");
            out3.println("<!--");
            out3.println("function hide()");
            out3.println("{");
            out3.println("parent.window.document.getElementById(\"" + mediaName + "\").style.visibility = \"hidden\";");
            // Besides hiding the overlay, the close page asks the applet named app to repaint.
            out3.println("parent.window.document.getElementById(\"app\").repaint();");
            out3.println("}");
            out3.println("//-->");
            out3.println("</script>");
            out3.println("<noscript>You must enable JavaScript in your Browser-Settings</noscript>");
            out3.println("</head>");
            out3.println("<body onload=\"hide()\">");
            out3.println("</body>");
            out3.println("</html>");
            out3.close();
        }

        out.println();
        out.println("</body>");
        out.println();
        out.println("</html>");

        out.flush();
        out.close();
    }

    /**
     * Writes one page's size page: when loaded it resizes the outer appframe to this page's size,
     * then calls showPage on the applet with the page's id, followed by the player markup from
     * page export. The resize and the call are skipped on Netscape 4.
     */
    private void writeSizeHtml(PropertyBag page, java.io.File fileN, StringBuffer playerCode, String title) throws IOException {
        PrintWriter out = new PrintWriter(new FileOutputStream(fileN, false));
        out.println("<html>");
        out.println("<head>");

        out.println("<title>" + title + " - " + page.getString(IdConstants.code3) + "</title>");

        out.println("<script language=\"JavaScript\">");
        out.println("<!--");
        out.println("function show()");
        out.println("{");
        out.println("if(!(navigator.appName.substring(0,8)==\"Netscape\" && navigator.appVersion.substring(0,1)==\"4\"))");
        out.println("{");
        out.println("var v = top.window.document.getElementById(\"appframe\");");
        int height = page.getInt(IdConstants.code8);
        int width = page.getInt(IdConstants.code7);
        // Each dimension is assigned only when it differs, so moving between pages of the same
        // size leaves the frame as it is.
        out.println("if(v.height!=" + height + ") v.height = \"" + height + "px\";");
        out.println("if(v.width!=" + width + ") v.width = \"" + width + "px\";");
        out.println("parent.appframe.window.document.getElementById(\"app\").showPage(" + page.getRef(IdConstants.code1).id + ");");
        out.println("}");
        out.println("}");
        out.println("//-->");
        out.println("</script>");

        out.println("</head>");
        out.println("<body onload=\"show()\">");
        out.println(playerCode.toString());
        out.println("</body>");
        out.println("</html>");
        out.flush();
        out.close();
    }

    /**
     * Each channel becomes two lowercase hex digits, padded with a zero when needed; Color(10,
     * 200, 5) gives 0a, c8 and 05, so the result is 0ac805, with no leading #.
     */
    private String toHexColor(Color color) {
        String red = Integer.toHexString(color.getRed());
        if (red.length() == 1) red = "0" + red;

        String green = Integer.toHexString(color.getGreen());
        if (green.length() == 1) green = "0" + green;

        String blue = Integer.toHexString(color.getBlue());
        if (blue.length() == 1) blue = "0" + blue;

        return red + green + blue;
    }
}
