/*
 * Describes one link action attached to an element and turns it into a JavaScript new cxLink(...)
 * call. An action starts from the defaults of the no-argument constructor, from one of the
 * page-link constructors, or from a stream in one of three layouts. copy and equals work field by
 * field over the same set of fields. toScript uses the type code to choose which of its seven
 * positional arguments to fill, reading pages, file paths and form elements from the passed
 * document manager and element list. toString builds a readable label from the same type code.
 */
package unnamed;

import java.io.DataInput;
import java.io.IOException;

public class Action implements IdConstants {
    public boolean newWindow;
    /**
     * Type code that selects the branch in toScript and toString: 0 means no action (see hasType),
     * 1 a page found by target, 2 the url and urlTitle pair, 3 the recipient, copy and message
     * fields, 4 to 6 form handling, and 7 a page found by pageId.
     */
    public byte type;
    /**
     * Key of the page root that type 1 links to; toScript matches it against each page's root, and
     * toString looks it up for the label.
     */
    public SlotKey target;
    public String url;
    public String urlTitle;
    public String defaultUrl;
    public String label;
    public String recipient;
    public String cc;
    public String bcc;
    public String subject;
    public String message;
    public String cssClass;
    public String tooltip;
    public String style;
    /**
     * Page identifier used by type 7; the document manager resolves it to a file path.
     */
    public long pageId;
    public boolean visible;

    public Action() {
        newWindow = false;
        type = 0;
        target = new SlotKey(false);
        url = "http://";
        urlTitle = "";
        defaultUrl = "http://";
        label = "";
        recipient = "";
        cc = "";
        bcc = "";
        subject = "";
        message = "";
        visible = true;
        cssClass = "";
        tooltip = "";
        style = "";
        pageId = 0;
    }

    /**
     * Builds a type 1 page link; every other field keeps the no-argument defaults because this()
     * runs first.
     */
    public Action(SlotKey target, boolean newWindow) {
        this();
        this.newWindow = newWindow;
        type = 1;
        this.target = target.copy();
    }

    /**
     * Builds a type 7 link to the page with the given id; toScript sends it as a type 2 link whose
     * window is '_blank'.
     */
    public Action(long pageId, boolean newWindow) {
        this();
        this.newWindow = newWindow;
        type = 7;
        this.pageId = pageId;
    }

    /**
     * Produces new cxLink(type,a1,...,a7): every argument starts as the empty literal '' and only
     * those the current type needs are replaced, so the call always has seven arguments after the
     * type. Type 0 or any unlisted type yields new cxLink(0,'','','','','','','') with its own
     * number in place of 0.
     */
    public String toScript(
            DocumentManager docManager,
            ElementList3 elems,
            SlotKey rootInfo) {
        int sentType = (type == 7 ? 2 : type); // added pages are sent as plain links (type 2)
        StringBuffer script =
                new StringBuffer("new cxLink(" + sentType + ",");
        // positional arguments of cxLink following the type
        String first =
                "''", second = "''", third = "''", fourth = "''", fifth =
                "''", sixth = "''", seventh = "''";
        ElementList3 noShellElems, formControls;
        SlotKey currElem;
        PropertyBag panel;
        String tempX, tempY;

        switch (this.type) {

            case 1:
                // Uses the HTML file name of the first page whose root matches target; if no page
                // matches, the first argument stays ''.
                PageTree[] pageTrees = docManager.getAllPages();
                for (int n = 0; n < pageTrees.length; n++)
                    if (pageTrees[n].getRootInfo().matches(target)) {
                        first =
                                "'" + pageTrees[n].getHtmlFileName(docManager) + "'";
                        break;
                    }
                break;
            case 7:
                // The page's file path is escaped as a string literal, and the window is fixed to
                // _blank regardless of newWindow.
                first = jsString(String.valueOf(docManager.getFilePath(pageId)));
                second = "'_blank'";
                break;
            case 2:
                first = jsString(url);
                second = jsString(urlTitle);
                break;
            case 3:
                first = jsString(recipient);
                second = jsString(cc);
                third = jsString(bcc);
                fourth = jsString(subject);
                // Line breaks become <br> and the text is wrapped in an HTML body before escaping,
                // so Hi followed by a newline and Bye becomes the body Hi<br>Bye, whose angle
                // brackets jsString then writes as \x3C and \x3E.
                fifth =
                        jsString("<html><body>" + message.replaceAll("\n", "<br>")
                                + "</body></html>");
                break;
            case 5:
                first = "'form_" + rootInfo.toString() + "'";
                break;
            case 4:
            case 6:
                first = "'form_" + rootInfo.toString() + "'";
                // Keeps only elements of type 8 or 9 from what filterByAttr returns for the root,
                // in list order; that order fixes each control's position in every array built
                // below.
                noShellElems = elems.filterByAttr(rootInfo, false);
                formControls = new ElementList3(noShellElems.size());
                for (int n = 0; n < noShellElems.size(); n++) {
                    byte t = noShellElems.get(n).getType();
                    if (t == 8 || t == 9)
                        formControls.add(noShellElems.get(n));
                }
                // Builds five parallel arrays with one entry per control. second holds the quoted
                // code1 reference, third the raw code72 value unquoted, and fourth the quoted
                // code73 reference. fifth and sixth hold the code7 and code8 integers of the
                // element that reference finds, or 0 when none is found. With two controls second
                // reads new Array('x','y').
                second = "new Array(";
                third = "new Array(";
                fourth = "new Array(";
                fifth = "new Array(";
                sixth = "new Array(";
                for (int n = 0; n < formControls.size(); n++) {
                    second +=
                            "'" + formControls
                                    .get(n)
                                    .getRef((Object) code1)
                                    .toString() + "'";
                    third += formControls.get(n).getEntry(code72).getValue();
                    currElem = formControls.get(n).getRef((Object) code73);
                    fourth +=
                            "'" + currElem.toString() + "'";
                    panel = elems.findByAttr(currElem);
                    if (panel != null) {
                        // tempX and tempY extend the fifth and sixth arrays and are written back
                        // only after the separator or closing parenthesis is added, so those two
                        // arrays grow in step with the others.
                        tempX = fifth + panel.getInt(code7);
                        tempY = sixth + panel.getInt(code8);
                    } else {
                        tempX = fifth + 0;
                        tempY = sixth + 0;
                    }
                    // Commas go between entries and the closing parenthesis after the last one, so
                    // the loop closes the arrays whenever it runs at least once.
                    if (n < formControls.size() - 1) {
                        second += ",";
                        third += ",";
                        fourth += ",";
                        tempX += ",";
                        tempY += ",";
                    } else {
                        second += ")";
                        third += ")";
                        fourth += ")";
                        tempX += ")";
                        tempY += ")";
                    }

                    fifth = tempX;
                    sixth = tempY;
                }
                // With no controls the loop never ran, so the arrays are still open; each is
                // closed here as new Array().
                if (formControls.size() == 0) {
                    second += ")";
                    third += ")";
                    fourth += ")";
                    fifth += ")";
                    sixth += ")";
                }
                // Only type 6 fills the seventh argument, a script path under scripts/ named after
                // the root key.
                if (this.type == 6)
                    seventh =
                            "'scripts/" + rootInfo.toString() + ".php'";
                break;
        }

        script
                .append(first)
                .append(",")
                .append(second)
                .append(",")
                .append(third)
                .append(",")
                .append(fourth)
                .append(",")
                .append(fifth)
                .append(",")
                .append(sixth)
                .append(",")
                .append(seventh)
                .append(")");
        return script.toString();
    }

    private static String jsString(String s) {
        // The initial capacity covers the text plus the two quotes; escapes only make the buffer
        // grow.
        StringBuffer sb = new StringBuffer(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') sb.append("\\\\");
            else if (c == '\'') sb.append("\\'");
            else if (c == '"') sb.append("\\x22");
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '<') sb.append("\\x3C");
            else if (c == '>') sb.append("\\x3E");
            else if (c == '&') sb.append("\\x26");
            else if (c < 0x20 || c == 0x2028 || c == 0x2029)
                sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * The byte after newWindow is either a layout marker or, in the oldest layout, the type
     * itself. Marker -2 is followed by every field including pageId, and -1 by every field except
     * pageId. Any other value leaves visible, cssClass, tooltip, style and pageId at fixed
     * defaults. The reads in each branch must keep this order because the stream carries no field
     * names.
     */
    public Action(DataInput in) throws IOException {
        newWindow = in.readBoolean();
        byte test = in.readByte();
        if (test == -2) {
            type = in.readByte();
            target = Globals.dialogs.readCoordinates(in);
            url = in.readUTF();
            urlTitle = in.readUTF();
            defaultUrl = in.readUTF();
            label = in.readUTF();
            recipient = in.readUTF();
            cc = in.readUTF();
            bcc = in.readUTF();
            subject = in.readUTF();
            message = in.readUTF();
            visible = in.readBoolean();
            cssClass = in.readUTF();
            tooltip = in.readUTF();
            style = in.readUTF();
            pageId = in.readLong();
        } else if (test == -1) {
            type = in.readByte();
            target = Globals.dialogs.readCoordinates(in);
            url = in.readUTF();
            urlTitle = in.readUTF();
            defaultUrl = in.readUTF();
            label = in.readUTF();
            recipient = in.readUTF();
            cc = in.readUTF();
            bcc = in.readUTF();
            subject = in.readUTF();
            message = in.readUTF();
            visible = in.readBoolean();
            cssClass = in.readUTF();
            tooltip = in.readUTF();
            style = in.readUTF();
            pageId = 0;
        } else {
            type = test;
            target = Globals.dialogs.readCoordinates(in);
            url = in.readUTF();
            urlTitle = in.readUTF();
            defaultUrl = in.readUTF();
            label = in.readUTF();
            recipient = in.readUTF();
            cc = in.readUTF();
            bcc = in.readUTF();
            subject = in.readUTF();
            message = in.readUTF();
            visible = true;
            cssClass = "";
            tooltip = "";
            style = "";
            pageId = 0;
        }
    }

    /**
     * Copies every field that equals compares into a fresh action, taking target through
     * SlotKey.copy instead of sharing the reference.
     */
    public Action copy() {
        Action a = new Action();

        a.newWindow = newWindow;
        a.type = type;
        a.target = target.copy();
        a.url = new String(url);
        a.urlTitle = new String(urlTitle);
        a.defaultUrl = new String(defaultUrl);
        a.label = new String(label);
        a.recipient = new String(recipient);
        a.cc = new String(cc);
        a.bcc = new String(bcc);
        a.subject = new String(subject);
        a.message = new String(message);
        a.visible = visible;
        a.style = new String(style);
        a.cssClass = new String(cssClass);
        a.tooltip = new String(tooltip);
        a.pageId = pageId;

        return a;
    }

    /**
     * The label starts with the primaryStrings entry at the type index, so type must be a valid
     * index there. Types 1, 2, 3 and 7 then append the target's name, the URL with optional title,
     * the recipient, or the page file path; for type 2 with url x and title T the label ends in :
     * x (T).
     */
    public String toString() {

        String text = StringResources2.primaryStrings[type];

        if (type == 2) {
            text += ": " + url;
            if (!urlTitle.equals(""))
                text += " (" + urlTitle + ")";
        } else if (type == 3)
            text +=
                    ": " + recipient;
        else if (type == 1) {
            // A null target, or an item that cannot be found, leaves an empty name after the colon
            // instead of failing.
            PropertyBag pb = (target == null ? null : Session.documents.findItem(target));
            text +=
                    ": " + (pb == null ? "" : pb.getString(code3));
        } else if (type == 7) {
            text += ": " + Session.documents.getFilePath(pageId);
        }

        return text;
    }

    /**
     * Returns true only when all seventeen fields match, comparing target through matches instead
     * of equals; null or any other class returns false.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Action))
            return false;
        Action a = (Action) obj;

        return (a.newWindow == newWindow
                && a.type == type
                && a.target.matches(target)
                && a.url.equals(url)
                && a.urlTitle.equals(urlTitle)
                && a.defaultUrl.equals(defaultUrl)
                && a.label.equals(label)
                && a.recipient.equals(recipient)
                && a.cc.equals(cc)
                && a.bcc.equals(bcc)
                && a.subject.equals(subject)
                && a.message.equals(message)
                && a.visible == visible
                && a.style.equals(style)
                && a.cssClass.equals(cssClass)
                && a.tooltip.equals(tooltip)
                && a.pageId == pageId);
    }

    /**
     * Type 0, the default, marks an action that has not been set.
     */
    public boolean hasType() {
        return type != 0;
    }

    /**
     * Only type 1 counts, so type 7 links to pages chosen by id are not reported as page links.
     */
    public boolean isPageLink() {
        return type == 1;
    }
}
