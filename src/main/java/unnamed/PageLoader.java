/*
 * Loads a gzip-compressed publication index, builds pages of AWT panels from it, and carries out
 * the actions those panels raise. loadData must run first: it fills the page table, the group
 * definitions with their bounds, and the key-to-URL table that openPage, run, showGroup and
 * handleEvent read. openPage records the target page and starts run on a daemon thread. run reads
 * the page file, links elements to the targets they hide, creates a panel for each element,
 * attaches it to its owner and expands group elements through showGroup. handleEvent turns action
 * records into page changes, opened URLs, mailto links and validated form submissions, and it
 * checks AppState.busy so no page change starts before run has set up the new scene.
 */
package unnamed;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

/**
 * As a Runnable, run builds the page that the last openPage call selected; all other methods run
 * on the caller's thread and share the scene and the group arrays with it.
 */
public class PageLoader implements Runnable, IntegerConstants {

    /**
     * Page id that run looks up in pageIds; openPage stores its index argument here, so page
     * indexes and page ids are the same numbers.
     */
    private int pageId = 0;
    /**
     * Components of the page on screen. run replaces it on every successful load, and showGroup
     * adds group components to it, so lookups through findMatch only see components added so far.
     */
    public EntityList scene;

    /**
     * ids, labels, hasFlag and loaded are parallel arrays with one slot per group record in the
     * index, all filled by loadData in the same loop.
     */
    private int[] ids;
    private String[] labels;
    private boolean[] hasFlag;
    private boolean[] loaded;

    /**
     * codes, elements, built and bounds are parallel arrays with one slot per group definition.
     * showGroup finds a slot by its code and builds its components once, marking the slot in
     * built.
     */
    private short[] codes;
    private TextLayoutElement[][] elements;
    private boolean[] built;
    private Rectangle[] bounds;

    /**
     * pageIds and pageNames are parallel: run finds the page file name at the index whose id
     * matches pageId.
     */
    private int[] pageIds;
    private String[] pageNames;
    /**
     * Maps a Long key to a URL string; handleEvent kind 7 opens the URL stored for the record's
     * timestamp.
     */
    private Hashtable pagesByKey;

    /**
     * Selected index before the last openPage call, put back when the page file is missing or
     * loading fails.
     */
    private int previousPage;

    /**
     * Reads pub.dat in a fixed order: a counter, the page table, the group records, the key-to-URL
     * table, then the group definitions. Any exception is printed and swallowed, which leaves
     * every field from the failed section onward null or partly filled.
     */
    public void loadData() {
        try {
            DataInputStream dis = openStream(new URL(AppState.currentTool.getPreviewUrl(), "pub.dat"));
            // The first int of the stream is stored for use elsewhere and not read again here.
            AppState.counter = dis.readInt();

            int nPages = dis.readInt();
            pageIds = new int[nPages];
            pageNames = new String[nPages];

            for (int i = 0; i < nPages; i++) {
                pageIds[i] = dis.readInt();
                pageNames[i] = dis.readUTF();
            }

            int nGroups = dis.readInt();
            ids = new int[nGroups];
            labels = new String[nGroups];
            hasFlag = new boolean[nGroups];
            loaded = new boolean[nGroups];
            for (int i = 0; i < nGroups; i++) {
                ids[i] = dis.readInt();
                int revision = dis.readInt();
                // This string is read and dropped only to keep the stream aligned with the next
                // field.
                dis.readUTF();
                hasFlag[i] = dis.readBoolean();
                // Label is the group id and revision joined by an underscore, for example id 12
                // and revision 3 give "12_3".
                labels[i] = new StringBuffer().append(ids[i]).append("_").append(revision).toString();
                loaded[i] = false;
            }

            int nPageKeys = dis.readInt();
            pagesByKey = new Hashtable(nPageKeys);

            for (int i = 0; i < nPageKeys; i++) {
                // A duplicate key overwrites the earlier URL, so the last entry in the file wins.
                pagesByKey.put(new Long(dis.readLong()), dis.readUTF());
            }

            int n = dis.readInt();
            // codes and bounds are allocated before the loop because readElements scans them, and
            // at that point only the slots read so far hold real values.
            codes = new short[n];
            // The zero-length rows are placeholders; readElements replaces each one with the
            // group's real element array.
            elements = new TextLayoutElement[n][0];
            built = new boolean[n];
            bounds = new Rectangle[n];

            for (int i = 0; i < n; i++) {
                codes[i] = dis.readShort();
                // A boolean flag says whether four shorts follow, read as x, y, width and height;
                // without it the bounds stay null and readElements will not copy them.
                if (dis.readBoolean()) {
                    bounds[i] = new Rectangle(dis.readShort(), dis.readShort(), dis.readShort(), dis.readShort());
                }

                // Passing true keeps each element's VALUE_2 key unchanged. Bounds are copied only
                // from a group already read, including this one, since later code and bounds slots
                // are not set yet.
                elements[i] = readElements(dis, true);
                built[i] = false;
                int count = elements[i].length;
                for (int j = 0; j < count; j++) {
                    // An element with a non-empty VALUE_67 key takes control of the first element
                    // in the same group whose VALUE_1 key equals it. The target is marked changed,
                    // gets this element's VALUE_65 string, starts hidden and becomes this
                    // element's parent.
                    if (elements[i][j].hasProperty(VALUE_67)) {
                        CellKey ek = elements[i][j].getStyle(VALUE_67);
                        if (!ek.isEmpty()) {
                            TextLayoutElement e = findElement(elements[i], ek);
                            if (e != null) {
                                e.changed = true;
                                e.setProperty(VALUE_65, elements[i][j].getString(VALUE_65));
                                e.setVisible(false);
                                elements[i][j].parent = e;
                            }
                        }
                    }
                    // A VALUE_73 key links a target in the same way but copies no text. validate
                    // later shows this target when the element fails and hides it when the element
                    // passes.
                    if (elements[i][j].hasProperty(VALUE_73)) {
                        CellKey ek = elements[i][j].getStyle(VALUE_73);
                        if (!ek.isEmpty()) {
                            TextLayoutElement e = findElement(elements[i], ek);
                            if (e != null) {
                                e.changed = true;
                                e.setVisible(false);
                                elements[i][j].parent = e;
                            }
                        }
                    }
                }
            }
            // The stream is closed only on success; after an exception it is left open.
            dis.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an int count and then that many elements from the stream. A count of zero gives an
     * empty array.
     */
    private TextLayoutElement[] readElements(DataInput input, boolean fromAll)
            throws IOException {
        int n = input.readInt();
        TextLayoutElement[] ret = new TextLayoutElement[n];
        for (int count = 0; count < n; count ++) {
            ret[count] = new TextLayoutElement(input);
            CellKey ownerKind = ret[count].getStyle(VALUE_1);
            // Page files pass false: for each element whose VALUE_2 key type is not 16, that key's
            // extra is set to -1.
            if (!fromAll) {
                CellKey parentKind = ret[count].getStyle(VALUE_2);
                if (parentKind.type != 16) {
                    parentKind.extra = -1;
                }
            }
            if (ownerKind.type == 16) {
                // take the bounds of the matching group
                for (int i = 0; i < codes.length; i++) {
                    // Only the first definition whose code equals the owner's extra and that has
                    // bounds is used. From run this needs codes and bounds from loadData, or the
                    // loop throws.
                    if (codes[i] == ownerKind.extra && bounds[i] != null) {
                        ret[count].setBounds(bounds[i]);
                        break;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * A negative index clears the tool area and loads nothing. Any other index starts a new loader
     * thread on every call, because this method does not check AppState.busy itself.
     */
    public void openPage(final int index) {
        for (int i = 0; i < AppState.pending.size(); i++) {
            final ActionPlayer ap = (ActionPlayer) AppState.pending.elementAt(i);
            // Only pending players whose owner has a negative VALUE_1 extra are stopped; the
            // others keep running across the page change.
            if (ap.owner.getStyle(VALUE_1).extra < 0) {
                ap.stop();
            }
        }
        previousPage = AppState.selectedIndex;
        AppState.selectedIndex = index;
        pageId = index;
        // The loader runs at maximum priority as a daemon, so it does not keep the JVM alive.
        if (index >= 0) {
            Thread t = new Thread(this);
            t.setPriority(Thread.MAX_PRIORITY);
            t.setDaemon(true);
            t.start();
        }
        else {
            // remove child components
            AppState.currentTool.removeAll();
        }
    }

    public void run() {
        // busy stays set until the new scene exists, so handleEvent ignores goto-page records
        // during that time.
        AppState.busy = true;
        AppState.history.removeAllElements();
        ZipInputStream zis = null;
        try {
            // An empty name means pageId matched no entry, which sends control to the else branch
            // that restores the previous index.
            String fileName = "";
            for (int i = 0; i < pageIds.length; i++) {
                if (pageIds[i] == pageId) {
                    fileName = pageNames[i];
                    break;
                }
            }

            if (fileName.length() > 0) {
                // The page file is read from pages/<name> relative to the preview URL, through the
                // same gzip reader as pub.dat.
                TextLayoutElement[] elements = readElements(
                        openStream(new URL(AppState.currentTool.getPreviewUrl(),
                                new StringBuffer().append("pages/").append(fileName).toString())),
                        false);

                // An empty page file builds nothing but keeps the new selected index. Element 0
                // must be the page background: its type has to map to a BackgroundPanel in
                // createComponent, or the cast throws and the catch restores the previous index.
                if ((elements != null) && (elements.length > 0)) {
                    for (int i = 0; i < elements.length; i ++) {
                        // Same control-target linking as loadData, but targets are searched only
                        // among this page's elements.
                        if (elements[i].hasProperty(VALUE_67)) {
                            CellKey ek = elements[i].getStyle(VALUE_67);
                            if (!ek.isEmpty()) {
                                TextLayoutElement e = findElement(elements, ek);
                                if (e != null) {
                                    e.changed = true;
                                    e.setProperty(VALUE_65, elements[i].getString(VALUE_65));
                                    e.setVisible(false);
                                    elements[i].parent = e;
                                }
                            }
                        }
                        if (elements[i].hasProperty(VALUE_73)) {
                            CellKey ek = elements[i].getStyle(VALUE_73);
                            if (!ek.isEmpty()) {
                                TextLayoutElement e = findElement(elements, ek);
                                if (e != null) {
                                    e.changed = true;
                                    e.setVisible(false);
                                    elements[i].parent = e;
                                }
                            }
                        }
                    }

                    // create page background panel
                    BackgroundPanel panel = (BackgroundPanel) createComponent(elements[0]);

                    // Only the studio's preview window follows the page size; the applet has none.
                    if (PreviewFrame.previewShown) PreviewFrame.getInstance()
                            .resizeWithUndo(AppState.selectedIndex,
                                    elements[0].getInt(VALUE_7),
                                    elements[0].getInt(VALUE_8),
                                    AppState.showGrid);

                    // The outgoing scene is handed to a low-priority daemon thread as a Runnable
                    // before the field is replaced, so its run method works apart from the new
                    // page.
                    if (scene != null) {
                        Thread t = new Thread(scene);
                        t.setPriority(Thread.MIN_PRIORITY);
                        t.setDaemon(true);
                        t.start();
                    }

                    scene = new EntityList();
                    scene.add(panel);

                    // Clearing busy here, before the children are attached, lets a goto-page
                    // record start another load while this loop is still running.
                    AppState.history.removeAllElements();
                    AppState.activeItem = null;
                    AppState.busy = false;

                    // Starts at 1 because element 0 is already the background panel. An owner is
                    // found only among components already in the scene, so an element must come
                    // after its owner in the file.
                    for (int i = 1; i < elements.length; i ++) {
                        PaintablePanel c = createComponent(elements[i]);
                        TextLayoutElement pe = scene.findMatch(elements[i]);

                        // An element is attached only when it both produced a component and has an
                        // owner; the else branch only logs.
                        if ((c != null) && (pe != null)) {
                            scene.add(c);
                            PaintablePanel container = pe.component;
                            byte wrapperType = elements[i].getStyle(VALUE_1).type;
                            // wait for the returned thread, if any
                            Thread t = elements[i].controller.fetchThread(0);
                            // join blocks the loader until the controller's thread ends; an
                            // InterruptedException is caught by the outer catch and cancels the
                            // rest of the load.
                            if (t != null) {
                                t.join();
                            }
                            // Types 15 and 14 need a TabStrip or SlideShow owner; in both cases
                            // the component is handed to that owner instead of being added by
                            // addChild.
                            if (wrapperType == 15) {
                                // tab component
                                ((TabStrip) container).addTab((ImagePanel) c, elements[i].getByte(VALUE_64));
                            }
                            else if (wrapperType == 14) {
                                // slideshow page
                                ((SlideShow) container).addPage((BackgroundPanel) c);
                            }
                            else {
                                // The group's stored components are attached to the group panel
                                // before that panel joins its own container.
                                if (wrapperType == 16) {
                                    // add the group's components
                                    showGroup(elements[i].getStyle(VALUE_1).extra, c);
                                }
                                container.addChild(c);
                            }

                            // update bounds
                            elements[i].updateBounds();
                            // Bounds are updated before the style loads; repaint runs only when
                            // loadStyle left effectApplied set.
                            c.loadStyle();
                            if (c.effectApplied) {
                                c.repaint();
                            }
                        }
                        else if (AppSettings.active && elements[i].getStyle(VALUE_1).type != 19) {
                            // Debug output such as "name(key) has no owner", printed only when
                            // AppSettings.active is set and the element's VALUE_1 type is not 19.
                            System.out.println(new StringBuffer()
                                    .append(elements[i].getString(VALUE_3)).append("(")
                                    .append(elements[i].getStyle(VALUE_2)).append(")")
                                    .append(" has no owner")
                                    .toString());
                        }
                    }

                    // The root's bounds are updated last, after every child is attached.
                    elements[0].updateBounds();

                    // The old page stays visible until this swap, which happens only after the
                    // whole scene is built.
                    AppState.currentTool.removeAll();
                    AppState.currentTool.add(panel);

                    elements[0].refresh();

                    // After the page is shown, each element's controller is asked for thread 1;
                    // the return value is dropped.
                    for (int i = 0; i < elements.length; i++) {
                        elements[i].controller.fetchThread(1);
                    }
                }
            }
            else {
                // page not found
                AppState.selectedIndex = previousPage;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            try {
                if (zis != null) {
                    zis.close();
                }
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
            // Any failure while loading falls back to the previously selected index.
            AppState.selectedIndex = previousPage;
        }

        // Runs on every path, including page not found and failure, so the cursor and busy flag
        // are always reset.
        if (AppState.activeDocument != null) {
            AppState.activeDocument.setCursor(AppState.activeDocument.cursor);
        }
        AppState.busy = false;
    }

    /**
     * Linear search that returns the first element whose VALUE_1 key equals the reference, or null
     * if none matches.
     */
    private TextLayoutElement findElement(TextLayoutElement[] elements, CellKey reference) {
        for (int i = 0; i < elements.length; i++) {
            if (elements[i].getStyle(VALUE_1).equals(reference)) {
                return elements[i];
            }
        }
        return null;
    }

    /**
     * Every resource is expected to be gzip-compressed; input without a gzip header makes the
     * GZIPInputStream constructor throw an IOException. Cached responses are allowed.
     */
    private DataInputStream openStream(URL url) throws IOException {
        URLConnection uc = url.openConnection();
        uc.setUseCaches(true);
        GZIPInputStream gis = new GZIPInputStream(uc.getInputStream(), 4096);
        return new DataInputStream(gis);
    }

    private void showGroup(int code, PaintablePanel parent) {
        // attach the components of the group with the given code
        try {
            // count keeps the slot of the first definition with this code. If none matches, it
            // stays -1, built[-1] throws, and the catch prints it without attaching anything.
            int n = codes.length;
            int count = -1;
            for (int i = 0; i < n; i++) {
                if (codes[i] == code) {
                    count = i;
                    break;
                }
            }

            // A group that was shown before reuses the components it stored on its elements
            // instead of creating new ones.
            if (built[count]) {
                // group built already
                for (int i = 0; i < elements[count].length; i++) {
                    // Elements that a control took over are hidden again each time the group is
                    // shown.
                    if (elements[count][i].changed) {
                        elements[count][i].setVisible(false);
                    }
                    byte ownerType = elements[count][i].getStyle(VALUE_2).type;
                    // Only members whose VALUE_2 type is 20 or 16 are re-attached to the new
                    // parent; the others stay in the containers they joined on the first build.
                    if ((ownerType == 20) || (ownerType == 16)) {
                        // attach to the given parent
                        parent.addChild(elements[count][i].component);
                    }
                    // Tab strips have their selection refreshed after being re-attached.
                    if (elements[count][i].getStyle(VALUE_1).type == 7) {
                        // update tabstrip
                        ((TabStrip) elements[count][i].component).refreshSelection();
                    }
                    // Every member goes back into the new scene, so lookups and the next group
                    // build can find it.
                    scene.add(elements[count][i].component);
                }
            }
            else {
                n = elements[count].length;
                for (int i = 0; i < n; i++) {
                    PaintablePanel c = elements[count][i].component;
                    // An element may already carry a component from an earlier build, which is
                    // reused rather than created again.
                    if (c == null) {
                        c = createComponent(elements[count][i]);
                    }

                    if (c != null) {
                        scene.add(c);
                        if (elements[count][i].changed) {
                            c.setVisible(false);
                        }

                        PaintablePanel container = null;
                        byte ownerType = elements[count][i].getStyle(VALUE_2).type;

                        // Owner types 20 and 16 mean the component belongs directly to the group
                        // panel; any other owner is looked up among the scene's components.
                        if ((ownerType == 20) || (ownerType == 16)) {
                            container = parent;
                        }
                        else {
                            // If findMatch returns null, this dereference throws, the catch ends
                            // the build, and built stays false, so the next call starts the build
                            // again.
                            container = scene.findMatch(elements[count][i]).component;
                        }

                        if (container != null) {
                            byte type = elements[count][i].getStyle(VALUE_1).type;
                            if (elements[count][i].changed) {
                                c.setVisible(false);
                            }

                            // wait for the returned thread, if any
                            Thread t = elements[count][i].controller.fetchThread(0);
                            // Joining here means one controller thread is waited on before its
                            // component is attached.
                            if (t != null) {
                                t.join();
                            }

                            // Tab and slideshow members go to their TabStrip or SlideShow owner.
                            // Only plain children have controller thread 1 requested at once,
                            // instead of after the whole page as run does.
                            if (type == 15) {
                                // tab component
                                ((TabStrip) container).addTab((ImagePanel) c, elements[count][i].getByte(VALUE_64));
                            }
                            else if (type == 14) {
                                // slideshow page
                                ((SlideShow) container).addPage((BackgroundPanel) c);
                            }
                            else {
                                container.addChild(c);
                                c.context.controller.fetchThread(1);
                            }

                            // Bounds are set before the style loads, and repaint runs only when
                            // loadStyle applied an effect.
                            elements[count][i].updateBounds();
                            c.loadStyle();
                            if (c.effectApplied) {
                                c.repaint();
                            }
                        }
                    }
                }

                // Marked built only after every member was handled, so the branch above reuses
                // them next time.
                built[count] = true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PaintablePanel createComponent(TextLayoutElement item) {
        PaintablePanel comp = null;
        // Maps the VALUE_1 type to a panel class, for example types 3 and 15 both give an
        // ImagePanel. Any type not listed returns null.
        switch (item.getStyle(VALUE_1).type) {

            case 4:
                // init slide shows
                comp = new SlideShow(item);
                break;

            case 5:
                // init image loading panels
                comp = new ImageLoadingPanel(item);
                break;

            case 3:
            case 15: // tab-connected images
                // init image panels
                comp = new ImagePanel(item);
                break;

            case 7:
                // init tab strips
                comp = new TabStrip(item);
                break;

            case 6:
                // auto-save components
                comp = new AutoSaveView(item);
                break;

            case 0:
            case 1:
            case 14: // slide show page
            case 16: // group
            case 17:
                // init background panels
                comp = new BackgroundPanel(item);
                break;

            case 2:
                // init scrollable containers
                comp = new ScrollableContainer(item);
                break;

            case 8:
                // init text edit fields
                comp = new TextInputField(item);
                break;

            case 9:
                // init multi-line text areas
                comp = new TextEditor2(item);
                break;

            case 10:
            case 11:
                // init combo boxes
                comp = new DropDownList(item);
                break;

            case 12:
                // init exclusive selection icons
                comp = new ExclusiveSelectionIcon(item);
                break;

            case 13:
                // init check boxes
                comp = new CheckBoxPanel(item);
                break;
        }

        // Listeners are installed only on components that were created.
        if (comp != null) {
            comp.context.controller.installListeners();
        }

        return comp;
    }

    /**
     * Loads an image and blocks until the MediaTracker reports it finished or failed. Exceptions
     * are printed, and the result may be null.
     */
    public Image loadImage(String name, PaintablePanel comp, boolean isGlobal) {
        Image img = null;
        try {
            MediaTracker mt;
            URL u = null;

            // A global image uses only the file name of the given path, taken from the media
            // folder under the preview URL; for example "img/logo.gif" becomes media/logo.gif
            // there.
            if (isGlobal) {
                String token = AppState.currentTool.getPreviewUrl().toExternalForm();
                // A slash is inserted only when the preview URL does not already end with one.
                String mediaUrl = new StringBuffer().append(token).append(
                    token.endsWith("/")?"media/":"/media/").toString();
                // load from application-wide media directory
                u = new URL(new StringBuffer().append(mediaUrl)
                        .append(new File(name).getName()).toString());
                img = AppState.currentTool.loadImage(u);
            }
            else {
                if (name.startsWith("http://")) {
                    u = new URL(name);
                }
                else {
                    u = new URL(AppState.currentTool.getPreviewUrl(), name);
                }
                img = comp.getToolkit().getImage(u);
            }

            // The tracker is tied to the given component, so comp must not be null on either
            // branch.
            mt = new MediaTracker(comp);
            mt.addImage(img, 0);
            mt.waitForID(0);
            mt.removeImage(img);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return img;
    }

    public void openUrl(String url) {
        try {
            URL u = null;
            if (url.startsWith("http://")) {
                u = new URL(url);
            }
            else {
                u = new URL(AppState.currentTool.getPreviewUrl(), url);
            }
            AppState.currentTool.openUrl(u);
        }
        catch (Exception e) {
        }
    }

    public void handleEvent(final StreamRecord rd) {
        switch (rd.kind) {

            // Goto-page records are ignored while a page is loading or when the style key is
            // empty.
            case 1:
                // goto page
                if (!AppState.busy) {
                    if (!rd.style.isEmpty()) {
                        final int pageIndex = rd.style.index;
                        // showGrid is set to true before loading; run passes it to the preview
                        // window resize.
                        AppState.showGrid = true;
                        openPage(pageIndex);
                    }
                }
                break;

            case 2:
                // open URL
                openUrl(rd.name);
                break;

            case 3:
                // send e-mail
                StringBuffer params = new StringBuffer("?");
                // Each non-empty field adds "name=value&" to the query without encoding. A blank
                // field adds nothing.
                if (rd.hint.trim().length() > 0) {
                    params.append(new StringBuffer().append("bcc=").append(rd.hint).append("&").toString());
                }
                if (rd.version.trim().length() > 0) {
                    params.append(new StringBuffer().append("subject=").append(rd.version).append("&").toString());
                }
                if (rd.url.trim().length() > 0) {
                    params.append(new StringBuffer().append("cc=").append(rd.url).append("&").toString());
                }
                if (rd.comment.trim().length() > 0) {
                    params.append(new StringBuffer().append("body=").append(rd.comment).append("&").toString());
                }
                // cut trailing & or the lone ?
                params.setLength(params.length() - 1);

                // rd.category is the recipient. For example, only a subject "Hi" gives
                // "?subject=Hi&", which the trim above cuts to "?subject=Hi"; with no fields the
                // lone "?" is cut to an empty string.
                StringBuffer mailUrl = new StringBuffer(new StringBuffer().append("mailto:").append(rd.category).toString());
                if (params.length() > 0) {
                    mailUrl.append(params.toString());
                }
                try {
                    URL u = new URL(mailUrl.toString());
                    AppState.currentTool.openUrl(u);
                }
                catch (MalformedURLException ex) {
                }
                break;

            case 4:
            case 6:
                // open CGI script or application URL
                try {
                    // Starts with "?" so the final setLength can cut either the last "&" or, when
                    // no field adds anything, the "?" itself.
                    StringBuffer link = new StringBuffer("?");
                    // Only elements with the same VALUE_2 owner key as the record's parent form
                    // part of this submission.
                    TextLayoutElement[] elements = scene.getDistinctOwners();
                    int n = elements.length;
                    CellKey ek = rd.parent.getStyle(VALUE_2);
                    Vector v = new Vector();

                    for (int i = 0; i < n; i ++) {
                        CellKey ownerKey = elements[i].getStyle(VALUE_2);
                        if ((ownerKey != null) && ownerKey.equals(ek)) {
                            // If any field in the form fails validation, the whole action stops
                            // and no URL is opened.
                            if (!validate(elements[i])) {
                                return;
                            }
                            switch (elements[i].getStyle(VALUE_1).type) {

                                // Text values are URL-encoded in UTF-8, so a field "a" holding "x
                                // y" adds "a=x+y&".
                                case 8:
                                case 9:
                                    // add form parameter
                                    link.append(new StringBuffer().append(elements[i].getString(VALUE_3)).append("=")
                                            .append(URLEncoder.encode(elements[i].getString(VALUE_85), "UTF-8")).append("&").toString());
                                    break;

                                case 10:
                                case 11:
                                    // add selected combo box items
                                    ChoiceModel cl = elements[i].getChoiceList(VALUE_79);
                                    StringBuffer val = new StringBuffer();
                                    // Selected labels are joined with spaces and not encoded; a
                                    // list with nothing selected adds no parameter.
                                    for (int j = 0; j < cl.labels.length; j++) {
                                        if (cl.selected[j]) {
                                            val.append(cl.labels[j]);
                                            val.append(" ");
                                        }
                                    }

                                    // add form parameter
                                    if (val.length() > 0) {
                                        val.setLength(val.length() - 1);
                                        link.append(new StringBuffer().append(elements[i].getString(VALUE_3)).append("=")
                                                .append(val.toString()).append("&").toString());
                                    }

                                    break;

                                case 12:
                                    // add selected radio button value
                                    String groupUUID = elements[i].getString(VALUE_75);
                                    // Each radio group is added once, with its group id as the
                                    // parameter name. v records the groups already handled.
                                    if (!v.contains(groupUUID)) {
                                        String keyValue = "";

                                        v.addElement(groupUUID);

                                        // lookup group selection
                                        for (int j = 0; j < n; j ++) {
                                            // Takes the VALUE_74 value of the first checked radio
                                            // in the group, or an empty value when none is
                                            // checked.
                                            if ((elements[j].getStyle(VALUE_1).type == 12) &&
                                                    elements[j].getString(VALUE_75).equals(groupUUID)) {
                                                if (elements[j].getBoolean(VALUE_80)) {
                                                    keyValue = elements[j].getString(VALUE_74);
                                                    break;
                                                }
                                            }
                                        }
                                        // add form parameter
                                        link.append(new StringBuffer().append(groupUUID).append("=").append(keyValue).append("&").toString());
                                    }
                                    break;

                                case 13:
                                    // add checkbox property
                                    if (elements[i].getBoolean(VALUE_80)) {
                                        // A checked box sends "On" unless it has its own VALUE_74
                                        // value; an unchecked box sends nothing.
                                        String keyValue = "On";
                                        if (elements[i].hasProperty(VALUE_74)) {
                                            keyValue = elements[i].getString(VALUE_74);
                                        }
                                        // add form parameter
                                        link.append(new StringBuffer().append(elements[i].getString(VALUE_3)).append("=")
                                                .append(keyValue).append("&").toString());
                                    }
                                    break;
                            }
                        }
                    }
                    v.removeAllElements();
                    link.setLength(link.length() - 1);

                    URL u = null;
                    if (rd.kind == 4) {
                        if (rd.description.startsWith("http://")) {
                            u = new URL(new StringBuffer().append(rd.description).append(link.toString()).toString());
                        }
                        else {
                            u = new URL(AppState.currentTool.getPreviewUrl(), new StringBuffer().append(rd.description).append(link.toString()).toString());
                        }
                    }
                    else {
                        u = new URL(new URL(AppState.currentTool.getPreviewUrl(), "scripts/"),
                                new StringBuffer().append(ek.toString()).append(".php").toString());
                    }
                    AppState.currentTool.openUrl(u);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                // commit all
                TextLayoutElement[] elements = scene.getDistinctOwners();
                for (int i = 0; i < elements.length; i ++) {
                    // Commits every element that shares the VALUE_2 owner key of the record's
                    // parent.
                    if (elements[i].getStyle(VALUE_2).equals(rd.parent.getStyle(VALUE_2))) {
                        elements[i].commit();
                    }
                }
                break;

            case 7:
                // look up the URL for the key
                Long keyObject = new Long(rd.timestamp);
                // The record's timestamp is used as the key; an unknown key does nothing.
                if (pagesByKey.containsKey(keyObject)) {
                    openUrl(pagesByKey.get(keyObject).toString());
                }
                break;
        }
    }

    /**
     * Returns false when the item breaks its VALUE_72 rules; items without those rules always
     * pass. Whatever the result, the item's VALUE_73 target is then shown on failure and hidden on
     * success.
     */
    private boolean validate(TextLayoutElement item) {
        boolean ret = true;

        if (item.hasProperty(VALUE_72)) {
            ScriptArrayInfo vf = item.getSpanStyle(VALUE_72);
            switch (item.getStyle(VALUE_1).type) {
                case 8:
                case 9:
                    if (item.getString(VALUE_85).length() == 0) {
                        // An empty text fails only when selected is set. Otherwise no range or
                        // format check runs on it.
                        if (vf.selected) {
                            ret = false;
                        }
                    }
                    else if (vf.type == 1) {
                        try {
                            int iv = Integer.parseInt(item.getString(VALUE_85));
                            // Numeric range: locked enables the minimum in width, and hidden
                            // enables the maximum in height. For example, width 1 and height 10
                            // reject 0 and 11. Non-numeric text always fails.
                            if (vf.locked && vf.hidden) {
                                if ((iv < vf.width) || (iv > vf.height)) {
                                    ret = false;
                                }
                            }
                            else if (vf.locked) {
                                if (iv < vf.width) {
                                    ret = false;
                                }
                            }
                            else if (vf.hidden) {
                                if (iv > vf.height) {
                                    ret = false;
                                }
                            }
                        }
                        catch (NumberFormatException e) {
                            ret = false;
                        }
                    }
                    else if (vf.type == 2) {
                        // length range
                        int al = item.getString(VALUE_85).length();
                        // Length range: readOnly enables the minimum in depth, and expanded enables
                        // the maximum in offset.
                        if (vf.readOnly && vf.expanded) {
                            // For example, with depth 2 and offset 5 both on, "a" and "abcdef"
                            // fail while "abc" passes.
                            if ((al < vf.depth) || (al > vf.offset)) {
                                ret = false;
                            }
                        }
                        else if (vf.readOnly) {
                            if (al < vf.depth) {
                                ret = false;
                            }
                        }
                        else if (vf.expanded) {
                            if (al > vf.offset) {
                                ret = false;
                            }
                        }
                    }
                    else if (vf.type == 3) {
                        // validate as e-mail
                        String a = item.getString(VALUE_85);
                        int at = a.indexOf("@");
                        int dot = a.indexOf(".");
                        if ((at == -1) || (at == 0) || (at == (a.length() - 1)) || (a.charAt(at - 1) == '.') ||
                                (a.charAt(at + 1) == '.') || (dot == -1) || (a.charAt(a.length() - 1) == '.') || (a.charAt(0) == '.') ||
                                (a.indexOf(" ", 0) != -1)) {
                            ret = false;
                        }
                    }
                    break;

                case 10:
                case 11:
                    // A required drop-down list fails when nothing in it is selected.
                    if (vf.selected) {
                        if (!item.getChoiceList(VALUE_79).hasSelection()) {
                            ret = false;
                        }
                    }
                    break;

                case 12:
                    if (vf.selected) {
                        boolean checked = false;
                        String group = item.getString(VALUE_75);
                        // A required radio button passes only if some radio in the current scene
                        // with the same group value is checked.
                        TextLayoutElement[] elements = scene.getDistinctOwners();
                        int n = elements.length;
                        for (int i = 0; i < n; i++) {
                            if (elements[i].getStyle(VALUE_1).type == 12) {
                                if (elements[i].getString(VALUE_75).equals(group)) {
                                    if (elements[i].getBoolean(VALUE_80)) {
                                        checked = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!checked) {
                            ret = false;
                        }
                    }
                    break;
            }
        }

        if (item.hasProperty(VALUE_73)) {
            CellKey ek = item.getStyle(VALUE_73);
            if (!ek.isEmpty()) {
                TextLayoutElement e = scene.findBy(ek);
                if (e != null) {
                    // The target was hidden during linking in loadData or run, so it only appears
                    // after this item fails validation.
                    e.setVisible(!ret);
                }
            }
        }
        return ret;
    }
}
