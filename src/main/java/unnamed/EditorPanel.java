/*
 * Edits a CellGrid of TextGlyph cells through keyboard and mouse actions. Each action moves the
 * model's caret (currentIndex), its anchor and the half-open selection range [selStart, selEnd).
 * It then calls model.applyChanges with the grid and one of the two layers, so layout and painting
 * catch up. In cursorMode 0 the grid and both layers are hidden, the model is painted directly and
 * style changes reach every cell. In cursorMode 1 they are shown and style changes reach only the
 * selection. Style and model changes arrive through notifyChange, keyed by IdConstants values.
 */
package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

/**
 * Shared editing state lives in the model; this class adjusts the model's indices and asks it to
 * lay out and repaint.
 */
public class EditorPanel extends BaseEditor {
    /**
     * Layer that paints the model's content; it comes from createContentLayer and is the repaint
     * target after edits.
     */
    public PlaceholderDialog textOverlay;
    /**
     * Layer that paints the background, the selection and the border; it is the repaint target
     * after caret-only moves.
     */
    public PlaceholderDialog cursorOverlay;
    /**
     * Holds the grid, so the grid is sized and shown together with the two layers.
     */
    private Container overlayContainer;
    /**
     * Replaced whenever the code83 setting changes; both layers read this field at paint time, so
     * they follow the replacement.
     */
    public CellGrid model;
    public boolean active = true;

    public EditorPanel(PropertyBag bag) {
        super(bag);
        // The layers' paint methods dereference this field, so it is set before they are built.
        model = bag.getFormat(IdConstants.code83);
        textOverlay = createContentLayer();
        cursorOverlay = new PlaceholderDialog() {
            public void paint(Graphics graphics) {
                Graphics2D g2 = (Graphics2D)graphics;
                Globals.renderers.applyHints(g2);
                paintBackground(g2);
                model.paintSelection(g2);
                EditorPanel.renderOverlay(EditorPanel.this, g2, getWidth(), getHeight());
            }
        };
        // Everything starts hidden, which matches cursorMode 0; setMode(1) makes the grid, the
        // layers and the container visible.
        overlayContainer = new Container();
        overlayContainer.add(grid);
        grid.setVisible(false);
        textOverlay.setVisible(false);
        cursorOverlay.setVisible(false);
        overlayContainer.setVisible(false);
        add(overlayContainer);
        add(textOverlay);
        add(cursorOverlay);
    }

    /**
     * Puts a copy of the currently selected cell items into
     * the document model clipboard.
     */
    public void copy() {
        // An empty selection leaves the clipboard untouched, whether selStart equals selEnd or
        // both are -1 after setMode(0). With selStart 2 and selEnd 5, the cells at 2, 3 and 4 go
        // into a three-element array, each one through its own copy() call.
        if (model.selStart < model.selEnd) {
            TextGlyph[] selection = 
                new TextGlyph[model.selEnd - model.selStart];
            int dstIndex = 0;
            for (int i = model.selStart; i < model.selEnd; i++) {
                selection[dstIndex] = model.cells.get(i).copy();
                dstIndex++;
            }
            Globals.listModels.store(selection, model);
        }
    }

    /**
     * Puts a copy of the currently selected cell items into
     * the document model clipboard, then removes them.
     */
    public void cut() {
        // copy must run first, because delete collapses the selection and a later copy would find
        // nothing.
        copy();
        delete();
    }

    /**
     * Inserts items from the clipboard into the configured
     * model.
     */
    public void paste() {
        // An empty clipboard changes nothing, so the selection survives. Otherwise the selection
        // is handled first, which leaves the caret at its start, where insertItems places the
        // pasted items.
        TextGlyph[] items = Globals.listModels.paste(settings);
        if (items.length > 0) {
            deleteSelection();
            model.insertItems(items);
            model.applyChanges(grid, true, true, true, textOverlay);
        }
    }
    
    /**
     * The anchor is the fixed end of the range and currentIndex the moving end, and the range is
     * ordered so that selStart never exceeds selEnd. With anchor 5 and currentIndex 2 the range
     * becomes [2, 5). The old range is repainted before the new one, so cells that have just left
     * the selection are redrawn too.
     */
    private void updateSelection() {
        int origStart = model.selStart;
        int origEnd = model.selEnd;
        if (model.currentIndex < model.anchor) {
            model.selStart = model.currentIndex;
            model.selEnd = model.anchor;
        } else {
            model.selStart = model.anchor;
            model.selEnd = model.currentIndex;
        }
        model.repaintItems(origStart, origEnd, textOverlay);
        model.repaintItems(model.selStart, model.selEnd, textOverlay);
    }

    public void clearSelection() {
        // Collapsing start, end and anchor onto the caret empties the selection, and the next
        // shift-move then extends from the caret.
        model.selStart = model.selEnd = model.anchor = model.currentIndex;
        repaint();
    }

    public void selectAll() {
        // Selects from 0 to lastIndex with the caret at the end; the anchor keeps whatever value
        // it had.
        int last = model.lastIndex();
        model.currentIndex = last;
        model.selStart = 0;
        model.selEnd = last;
        model.applyChanges(grid, false, true, false, cursorOverlay);
        cursorOverlay.repaint();
    }

    public void dragTo(int x, int y) {
        grid.clear();
        // hitTest gives a negative index when the point hits no cell, and then the caret and the
        // selection stay as they were. Otherwise the caret moves to the hit cell and the range is
        // rebuilt from the anchor.
        int index = Globals.keyBindings.hitTest(model, x, y);
        if (index >= 0) {
            model.currentIndex = index;
            model.applyChanges(grid, false, false, true, cursorOverlay);
            updateSelection();
        }
    }
    
    public boolean isInside(Point point) {
        // An empty selection contains nothing. The test is half-open, so a hit on the cell at
        // selEnd counts as outside.
        if (model.selStart == model.selEnd)
            return false;
        int index = Globals.keyBindings.hitTest(model, point.x, point.y);
        return index >= model.selStart && index < model.selEnd;
    }

    public void selectLeft() {
        // In these shift-style moves the caret moves first, and updateSelection then stretches the
        // range between the anchor and the new caret.
        moveCaretLeft();
        updateSelection();
    }

    public void selectDown() {
        moveNextSibling();
        updateSelection();
    }

    public void selectRight() {
        moveCaretRight();
        updateSelection();
    }

    public void selectUp() {
        movePrevSibling();
        updateSelection();
    }

    public void selectToLineEnd() {
        int origStart = model.selStart;
        int origEnd = model.selEnd;
        grid.clear();
        // Only selEnd moves, to the last cell of the caret's row, so selStart keeps its value even
        // when the caret was left of the anchor. The old range is repainted on textOverlay and the
        // new range on cursorOverlay.
        TextGlyph[] siblings = model.itemsInRow(model.cells
                .get(model.currentIndex).row);
        model.selEnd = model.currentIndex = model.cells.indexOf(siblings[siblings.length - 1]);
        model.applyChanges(grid, false, true, false, textOverlay);
        model.repaintItems(origStart, origEnd, textOverlay);
        model.repaintItems(model.selStart, model.selEnd, cursorOverlay);
    }

    public void selectToLineStart() {
        int origStart = model.selStart;
        int origEnd = model.selEnd;
        grid.clear();
        TextGlyph[] siblings = model.itemsInRow(model.cells
                .get(model.currentIndex).row);
        // Mirror of selectToLineEnd: selStart moves to the first cell of the caret's row and
        // selEnd keeps its value.
        model.selStart = model.currentIndex = model.cells.indexOf(siblings[0]);
        model.applyChanges(grid, false, true, false, textOverlay);
        model.repaintItems(origStart, origEnd, textOverlay);
        model.repaintItems(model.selStart, model.selEnd, cursorOverlay);
    }

    public void moveLeft() {
        // Plain moves clear the selection after moving, so the anchor follows the caret.
        grid.clear();
        moveCaretLeft();
        clearSelection();
    }

    public void moveRight() {
        grid.clear();
        moveCaretRight();
        clearSelection();
    }

    public void moveDown() {
        grid.clear();
        moveNextSibling();
        clearSelection();
    }

    public void moveUp() {
        grid.clear();
        movePrevSibling();
        clearSelection();
    }

    private void moveCaretLeft() {
        // The caret is bounded by 0 here and by lastIndex in moveCaretRight. At a bound nothing
        // changes and no relayout happens.
        if (model.currentIndex > 0) {
            grid.clear();
            model.currentIndex--;
            model.applyChanges(grid, false, true, false, cursorOverlay);
        }
    }

    private void moveCaretRight() {
        if (model.currentIndex < model.lastIndex()) {
            grid.clear();
            model.currentIndex++;
            model.applyChanges(grid, false, true, false, cursorOverlay);
        }
    }

    private void movePrevSibling() {
        // When moving up, the caret keeps its slot within its row, clamped to the length of the
        // row above. With the caret in slot 7 of row 3 and four cells in row 2, the slot becomes
        // min(3, 7) = 3, the last cell of row 2. On row 0 nothing changes.
        TextGlyph current = model.cells.get(model.currentIndex);
        int row = current.row;
        if (row > 0) {
            TextGlyph[] siblings = model.itemsInRow(row);
            TextGlyph[] parent = model.itemsInRow(row - 1);
            int curSibSlot = Arrays.asList(siblings).indexOf(current);
            int parSibSlot = parent.length - 1;
            model.currentIndex = model.cells.indexOf(
                    parent[Math.min(parSibSlot, curSibSlot)]);
            model.applyChanges(grid, false, true, false, cursorOverlay);
        }
    }

    private void moveNextSibling() {
        // Uses the same slot logic as movePrevSibling but takes the row below, and moves only
        // while the caret's row is less than rowCount.
        TextGlyph current = model.cells.get(model.currentIndex);
        int row = current.row;
        if (row < model.rowCount()) {
            TextGlyph[] siblings = model.itemsInRow(row);
            TextGlyph[] parent = model.itemsInRow(row + 1);
            int curSibSlot = Arrays.asList(siblings).indexOf(current);
            int parSibSlot = parent.length - 1;
            model.currentIndex = model.cells.indexOf(
                    parent[Math.min(parSibSlot, curSibSlot)]);
            model.applyChanges(grid, false, true, false, cursorOverlay);
        }
    }

    public void moveToDocStart() {
        grid.clear();
        // Document start and end are indices 0 and lastIndex; in both cases the selection then
        // collapses onto the new caret.
        model.currentIndex = 0;
        model.applyChanges(grid, false, true, false, cursorOverlay);
        clearSelection();
    }

    public void moveToDocEnd() {
        grid.clear();
        model.currentIndex = model.lastIndex();
        model.applyChanges(grid, false, true, false, cursorOverlay);
        clearSelection();
    }

    public void moveToLineStart() {
        grid.clear();
        // itemsInRow supplies the row's cells, and the first or last of them is looked up in
        // model.cells to get its index.
        TextGlyph[] siblings = model.itemsInRow(
                model.cells.get(model.currentIndex).row);
        model.currentIndex = model.cells.indexOf(siblings[0]);
        model.applyChanges(grid, false, true, false, cursorOverlay);
        clearSelection();
    }

    public void moveToLineEnd() {
        grid.clear();
        TextGlyph[] siblings = model.itemsInRow(
                model.cells.get(model.currentIndex).row);
        model.currentIndex = model.cells.indexOf(siblings[siblings.length - 1]);
        model.applyChanges(grid, false, true, false, cursorOverlay);
        clearSelection();
    }

    public void clickAt(int x, int y) {
        grid.clear();
        // A miss leaves the caret where it was, but the selection is still cleared.
        int index = Globals.keyBindings.hitTest(model, x, y);
        if (index >= 0) {
            model.currentIndex = index;
            model.applyChanges(grid, false, true, false, cursorOverlay);
        }
        clearSelection();
    }

    public void backspace() {
        // deleteSelection alone handles a non-empty selection. Otherwise the cell before the caret
        // is removed and the caret steps back onto that index; at index 0 nothing happens.
        if (!deleteSelection() && model.currentIndex > 0) {
            grid.clear();
            model.removeItem(model.currentIndex - 1, true);
            model.currentIndex--;
            model.applyChanges(grid, true, true, true, textOverlay);
        }
    }

    public void delete() {
        // Removes the cell at the caret and keeps the caret index, so the following cell moves
        // under the caret. The bound is lastIndex, so the cell at lastIndex is never removed by
        // this path.
        if (!deleteSelection() && model.currentIndex < model.lastIndex()) {
            grid.clear();
            model.removeItem(model.currentIndex, true);
            model.applyChanges(grid, true, true, true, textOverlay);
        }
    }

    public void typeText(String text) {
        // Only the first character of text is used, and an empty string throws
        // StringIndexOutOfBoundsException. The new glyph takes its colour from code36, the
        // settings font and the code35 flag, and the caret then moves past it.
        grid.clear();
        deleteSelection();
        TextGlyph item = new TextGlyph(text.charAt(0),
                settings.getColor(IdConstants.code36).getRGB(),
                settings.getFont(),
                settings.getBoolean(IdConstants.code35));
        Globals.keyBindings.refreshItem(item);
        model.insertItem(item, true);
        model.currentIndex++;
        model.applyChanges(grid, true, true, true, textOverlay);
    }

    public void enter() {
        // Line breaks and tabs go in as ordinary glyphs through typeText.
        typeText("\n");
    }

    public void tabForward() {
        typeText("\t");
    }

    /**
     * Returns true only when a non-empty selection was handled; the caret, anchor and selEnd then
     * collapse onto selStart. An exception is printed and yields false, so backspace and delete go
     * on to their single-cell path.
     */
    private boolean deleteSelection() {
        try {
            if (model.selEnd > model.selStart) {
                model.repaintSelection();
                model.currentIndex = model.anchor = model.selEnd = model.selStart;
                model.applyChanges(grid, false, true, true, textOverlay);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void notifyChange(Object key) {
        // Dispatches on the key that changed. Unknown keys are ignored and a null key throws
        // NullPointerException. A code83 change swaps in the new model without a relayout.
        if (key.equals(IdConstants.code36)) {
            applyColor();
        } else if (key.equals(IdConstants.code31)) {
            applyText();
        } else if (key.equals(IdConstants.code32)) {
            applySize();
        } else if (key.equals(IdConstants.code34)) {
            applyItalic();
        } else if (key.equals(IdConstants.code35)) {
            applyUnderline();
        } else if (key.equals(IdConstants.code33)) {
            applyBold();
        } else if (key.equals(IdConstants.code37)) {
            applyAlignment();
        } else if (key.equals(IdConstants.code38)) {
            applyLevel();
        } else if (key.equals(IdConstants.code83)) {
            model = settings.getFormat(IdConstants.code83);
        }
    }

    private final void applyColor() {
        // cursorMode 0 recolours every cell; in other modes only a non-empty selection is
        // recoloured. Unlike the other style setters, this one calls neither refreshItem nor
        // applyChanges.
        if (cursorMode == 0) {
            int color = settings.getColor(IdConstants.code36).getRGB();
            for (int i = 0; i < model.cells.size(); i++) {
                model.cells.get(i).setColor(color);
            }
            repaint();
        } else if (model.selStart < model.selEnd) {
            int color = settings.getColor(IdConstants.code36).getRGB();
            for (int i = model.selStart; i < model.selEnd; i++) {
                model.cells.get(i).setColor(color);
            }
            repaint();
        }
        if (cursorMode == 1) {
            requestFocus();
        }
    }

    private final void applyText() {
        // Follows the pattern of applyColor and adds a refreshItem call after each change; in
        // cursorMode 1, applyChanges then lays the model out again. applySize, applyItalic,
        // applyUnderline and applyBold have the same shape, each with its own settings key.
        if (cursorMode == 0) {
            String text = settings.getString(IdConstants.code31);
            for (int i = 0; i < model.cells.size(); i++) {
                TextGlyph item = model.cells.get(i);
                item.setText(text);
                Globals.keyBindings.refreshItem(item);
            }
            repaint();
        } else if (model.selStart < model.selEnd) {
            String text = settings.getString(IdConstants.code31);
            for (int i = model.selStart; i < model.selEnd; i++) {
                TextGlyph item = model.cells.get(i);
                item.setText(text);
                Globals.keyBindings.refreshItem(item);
            }
            repaint();
        }
        if (cursorMode == 1) {
            requestFocus();
            model.applyChanges(grid, false, false, false, textOverlay);
        }
    }

    private final void applySize() {
        if (cursorMode == 0) {
            int size = settings.getInt(IdConstants.code32);
            for (int i = 0; i < model.cells.size(); i++) {
                TextGlyph item = model.cells.get(i);
                // The integer size setting is widened to the float that the glyph takes.
                item.setFontSize((float) size);
                Globals.keyBindings.refreshItem(item);
            }
            repaint();
        } else if (model.selStart < model.selEnd) {
            int size = settings.getInt(IdConstants.code32);
            for (int i = model.selStart; i < model.selEnd; i++) {
                TextGlyph item = model.cells.get(i);
                item.setFontSize((float) size);
                Globals.keyBindings.refreshItem(item);
            }
            repaint();
        }
        if (cursorMode == 1) {
            requestFocus();
            model.applyChanges(grid, false, false, false, textOverlay);
        }
    }

    private final void applyItalic() {
        if (cursorMode == 0) {
            boolean italic = settings.getBoolean(IdConstants.code34);
            for (int i = 0; i < model.cells.size(); i++) {
                TextGlyph item = model.cells.get(i);
                item.setItalic(italic);
                Globals.keyBindings.refreshItem(item);
            }
            repaint();
        } else if (model.selStart < model.selEnd) {
            boolean italic = settings.getBoolean(IdConstants.code34);
            for (int i = model.selStart; i < model.selEnd; i++) {
                TextGlyph item = model.cells.get(i);
                item.setItalic(italic);
                Globals.keyBindings.refreshItem(item);
            }
            repaint();
        }
        if (cursorMode == 1) {
            requestFocus();
            model.applyChanges(grid, false, false, false, textOverlay);
        }
    }

    private final void applyUnderline() {
        if (cursorMode == 0) {
            boolean underline = settings.getBoolean(IdConstants.code35);
            for (int i = 0; i < model.cells.size(); i++) {
                TextGlyph item = model.cells.get(i);
                item.setUnderline(underline);
                Globals.keyBindings.refreshItem(item);
            }
            repaint();
        } else if (model.selStart < model.selEnd) {
            boolean underline = settings.getBoolean(IdConstants.code35);
            for (int i = model.selStart; i < model.selEnd; i++) {
                TextGlyph item = model.cells.get(i);
                item.setUnderline(underline);
                Globals.keyBindings.refreshItem(item);
            }
            repaint();
        }
        if (cursorMode == 1) {
            requestFocus();
            model.applyChanges(grid, false, false, false, textOverlay);
        }
    }

    private final void applyBold() {
        if (cursorMode == 0) {
            boolean bold = settings.getBoolean(IdConstants.code33);
            for (int i = 0; i < model.cells.size(); i++) {
                model.cells.get(i).setBold(bold);
                Globals.keyBindings.refreshItem(model.cells.get(i));
            }
            repaint();
        } else if (model.selStart < model.selEnd) {
            boolean bold = settings.getBoolean(IdConstants.code33);
            for (int i = model.selStart; i < model.selEnd; i++) {
                model.cells.get(i).setBold(bold);
                Globals.keyBindings.refreshItem(model.cells.get(i));
            }
            repaint();
        }
        if (cursorMode == 1) {
            requestFocus();
            model.applyChanges(grid, false, false, false, textOverlay);
        }
    }

    private final void applyAlignment() {
        // Alignment is stored on sections, not on cells. cursorMode 0 sets every section. A
        // selection sets the owner section of each selected cell, repeats included. With no
        // selection, only the section that owns the caret cell changes.
        byte alignment = settings.getByte(IdConstants.code37);
        if (cursorMode == 0) {
            for (int i = 0; i < model.sections.size(); i++) {
                model.getSection(i).mode = alignment;
            }
            repaint();
        } else if (model.selStart < model.selEnd) {
            for (int i = model.selStart; i < model.selEnd; i++) {
                model.cells.get(i).owner.mode = alignment;
            }
        } else {
            model.cells.get(model.currentIndex).owner.mode = alignment;
        }
        repaint();
        if (cursorMode == 1) {
            requestFocus();
            model.applyChanges(grid, false, false, false, textOverlay);
        }
    }

    private final void applyLevel() {
        // Levels apply to the selection only, in either mode, and getLayout is called again for
        // each cell.
        if (model.selStart < model.selEnd) {
            for (int i = model.selStart; i < model.selEnd; i++) {
                model.cells.get(i).setAction(
                        settings.getLayout(IdConstants.code38));
            }
            repaint();
        }
        if (cursorMode == 1) {
            requestFocus();
            model.applyChanges(grid, false, false, false, textOverlay);
        }
    }

    public void setFlipped() {
        super.setFlipped();
    }

    public void clearFlipped() {
        super.clearFlipped();
    }

    public void paintOverlay(Graphics2D g2) {
        // In cursorMode 0 the layers are hidden, so the model is painted straight onto this panel.
        if (cursorMode == 0) {
            model.paint(g2);
        }
    }

    public void setMode(byte mode) {
        // Mode 0 hides the grid, the layers and the container, restores the default cursor and
        // sets selStart and selEnd to -1, which is an empty range. Mode 1 shows them, lays out the
        // model, takes focus and points AppSettings2.icons at this panel's settings. Any other
        // value only stores cursorMode.
        this.cursorMode = mode;
        if (this.cursorMode == 0) {
            grid.setVisible(false);
            textOverlay.setVisible(false);
            cursorOverlay.setVisible(false);
            overlayContainer.setVisible(false);
            setCursor(Cursor.getDefaultCursor());
            model.selStart = model.selEnd = -1;
            if (settings != null) {
                settings.refresh();
            }
        } else if (this.cursorMode == 1) {
            grid.setVisible(true);
            textOverlay.setVisible(true);
            cursorOverlay.setVisible(true);
            overlayContainer.setVisible(true);
            setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
            model.applyChanges(grid, true, true, false, textOverlay);
            requestFocus();
            AppSettings2.icons.setTargets(new PropertyBag[]{settings}, 
                                   settings);
        }
    }

    public void onBoundsChanged(Rectangle b) {
        // The layers and the container are stretched to the new width and height at the origin.
        // The key bindings are updated for the model before the mode 1 relayout.
        textOverlay.setBounds(0, 0, b.width, b.height);
        cursorOverlay.setBounds(0, 0, b.width, b.height);
        overlayContainer.setBounds(0, 0, b.width, b.height);
        Globals.keyBindings.update(model);
        if (cursorMode == 1) {
            model.applyChanges(grid, false, false, false, textOverlay);
        }
    }

    public void onRepaintArea(Rectangle b) {
        // Resizes the same way as onBoundsChanged but does not update the key bindings.
        textOverlay.setBounds(0, 0, b.width, b.height);
        cursorOverlay.setBounds(0, 0, b.width, b.height);
        overlayContainer.setBounds(0, 0, b.width, b.height);
        if (cursorMode == 1) {
            model.applyChanges(grid, false, false, false, textOverlay);
        }
    }

    public PlaceholderDialog createContentLayer() {
        // The returned layer reads the model field on every paint, so a model swapped in by
        // notifyChange is painted without rebuilding the layer.
        return new PlaceholderDialog() {
            public void paint(Graphics graphics) {
                Graphics2D g2 = (Graphics2D)graphics;
                Globals.renderers.applyHints(g2);
                model.paint(g2);
            }
        };
    }
    
    public static void renderOverlay(EditorPanel p, Graphics2D g2, int width, int height){
        // Called from cursorOverlay's paint to draw this panel's border at the layer's size.
        p.paintBorder(g2, width, height);
    }
}
