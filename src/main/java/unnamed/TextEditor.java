/*
 * Implements a multi-line, word-wrapped text box whose text is stored in settings under code85,
 * while lines and lineFlags hold only a wrapped view rebuilt from that string. Each edit splices
 * the stored string at a flat offset from getOffset, then rewrapText rebuilds the lines and puts
 * the caret back by offset. The caret is cursorLine/cursorColumn and the selection anchor is
 * savedLine/savedColumn; paintOverlay orders the two into the selectionStart/End fields and
 * collects selectedText, which the editing and clipboard methods then read. syncScrollBar keeps
 * the scroll bar range and the visible window in step with the caret after each move.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

public class TextEditor extends BaseEditor implements ChangeHandler {
    /**
     * Rebuilt only by paintOverlay, so typeText, cut, copy and isInside see the selection as of
     * the last paint.
     */
    private String selectedText = "";

    private Scrollbar scrollBar;

    private int cursorColumn = 0;
    private int cursorLine = 0;

    private int caretX = 0;
    private int caretY = 0;

    /**
     * Selection anchor line; clearSelection sets it to the caret line, so an empty selection has
     * anchor equal to caret.
     */
    private int savedLine = 0;

    /**
     * Ordered copy of anchor and caret, start never after end, recomputed in paintOverlay.
     */
    private int selectionStartColumn = 0;
    private int selectionStartLine = 0;
    private int selectionEndColumn = 0;
    private int selectionEndLine = 0;

    /**
     * Anchor column paired with savedLine.
     */
    private int savedColumn = 0;

    /**
     * Wrapped display lines; never empty, because addLine runs in the constructor and at the start
     * of every rewrap.
     */
    private Vector lines = new Vector();

    // 1 where the line ends with a line break, 0 where it was wrapped
    private Vector lineFlags = new Vector();

    public TextEditor(PropertyBag propertyBag) {
        super(propertyBag);

        setLayout(null);

        addLine();

        // The scroll bar must exist before onBoundsChanged, since the rewrap it triggers ends in
        // syncScrollBar, which reads it.
        scrollBar = new Scrollbar(1, 0, 0,
                1.0, 1, this, propertyBag);
        add(scrollBar);

        Rectangle bounds = propertyBag.getBounds();
        onBoundsChanged(bounds);
        // onBoundsChanged has replaced bounds.height with the height for the visible line count,
        // and that height is stored under code8.
        propertyBag.putInt(IdConstants.code8, bounds.height);
    }

    /**
     * Only a change of code69 is handled: it recolours grid, the component paintOverlay places as
     * the caret.
     */
    public void notifyChange(Object id) {
        if (id.equals(IdConstants.code69)) {
            grid.setBackground(settings.getColor(IdConstants.code69));
        }
    }

    public void onChanged() {
        syncScrollBar();
    }

    public void refreshState() {
        super.refreshState();
        scrollBar.refresh();
    }

    /**
     * Resets the caret to the start, recomputes the text area bounds2 from padding and font, and
     * rewraps, since line breaks depend on that width.
     */
    public void onBoundsChanged(Rectangle bounds) {
        cursorColumn = 0;
        cursorLine = 0;

        int[] padding = settings.getPadding();

        metrics = getFontMetrics(settings.getFont());

        // Height fits exactly code78 lines plus top and bottom padding and 2 pixels; with padding
        // 5 on every side, a 15-pixel font and 4 lines this gives 5+5+60+2 = 72.
        bounds.height =
                padding[0] +
                padding[2] +
                (metrics.getHeight() * settings.getInt(IdConstants.code78)) + 2;


        // Inner text area inset by padding and a small border, with 16 pixels on the right kept
        // for the scroll bar; in the example above its height is 72-5-5-2 = 60.
        bounds2 = new Rectangle(padding[1] + 2,
                padding[0] + 1,
                bounds.width - padding[1] - padding[3] - 4 - 16,
                bounds.height - padding[0] - padding[2] - 2);

        if (scrollBar != null) {
            scrollBar.setBounds(bounds2.x + bounds2.width + 2,
                    bounds2.y - 1, 16, bounds2.height + 2);
        }

        clearSelection();

        // A forward step of 0 leaves the caret at offset 0, where it was just reset.
        rewrapText(0);
    }

    public void drawContent(Graphics2D g) {
        paintBackground(g);

        paintLabel(g);

        paintOverlay(g);

        paintBorder(g, getWidth(), getHeight());
    }

    /**
     * Width comes from the code7 setting less left and right padding and the 16-pixel scroll bar
     * strip; height stays the component's own.
     */
    public void updateBounds() {
        int[] margins = settings.getPadding();
        int offset = margins[1] + margins[3] + 16;

        bounds.setBounds(margins[1], margins[0],
                settings.getInt(IdConstants.code7) - offset,
                getHeight());
    }

    /**
     * Besides drawing text, this places the caret and recomputes the ordered selection and
     * selectedText, so it has to run before any method that reads them.
     */
    public void paintOverlay(Graphics2D g) {
        int lineHeight = metrics.getMaxAscent() + metrics.getMaxDescent() +
                metrics.getLeading();

        // Caret x is the pixel width of the caret line's text before cursorColumn; y counts rows
        // from the first visible line, which is the scroll bar value.
        caretX = metrics.stringWidth(
                getLine(cursorLine).substring(0, cursorColumn)) + bounds2.x;

        caretY =
                (((cursorLine - scrollBar.getValue()) * lineHeight) + 1) +
                bounds2.y;

        // grid acts as the caret: a 1-pixel-wide bar as tall as one line minus its leading.
        grid.setBounds(caretX, caretY, 1,
                lineHeight - metrics.getLeading() - 1);

        selectionStartColumn = savedColumn;
        selectionStartLine = savedLine;
        selectionEndColumn = cursorColumn;
        selectionEndLine = cursorLine;

        // Anchor and caret are ordered so start precedes end, first by line, then by column when
        // both sit on one line.
        if (selectionStartLine > selectionEndLine) {
            int swapLine = selectionStartLine;
            selectionStartLine = selectionEndLine;
            selectionEndLine = swapLine;

            int swapColumn = selectionStartColumn;
            selectionStartColumn = selectionEndColumn;
            selectionEndColumn = swapColumn;
        }

        if ((selectionStartLine == selectionEndLine) &&
                (selectionStartColumn > selectionEndColumn)) {
            int swapColumn = selectionStartColumn;
            selectionStartColumn = selectionEndColumn;
            selectionEndColumn = swapColumn;
        }

        int line = 0;
        int column = 0;
        int x = 0;
        int y = 0;
        int width = 0;
        selectedText = "";

        // A selection exists only when anchor and caret differ.
        if ((selectionStartColumn != selectionEndColumn) ||
                (selectionStartLine != selectionEndLine)) {
            for (int l = 0; l < lines.size(); l++) {
                for (int c = 0; c < getLine(l).length(); c++) {
                    // A character is selected when its line lies strictly inside the range, or on
                    // a multi-line range it is at or after the start column on the first line or
                    // before the end column on the last line, or on a one-line range it lies in
                    // [start, end).
                    if ((((l > selectionStartLine) &&
                            (l < selectionEndLine)) ||

                            (selectionStartLine != selectionEndLine &&

                            (
                            (l == selectionStartLine &&
                            (c >= selectionStartColumn)) ||

                            (l == selectionEndLine &&
                            (c < selectionEndColumn))
                            )
                            )
                            ||

                            ((selectionStartLine == selectionEndLine) &&
                            (l == selectionStartLine) &&
                            (c >= selectionStartColumn) &&
                            (c < selectionEndColumn)))) {

                        selectedText +=
                                getLine(l).substring(c, c + 1);
                    }
                }

                // A newline is added after each hard-broken line from the start line up to but not
                // including the end line; wrapped breaks add nothing, matching how getOffset
                // counts them.
                if (l >= selectionStartLine) {
                    if (l < selectionEndLine) {
                        if (getLineFlag(l) == 1) {
                            selectedText += "\n";
                        }
                    }
                }
            }
        }

        g.setFont(settings.getFont());

        // At most code78 lines are drawn, fewer when the text has fewer lines.
        int showLines = settings.getInt(IdConstants.code78) > lines.size() ?
            lines.size() : settings.getInt(IdConstants.code78);


        for (int l = scrollBar.getValue(); l < scrollBar.getValue() + showLines; l++) {
            line++;

            // Baseline of the row: the bottom of row line less the font's descent and leading.
            y = (line * lineHeight) -
                    metrics.getMaxDescent() - metrics.getLeading() +
                    bounds2.y;

            // a selected empty line is marked by a short bar
            if ((getLineFlag(l) == 1) && (getLine(l).length() == 0) &&
                    (l >= selectionStartLine) && (l < selectionEndLine)) {
                g.setColor(settings.getColor(IdConstants.code70));

                g.fillRect(bounds2.x, ((line - 1) * metrics.getHeight()) +
                    bounds2.y, 3, lineHeight);

            } else {
                for (int c = 0; c < getLine(l).length(); c++) {

                    String ch = getLine(l).substring(c, c + 1);

                    x = metrics.stringWidth(getLine(l).substring(0, c)) +
                            bounds2.x;

                    if ((((l > selectionStartLine) &&
                            (l < selectionEndLine)) ||

                            (selectionStartLine != selectionEndLine &&

                            (
                            (l == selectionStartLine &&
                            (c >= selectionStartColumn)) ||

                            (l == selectionEndLine &&
                            (c < selectionEndColumn))
                            )
                            )
                            ||

                            ((selectionStartLine == selectionEndLine) &&
                            (l == selectionStartLine) && (c >=
                            selectionStartColumn) &&
                            (c < selectionEndColumn)))) {

                        int left = 0;

                        // The first selected character starts its highlight 1 pixel further right,
                        // leaving the caret column uncovered.
                        if ((selectionStartColumn == c) &&
                                (selectionStartLine == l)) {
                            left = 1;
                        }

                        g.setColor(settings.getColor(IdConstants.code70));

                        g.fillRect(x + left, ((line - 1) * metrics.getHeight()) +
                            bounds2.y, metrics.stringWidth(ch) - left,
                            lineHeight);

                        // Selected characters are drawn in the code71 colour over the code70
                        // highlight; all others use code36.
                        g.setColor(settings.getColor(IdConstants.code71));
                    } else {
                        g.setColor(settings.getColor(IdConstants.code36));
                    }

                    g.drawString(ch, x, y);
                }
            }
        }
    }

    /**
     * Thumb ratio is visible lines over total lines, capped at 1, and the maximum scroll value is
     * total minus visible, at least 0; with 4 visible and 10 lines that is 0.4 and 6.
     */
    private void syncScrollBar() {
        double thumb = (double) settings.getInt(IdConstants.code78) /
                (double) lines.size();

        if (thumb > 1) {
            thumb = 1;
        }

        if (scrollBar.getRatio() != thumb) {
            scrollBar.setRatio(thumb);
        }

        int count = lines.size() - settings.getInt(IdConstants.code78);

        if (count < 0) {
            count = 0;
        }

        if (scrollBar.getMaximum() != count) {
            scrollBar.setMaximum(count);
        }

        // Clamps the value after the maximum shrank, for example when lines were removed.
        if (scrollBar.getValue() > scrollBar.getMaximum()) {
            scrollBar.setValue(scrollBar.getMaximum());
        }

        // the caret follows the scroll bar unless the caret itself was moved
        if (!AppSettings.defaultEnabled) {
            // When scrolling left the caret above the top or below the bottom row, the caret is
            // pushed one line toward the window, its column clamped to the new line, and the
            // selection dropped.
            if (scrollBar.getValue() > cursorLine) {
                cursorLine = cursorLine + 1;
            } else if (scrollBar.getValue() < cursorLine - settings.getInt(IdConstants.code78) + 1) {
                cursorLine = cursorLine - 1;
            }

            if (getLine(cursorLine).length() < cursorColumn) {
                cursorColumn = getLine(cursorLine).length();
            }

            clearSelection();
        } else {
            // Otherwise the window scrolls one line toward the caret, down when the caret is past
            // the last visible row and up when it is above the first.
            if (((cursorLine + 1) > scrollBar.getValue() +
                    settings.getInt(IdConstants.code78))) {

                scrollBar.setValue(scrollBar.getValue() + 1);

            } else if (cursorLine < scrollBar.getValue()) {
                scrollBar.setValue(scrollBar.getValue() - 1);


            }
        }

        scrollBar.validate();
        scrollBar.repaint();

        settings.refresh();
    }

    // wraps the stored text into lines and moves the caret keyForward characters on
    private void rewrapText(int keyForward) {
        try {
            int c = 0;
            int l = 0;
            int d = 0;
            // The caret's flat offset is taken before the lines are cleared, because getOffset
            // reads the old wrapped lines.
            int position = getOffset(cursorColumn, cursorLine);

            String source = settings.getString(IdConstants.code85);
            String buffer = "";
            String delim = "";

            lines.clear();
            lineFlags.clear();
            addLine();

            for (c = 0; c < source.length(); c++) {
                String ch = source.substring(c, c + 1);

                // A newline marks the current line as hard-broken and starts a new one; the
                // newline itself is stored in no line.
                if (ch.equals("\n")) {

                    lineFlags.set(l, new Integer(1));
                    addLine();
                    l++;
                } else {
                    // When the next character would overflow bounds2.width, the line breaks at its
                    // last space if it has one.
                    if (metrics.stringWidth(getLine(l) + ch) > bounds2.width) {
                        int index = (getLine(l) + ch).lastIndexOf(" ");



                        if (index >= 0) {
                            // delim is the text after that space plus the new character, which
                            // moves to the next line.
                            delim = (getLine(l) +
                                    ch).substring(index + 1,
                                    getLine(l).length() + 1);
                            // The space is inside the current line: keep text through the space
                            // and carry the rest down, so 'ab cd' plus 'e' becomes 'ab ' and
                            // 'cde'.
                            if (index < getLine(l).length()) {
                                setLine(l, getLine(l).substring(0, index + 1));

                                addLine();
                                l++;
                                setLine(l, delim);
                            } else {
                                // The space is the new character itself, so the new line starts
                                // with that space.
                                addLine();
                                l++;
                                setLine(l, ch);
                            }
                        } else {
                            // With no space at all, the line breaks mid-word and the new line
                            // starts with the character.
                            addLine();
                            l++;
                            setLine(l, ch);
                        }
                    } else {
                        setLine(l, getLine(l) + ch);
                    }
                }
            }

            // keyForward shifts the old offset: the length of inserted text, or -1 after a
            // backspace.
            position = position + keyForward;

            int offset = 0;

            int line = 0;
            int column = 0;

            // The first line whose span [offset, offset + length] holds the position wins, so at a
            // wrapped break the caret lands at the end of the earlier line.
            for (int i = 0; i < lines.size(); i++) {
                if ((position >= offset) &&
                        (position <= offset + getLine(i).length())) {
                    line = i;
                    break;
                }

                // Hard breaks add 1 to the running offset for their newline; wrapped breaks add 0.
                offset += getLine(i).length() + getLineFlag(i);
            }

            // Set so syncScrollBar moves the window to the caret rather than the caret to the
            // window.
            AppSettings.defaultEnabled = true;

            cursorLine = line;
            cursorColumn = position - offset;

            clearSelection();
            syncScrollBar();
            settings.refresh();
        } catch (StringIndexOutOfBoundsException e) {}
    }

    private void addLine() {
        lines.add("");
        lineFlags.add(new Integer(0));
    }

    private String getLine(int line) {
        return lines.get(line).toString();
    }

    private void setLine(int line, String text) {
        lines.set(line, text);
    }

    private int getLineFlag(int line) {
        return Integer.parseInt(lineFlags.get(line).toString());
    }

    private int getOffset(int column, int line) {
        int offset = 0;
        offset += column;

        for (int c = 0; c < line; c++) {
            offset += getLine(c).length() + getLineFlag(c);
        }
        return offset;
    }

    public void typeText(String key) {
        String content = settings.getString(IdConstants.code85);

        // Trims the key so the total stays within the code76 length: with a limit of 100, 98
        // characters stored and key 'abcd', 2 characters are cut and 'ab' is inserted.
        if ((content + key).length() > settings.getInt(IdConstants.code76)) {
            int excess = (content + key).length() -
                    settings.getInt(IdConstants.code76);
            key = key.substring(0, key.length() - excess);
        }

        // A selection is replaced by the key, and the caret goes to the selection start.
        if (selectedText.length() > 0) {
            // Replaces the text between the selection start and end offsets, both computed on the
            // current wrapped lines.
            settings.put(IdConstants.code85,
                    content.substring(0, getOffset(selectionStartColumn,
                    selectionStartLine)) + key +
                    content.substring(getOffset(selectionEndColumn,
                    selectionEndLine),
                    content.length()));

            // When the caret lies after the anchor it moves back to the anchor, so the rewrap
            // below steps it forward by the key length to just after the inserted text.
            if (getOffset(cursorColumn, cursorLine) >
                    getOffset(savedColumn, savedLine)) {
                cursorColumn = savedColumn;
                cursorLine = savedLine;
            }

            if (cursorLine > savedLine) {
                cursorLine = savedLine;
            }

        } else {
            // With no selection, the key goes in at the caret's offset.
            int position = getOffset(cursorColumn, cursorLine);

            settings.put(IdConstants.code85, content.substring(0, position) +
                    key + content.substring(position, content.length()));
        }

        clearSelection();

        // The rewrap advances the caret by the inserted length; an empty key leaves it in place.
        rewrapText(key.length());
    }


    public void enter() {
        String content = settings.getString(IdConstants.code85);
        String key = "\n";

        // The newline goes in only if it fits within the code76 length; otherwise the call does
        // nothing.
        if ((content + key).length() <= settings.getInt(IdConstants.code76)) {
            if (selectedText.length() > 0) {
                settings.put(IdConstants.code85,
                        content.substring(0, getOffset(selectionStartColumn,
                        selectionStartLine)) + key +
                        content.substring(getOffset(selectionEndColumn,
                        selectionEndLine),
                        content.length()));

                if (getOffset(cursorColumn, cursorLine) >
                        getOffset(savedColumn, savedLine)) {
                    cursorColumn = savedColumn;
                    cursorLine = savedLine;
                }

                if (cursorLine > savedLine) {
                    cursorLine = savedLine;
                }
            } else {
                int position = getOffset(cursorColumn, cursorLine);

                settings.put(IdConstants.code85, content.substring(0, position) +
                        key + content.substring(position, content.length()));
            }

            rewrapText(key.length());
        }
    }



    public void backspace() {
        String content = settings.getString(IdConstants.code85);

        if (selectedText.length() > 0) {
            typeText("");
        } else {

            // Nothing is removed at the very start of the text or when the text is empty.
            if ((content.length() > 0) &&
                    (!(cursorLine == 0 && cursorColumn == 0))) {
                int position = getOffset(cursorColumn, cursorLine);


                // Drops the character before the caret, which may be a newline that joins two
                // lines; the rewrap then steps the caret back one.
                settings.put(IdConstants.code85,
                        content.substring(0, position - 1) +
                        content.substring(position, content.length()));


                rewrapText(-1);

            }
        }
    }



    public void delete() {
        String content = settings.getString(IdConstants.code85);

        if (selectedText.length() > 0) {
            typeText("");
        } else {
            // Nothing is removed when the caret sits at the end of the last line; otherwise the
            // character at the caret goes and the caret keeps its offset.
            if ((content.length() > 0) &&
                    (!(cursorColumn == getLine(cursorLine).length() &&
                    cursorLine == lines.size() - 1))) {
                int position = getOffset(cursorColumn, cursorLine);

                settings.put(IdConstants.code85,
                        content.substring(0, position) +
                        content.substring(position + 1, content.length()));
            }
        }

        // Runs on every branch; rewrapText also collapses the selection.
        rewrapText(0);
    }

    /**
     * Moves the caret to the point without touching the anchor, so dragging extends the selection
     * from it.
     */
    public void dragTo(int screenX, int screenY) {
        int mouseX = screenX - bounds2.x;

        // Row index is the pointer height divided by the height of one line, rounded down to a
        // whole row.
        long mouseY = (long) Math.floor((screenY - bounds2.y) /
                ((double) bounds2.height /
                (double) settings.getInt(IdConstants.code78)));

        // With a 60-pixel area and 4 visible lines each row is 15 pixels, so a point 37 pixels
        // below the top gives row 2, plus the first visible line.
        cursorLine = (int) mouseY +
                scrollBar.getValue();

        if (cursorLine < 0) {
            cursorLine = 0;
        }

        // Below the last line the caret goes to the end of the text.
        if (cursorLine > lines.size() - 1) {
            cursorLine = lines.size() - 1;
            cursorColumn = getLine(cursorLine).length();
        } else {
            int previousWidth = 0;
            int currentWidth = 0;

            // Within the line's width, the character whose span holds x is found and the caret
            // snaps to its nearer edge: with edges at 10 and 18 and x at 13, 3 < 5 picks column c.
            // Past the line's width the caret goes to line end.
            if (mouseX <= metrics.stringWidth(getLine(cursorLine))) {
                cursorColumn = 0;
                for (int c = 0; c < getLine(cursorLine).length(); c++) {
                    previousWidth = metrics.stringWidth(getLine(cursorLine).
                            substring(0, c));

                    currentWidth = metrics.stringWidth(getLine(cursorLine).
                            substring(0, c + 1));

                    if ((previousWidth <= mouseX) &&
                            (currentWidth >= mouseX)) {
                        if ((mouseX - previousWidth) <
                                (currentWidth - mouseX)) {
                            cursorColumn = c;
                        } else {
                            cursorColumn = c + 1;
                        }

                        break;
                    }
                }
            } else {
                cursorColumn = getLine(cursorLine).length();
            }
        }

        syncScrollBar();
        settings.refresh();
    }


    /**
     * Anchor at the start of the first line and caret at the end of the last, which paintOverlay
     * turns into a selection of all text.
     */
    public void selectAll() {
        savedColumn = 0;
        cursorColumn = getLine(lines.size() - 1).length();

        savedLine = 0;
        cursorLine = lines.size() - 1;

        syncScrollBar();
        settings.refresh();
    }

    public void selectToLineStart() {

    }

    public void selectRight() {
        if (cursorColumn >= getLine(cursorLine).length()) {
            if (cursorLine < lines.size() - 1) {
                cursorLine++;
                // After a wrapped break the caret lands at column 1, since the end of the previous
                // line is the same text position.
                cursorColumn = 1 - getLineFlag(cursorLine - 1);
            }
        } else {
            cursorColumn++;
        }

        syncScrollBar();
        settings.refresh();
    }

    public void selectLeft() {
        String content = settings.getString(IdConstants.code85);

        if ((content.length() > 0) && (!((cursorLine <= 0) &&
                (cursorColumn <= 0)))) {
            // Column 1 after a wrapped break is the same text position as the previous line's end,
            // so moving left from it jumps to that end instead of stopping at column 0.
            if ((cursorColumn == 0) || ((cursorLine > 0) &&
                    (cursorColumn == 1) &&
                    (getLineFlag(cursorLine - 1) == 0))) {
                cursorLine--;
                cursorColumn = getLine(cursorLine).length();
            } else {
                cursorColumn--;
            }
        } else {
            // At the start, or with empty text, the caret is pinned to 0,0.
            cursorColumn = 0;
            cursorLine = 0;
        }

        syncScrollBar();
        settings.refresh();
    }


    /**
     * The column is kept but clamped to a shorter line; the wider column is not remembered for
     * later moves.
     */
    public void selectUp() {
        if (cursorLine > 0) {
            cursorLine--;

            if (getLine(cursorLine).length() < cursorColumn) {
                cursorColumn = getLine(cursorLine).length();
            }
            syncScrollBar();
            settings.refresh();
        }
    }

    public void selectDown() {
        if (cursorLine < lines.size() - 1) {
            cursorLine++;

            if (getLine(cursorLine).length() < cursorColumn) {
                cursorColumn = getLine(cursorLine).length();
            }

            syncScrollBar();
            settings.refresh();
        }
    }

    /**
     * A click is a drag followed by collapsing the anchor onto the caret.
     */
    public void clickAt(int x, int y) {
        dragTo(x, y);
        clearSelection();
    }

    /**
     * Plain moves reuse the select variants and then collapse the selection.
     */
    public void moveRight() {
        selectRight();
        clearSelection();
    }

    public void moveLeft() {
        selectLeft();
        clearSelection();
    }

    public void moveUp() {
        selectUp();
        clearSelection();
    }

    public void moveDown() {
        selectDown();
        clearSelection();
    }

    /**
     * Copies the selection, then delete, which with a selection types empty text over it.
     */
    public void cut() {
        if (selectedText.length() > 0) {
            Globals.clipboard.setText(selectedText);
        }

        delete();
    }

    public void copy() {
        if (selectedText.length() > 0) {
            Globals.clipboard.setText(selectedText);
        }
    }

    /**
     * Pasting goes through typeText, so it replaces a selection and is trimmed to the code76
     * length.
     */
    public void paste() {
        String pasteText = Globals.clipboard.getText();

        if (!pasteText.equals("")) {
            typeText(pasteText);
        }
    }

    /**
     * Maps the point to a text offset the same way dragTo does, without moving the caret, and
     * reports whether it falls within the selection, ends included; with no selected text the
     * result is false.
     */
    public boolean isInside(Point point) {
        boolean result = false;

        int mouseX = point.x - bounds2.x;
        int mouseY = point.y - bounds2.y;

        int previousWidth = 0;
        int currentWidth = 0;
        int line = 0;
        int column = 0;

        if (selectedText.length() > 0) {
            long mouseLine = (long) Math.floor(mouseY /
                    ((double) bounds2.height /
                    (double) settings.getInt(IdConstants.code78)));

            line = (int) mouseLine +
                    scrollBar.getValue();

            if (line < 0) {
                line = 0;
            }

            if (line > lines.size() - 1) {
                line = lines.size() - 1;
                column = getLine(line).length();
            } else {
                int previousColumn = 0;
                int currentColumn = 0;

                if (mouseX <= metrics.stringWidth(getLine(line))) {
                    for (int c = 0; c < getLine(line).length(); c++) {
                        previousColumn = metrics.stringWidth(getLine(line).
                                substring(0, c));

                        currentColumn = metrics.stringWidth(getLine(line).
                                substring(0, c + 1));

                        if ((previousColumn <= mouseX) &&
                                (currentColumn >= mouseX)) {
                            if ((mouseX - previousColumn) <
                                    (currentColumn - mouseX)) {
                                column = c;
                            } else {
                                column = c + 1;
                            }

                            break;
                        }
                    }
                } else {
                    column = getLine(line).length();
                }
            }

            int position = getOffset(column, line);

            if ((position >= getOffset(selectionStartColumn,
                    selectionStartLine)) &&
                    (position <= getOffset(selectionEndColumn,
                    selectionEndLine))) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Collapses the anchor onto the caret and sets AppSettings.defaultEnabled so the next
     * syncScrollBar brings the window to the caret.
     */
    public void clearSelection() {
        AppSettings.defaultEnabled = true;

        savedColumn = cursorColumn;
        savedLine = cursorLine;
        repaint();
    }

    public void selectToLineEnd() {

    }

    public void moveToDocEnd() {

    }

    public void tabForward() {
        typeText("");
        typeText("");
        typeText("");
        typeText("");
    }

    public void moveToLineStart() {

    }

    public void moveToLineEnd() {

    }

    public void moveToDocStart() {

    }

    /**
     * Releases the scroll bar created in the constructor after the base class has disposed.
     */
    public void dispose(boolean removeListener) {
        super.dispose(removeListener);

        if (scrollBar != null) {
            scrollBar.release();
        }
    }
}
