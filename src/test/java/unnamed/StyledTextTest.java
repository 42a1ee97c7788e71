/*
 * Drives a text element through its own listener methods, each called on the event thread, after
 * StudioFixture has built the studio and newProject has made a fresh document with one page. Each
 * test makes its own element at a y that keeps it clear of the others on the shared page, types
 * into it, and moves the caret and selection with key events. It then reads the element's CellGrid
 * model: text through toString, caret and selection indices, and each glyph's font, colour and
 * position. The helpers newText, key, type and boldAndRed all run through SwingDriver.onEdt, so
 * the test thread waits for each step to finish. The clipboard tests use the system clipboard,
 * which is shared with other programs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Styled text in a text element (type 3): typing through EditorPanel's key handling, styles from
 * the style panel (tool panel 7) on a selection, layout, clipboard, and save and reopen.
 */
public class StyledTextTest {

    /**
     * Runs once for the class, so all four tests share one page and one DocumentManager.
     */
    @BeforeClass
    public static void newProject() throws Exception {
        StudioFixture.start();
        // invokeAndWait blocks the test thread until the runnable ends; an exception inside it
        // reaches the test wrapped in an InvocationTargetException.
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // Replaces any earlier DocumentManager so this class starts from a new page.
                Session.documents = new DocumentManager();
                Globals.viewManager.setEnabledAll(true);
                Session.documents.newPage();
            }
        });
    }

    /** A new text element on the page, the way the insert tool makes it, switched to editing. */
    private static EditorPanel newText(final int y) throws Exception {
        // The one-element array carries the new element out of the anonymous Runnable, which can
        // only capture final locals.
        final EditorPanel[] text = new EditorPanel[1];
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // Type 3 is the text element; it is 200 by 100 at x 10 and the given y, in the
                // current page's project.
                text[0] = (EditorPanel) Session.documents.createItem((byte) 3,
                        Session.documents.getCurrentPageObject().getProject(), new Rectangle(10, y, 200, 100), null);
            }
        });
        // a new text element is edited at once; double clicks switch to moving and back
        assertEquals(1, text[0].cursorMode);
        // Both directions of the toggle are checked before returning, so each caller gets an
        // element back in editing mode 1.
        doubleClick(text[0]);
        assertEquals(0, text[0].cursorMode);
        doubleClick(text[0]);
        assertEquals(1, text[0].cursorMode);
        return text[0];
    }

    private static void doubleClick(final EditorPanel p) throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // The click count of 2 in the constructor is what makes this a double click; the
                // point 5,5 lies inside the element.
                p.mouseClicked(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
            }
        });
    }

    private static void key(final EditorPanel p, final int code, final int modifiers) throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // Only KEY_PRESSED is sent, so caret moves and shortcuts here must be handled in
                // keyPressed alone.
                p.keyPressed(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
            }
        });
    }

    private static void type(final EditorPanel p, final String s) throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                for (int i = 0; i < s.length(); i++) {
                    char c = s.charAt(i);
                    // A newline is sent as VK_ENTER so keyPressed sees Enter; other characters use
                    // their extended key code.
                    int code = c == '\n' ? KeyEvent.VK_ENTER : KeyEvent.getExtendedKeyCodeForChar(c);
                    // Pressed then typed, the pair AWT sends for a printable key, both carrying
                    // the character.
                    p.keyPressed(new KeyEvent(p, KeyEvent.KEY_PRESSED, 0, 0, code, c));
                    p.keyTyped(new KeyEvent(p, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
                }
            }
        });
    }

    /** Bold and a colour on the selection from the style panel's own controls. */
    private static void boldAndRed() throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // The first IconToggleButton in add order is taken as bold, and the first
                // PipettePanel gets the colour, so both choices depend on the style panel's
                // component order.
                List<IconToggleButton> buttons = SwingDriver.find(AppSettings2.icons, IconToggleButton.class);
                buttons.get(0).doClick(); // bold
                SwingDriver.find(AppSettings2.icons, PipettePanel.class).get(0).colorChanged(Color.red, null);
            }
        });
    }

    @Test
    public void typeSelectStyleAndLayOut() throws Exception {
        EditorPanel text = newText(10);
        type(text, "Hello world");
        CellGrid grid = text.model;
        assertEquals("Hello world", grid.toString());
        // The caret index is 11 after the eleven characters of "Hello world".
        assertEquals(11, grid.currentIndex);

        // Shift+Left five times selects "world"
        for (int i = 0; i < 5; i++)
            key(text, KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
        // Five Shift+Left moves from 11 select 6 to 11, the indices of "world" (selEnd exclusive).
        assertEquals(6, grid.selStart);
        assertEquals(11, grid.selEnd);

        // Width of "w" before styling, compared once it is bold.
        int plainWidth = grid.cells.get(6).width;
        boldAndRed();
        // Every cell but the last is checked: 6 to 10 bold and red, the rest plain and black.
        for (int i = 0; i < grid.cells.size() - 1; i++) {
            TextGlyph g = grid.cells.get(i);
            boolean inSelection = i >= 6 && i < 11;
            assertEquals("bold at " + i, inSelection, g.font.isBold());
            assertEquals("colour at " + i, inSelection ? Color.red.getRGB() : Color.black.getRGB(), g.color.getRGB());
        }
        // A bold glyph is at least as wide as the plain one, so the layout must have been redone
        // after the style change.
        assertTrue(grid.cells.get(6).width >= plainWidth);

        // one line, glyphs placed one after another on a shared baseline
        for (int i = 0; i < grid.cells.size() - 1; i++) {
            TextGlyph g = grid.cells.get(i), next = grid.cells.get(i + 1);
            assertEquals(0, g.row);
            // Each glyph starts where the previous one ends, with no gap, and row 0 throughout
            // means no wrap.
            assertEquals(g.x + g.width, next.x);
            assertEquals(grid.cells.get(0).baseline, g.baseline);
        }

        // Delete removes the selection, backspace the glyph before the caret
        key(text, KeyEvent.VK_DELETE, 0);
        assertEquals("Hello ", grid.toString());
        key(text, KeyEvent.VK_BACK_SPACE, 0);
        assertEquals("Hello", grid.toString());

        // Enter starts a paragraph on the next line; long text wraps inside the element
        type(text, "\nthe quick brown fox jumps over the lazy dog again and again");
        // One Enter gives two paragraphs in sections.
        assertEquals(2, grid.sections.size());
        TextGlyph last = grid.cells.get(grid.lastIndex() - 1);
        // A row above 1 means the second paragraph wrapped at least once past its first line.
        assertTrue(last.row > 1);
        for (int i = 0; i < grid.cells.size(); i++) {
            TextGlyph g = grid.cells.get(i);
            // Blank glyphs are skipped, since a space at a line end may reach past the column
            // edge.
            if (!g.isBlank())
                assertTrue("inside the column at " + i, g.x + g.width <= grid.columns[0].x + grid.columns[0].width);
        }

        // a double click goes back to moving the element
        doubleClick(text);
        assertEquals(0, text.cursorMode);
    }

    @Test
    public void copyAndPasteStyledText() throws Exception {
        EditorPanel text = newText(130);
        type(text, "Hello world");
        for (int i = 0; i < 5; i++)
            key(text, KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
        boldAndRed();
        CellGrid grid = text.model;

        // Ctrl+C with "world" selected, the five characters styled by boldAndRed.
        key(text, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
        // other programs get the selected text as a plain string
        assertEquals("world", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        // Ctrl+Home moves the caret to 0 and drops the selection, so the paste below inserts and
        // replaces nothing: 5 + 11 = 16 characters.
        key(text, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
        key(text, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        // The pasted glyphs 0 to 4 keep their bold red style, and "H" at 5 stays plain.
        assertEquals("worldHello world", grid.toString());
        for (int i = 0; i < 5; i++) {
            assertTrue(grid.cells.get(i).font.isBold());
            assertEquals(Color.red.getRGB(), grid.cells.get(i).color.getRGB());
        }
        assertFalse(grid.cells.get(5).font.isBold());

        // cut takes the selection out and onto the clipboard
        key(text, KeyEvent.VK_END, InputEvent.CTRL_DOWN_MASK);
        // From the end, at 16, six Shift+Left moves select 10 to 16, " world".
        for (int i = 0; i < 6; i++)
            key(text, KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
        key(text, KeyEvent.VK_X, InputEvent.CTRL_DOWN_MASK);
        // Cutting " world" from "worldHello world" leaves "worldHello".
        assertEquals("worldHello", grid.toString());

        // plain text from another program takes the style at the caret
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("ab"), null);
        key(text, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
        // The caret sits at 1, right after the bold red "w", so the plain "ab" pasted there takes
        // that glyph's style.
        key(text, KeyEvent.VK_RIGHT, 0);
        key(text, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        assertEquals("waborldHello", grid.toString());
        assertTrue(grid.cells.get(1).font.isBold());

        // RTF keeps its own styles
        final String rtf = "{\\rtf1\\ansi{\\fonttbl\\f0\\fswiss Dialog;}\\f0\\fs24 x{\\b y}\\par}";
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                // The flavour comes from Globals.listModels; support is decided by the MIME type
                // prefix alone.
                return new DataFlavor[] { Globals.listModels.rtfFlavor };
            }
            public boolean isDataFlavorSupported(DataFlavor f) {
                return f.getMimeType().startsWith("text/rtf");
            }
            public Object getTransferData(DataFlavor f) {
                // A new stream on each call, so more than one read sees the full text; the RTF is
                // plain ASCII.
                return new ByteArrayInputStream(rtf.getBytes());
            }
        }, null);
        key(text, KeyEvent.VK_HOME, InputEvent.CTRL_DOWN_MASK);
        key(text, KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
        // Pasted at 0: "xy" ahead of "waborldHello", with "x" plain and "y" bold as the RTF sets
        // them.
        assertEquals("xywaborldHello", grid.toString());
        assertFalse(grid.cells.get(0).font.isBold());
        assertTrue(grid.cells.get(1).font.isBold());
    }

    /** A right click (press seen by the selection frame, release by the editor) opens one popup that closes, each time. */
    @Test
    public void rightClickOpensOneClosablePopup() throws Exception {
        final EditorPanel text = newText(370);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // Done twice so the second right click is checked to open a single popup again.
                for (int i = 0; i < 2; i++) {
                    // Press and release go to every registered listener, as AWT dispatch would do.
                    MouseEvent press = new MouseEvent(text, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3);
                    for (MouseListener l : text.getMouseListeners())
                        l.mousePressed(press);
                    MouseEvent release = new MouseEvent(text, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON3);
                    for (MouseListener l : text.getMouseListeners())
                        l.mouseReleased(release);
                    MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
                    // A path of length 1 means exactly one popup is open, with no item or submenu
                    // selected.
                    assertEquals(1, path.length);
                    JPopupMenu popup = (JPopupMenu) path[0];
                    assertTrue(popup.isVisible());
                    // Escape or a chosen item clears the path; the popup goes and leaves no items on the text
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                    assertFalse(popup.isVisible());
                    // After closing, the popup must not be left as a child of the text element.
                    assertTrue(popup.getParent() != text);
                }
            }
        });
    }

    @Test
    public void styledTextSurvivesSaveAndReopen() throws Exception {
        EditorPanel text = newText(250);
        type(text, "Hello world");
        for (int i = 0; i < 5; i++)
            key(text, KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
        boldAndRed();
        // The code1 reference names this element, so it can be found again among the new
        // components after reopening.
        final String key = text.settings.getRef(IdConstants.code1).toString();
        DocumentManager before = Session.documents;

        // The temp file is deleted at once, so the chooser gets a name with no file behind it;
        // deleteOnExit removes the saved project later.
        File file = File.createTempFile("styled", ".xpg");
        file.delete();
        file.deleteOnExit();
        SwingDriver.saveAs(before, file);
        assertTrue(file.length() > 0);

        // The project is opened, and a new DocumentManager then appears in Session.documents, so
        // the loop polls for up to 30 s.
        Globals.dialogs.openProject(file, true, false);
        long end = System.currentTimeMillis() + 30000;
        EditorPanel reopened = null;
        while (reopened == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            PageTree page = Session.documents.getCurrentPageObject();
            // The check against before keeps the loop from matching the element of the document
            // still showing.
            if (Session.documents != before && page != null && page.getProject().isVisible())
                for (EditorPanel p : SwingDriver.find(page.getProject(), EditorPanel.class))
                    if (p.settings.getRef(IdConstants.code1).toString().equals(key))
                        reopened = p;
        }
        assertNotNull("the text element after reopening", reopened);
        CellGrid grid = reopened.model;
        assertEquals("Hello world", grid.toString());
        // After reopening, 6 to 10 must again be bold and red and 0 to 5 plain and black.
        for (int i = 0; i < 11; i++) {
            assertEquals(i >= 6, grid.cells.get(i).font.isBold());
            assertEquals(i >= 6 ? Color.red.getRGB() : Color.black.getRGB(), grid.cells.get(i).color.getRGB());
        }
        // The first and last glyphs share a baseline, so the text is still one line.
        assertEquals(grid.cells.get(0).baseline, grid.cells.get(10).baseline);
    }
}
