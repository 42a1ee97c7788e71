/*
 * JUnit tests drive the page editor's canvas on a fresh project by calling its mouse, key and drop
 * handlers directly on the event thread. They then check element properties, views, the selection,
 * the inspector and undo. The studio starts once for the class, and newProject gives every test
 * new work folders, a new document and an empty page. Helpers build synthetic mouse and drop
 * events and draw, click, drag or edit an element through the inspector table. After each gesture,
 * flush lets event-thread work queued by the handlers finish before the assertions read any state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingDriver.onEdt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The page canvas on a new project, driven through the same calls its mouse and key handlers make:
 * inserting each element kind with the rubber band of the insert mode, by a dropped tool button,
 * image file or text; selecting, moving, resizing and aligning; editing properties of each value
 * type through the inspector's table (model and editor), with undo; copying a design (pick mode),
 * guides and context menus; the help panel following the kind being inserted.
 */
public class CanvasTest implements IdConstants {

    /**
     * Each test gets a fresh folder for the files it drops, and the folder is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The page opened by newProject, which is the container for most elements the tests draw.
     */
    private ViewPanel page;

    @BeforeClass
    public static void startStudio() throws Exception {
        // The studio is started once for all tests; every test then replaces the session's
        // document in newProject.
        StudioFixture.start();
    }

    @Before
    public void newProject() throws Exception {
        // On the event thread: the work folders are prepared, a new DocumentManager replaces the
        // session's, all views are enabled and a new page opens. The mode is set to 0, the same
        // mode draw returns to after inserting.
        onEdt(new Runnable() {
            public void run() {
                Globals.treeModels.prepareWorkDirs(true, false, true);
                Session.documents = new DocumentManager();
                Globals.viewManager.setEnabledAll(true);
                page = Session.documents.newPage();
                Globals.viewManager.setMode((byte) 0);
            }
        });
        flush();
    }

    // lets the selection's invokeLater updates run
    private static void flush() throws Exception {
        // The event thread runs tasks in order, so anything queued by the first empty task's
        // predecessors has run before the second one runs, including updates those updates queue
        // in turn.
        onEdt(new Runnable() {
            public void run() {
            }
        });
        onEdt(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Returns the first mouse listener of the given class on the component, and fails the test if
     * there is none.
     */
    private static <T> T listener(Component c, Class<T> type) {
        for (MouseListener l : c.getMouseListeners())
            if (type.isInstance(l))
                return type.cast(l);
        throw new AssertionError("no " + type.getName() + " on " + c);
    }

    private static MouseEvent mouse(Component c, int id, int x, int y, int modifiers, int clicks) {
        // The button follows the modifiers: BUTTON3_MASK gives a right button event, anything else
        // the left button. The event time is 0 and it is never a popup trigger.
        int button = (modifiers & InputEvent.BUTTON3_MASK) != 0 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
        return new MouseEvent(c, id, 0, modifiers, x, y, clicks, false, button);
    }

    /** Insert mode for a kind, then a rectangle drawn on the container. */
    private ViewPanel draw(final byte kind, final ViewPanel parent, final Rectangle r) throws Exception {
        // A one-element array lets the anonymous Runnable hand its result back, since it can only
        // capture final variables.
        final ViewPanel[] made = new ViewPanel[1];
        onEdt(new Runnable() {
            public void run() {
                // The kind to insert is set on the session before switching to mode 1, the insert
                // mode this helper draws in.
                Session.mode = kind;
                Globals.viewManager.setMode((byte) 1);
                ElementList3 before = parent.settings.getRoot();
                ComponentDropHandler h = listener(parent, ComponentDropHandler.class);
                // For (10,10,120,40), the press lands at (10,10), the drags at (70,30) and
                // (130,50), and the release at (130,50).
                h.mousePressed(mouse(parent, MouseEvent.MOUSE_PRESSED, r.x, r.y, InputEvent.BUTTON1_MASK, 1));
                h.mouseDragged(mouse(parent, MouseEvent.MOUSE_DRAGGED, r.x + r.width / 2, r.y + r.height / 2, InputEvent.BUTTON1_MASK, 0));
                h.mouseDragged(mouse(parent, MouseEvent.MOUSE_DRAGGED, r.x + r.width, r.y + r.height, InputEvent.BUTTON1_MASK, 0));
                h.mouseReleased(mouse(parent, MouseEvent.MOUSE_RELEASED, r.x + r.width, r.y + r.height, InputEvent.BUTTON1_MASK, 1));
                ElementList3 children = parent.settings.getRoot();
                // Exactly one new child must appear; the new view is the child missing from the
                // earlier list with the requested kind.
                assertEquals(before.size() + 1, children.size());
                for (int i = 0; i < children.size(); i++)
                    if (before.indexOf(children.get(i)) < 0 && children.get(i).getType() == kind)
                        made[0] = children.get(i).view;
                Globals.viewManager.setMode((byte) 0);
            }
        });
        // If no child of that kind appeared, the assertion fails with that kind's number in its
        // message.
        assertNotNull("kind " + kind + " not inserted", made[0]);
        // form fields keep the height their font needs
        assertEquals(r.getLocation(), made[0].settings.getLocation());
        return made[0];
    }

    private void click(final ViewPanel v, final int modifiers) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The click goes to the element's ResizeHandles at (2,2) as press, release and
                // click, all with the same modifiers, and then queued selection updates are
                // flushed.
                ResizeHandles h = v.container;
                h.mousePressed(mouse(v, MouseEvent.MOUSE_PRESSED, 2, 2, modifiers, 1));
                h.mouseReleased(mouse(v, MouseEvent.MOUSE_RELEASED, 2, 2, modifiers, 1));
                h.mouseClicked(mouse(v, MouseEvent.MOUSE_CLICKED, 2, 2, modifiers, 1));
            }
        });
        flush();
    }

    private void undo() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Undo works on the page object currently open, which is where the canvas handlers
                // record their edits.
                Session.documents.getCurrentPageObject().undo();
            }
        });
        flush();
    }

    @Test
    public void everyKindIsInsertedByDrawingARectangle() throws Exception {
        // Kind 5 is absent here because a picture is created by dropping an image file in a later
        // test; kinds 8 to 13 are drawn inside a form below.
        byte[] kinds = { 1, 2, 3, 4, 6, 7, 16, 17, 19 };
        int y = 10;
        for (byte kind : kinds) {
            // Rectangles are 40 high at steps of 50 (y = 10, 60, 110 and so on), so no element is
            // drawn inside the previous one.
            ViewPanel v = draw(kind, page, new Rectangle(10, y, 120, 40));
            assertEquals(new Rectangle(10, y, 120, 40), v.settings.getBounds());
            // The new element's model points back at this view, and the view has its resize
            // handles.
            assertSame(v, v.settings.view);
            assertNotNull(v.container);
            y += 50;
        }
        // the form fields go into a form
        ViewPanel form = draw((byte) 17, page, new Rectangle(200, 10, 400, 400));
        // Kind 8 is drawn at y 10 and kind 13 at y 210 in the form, each 150 by 30.
        for (byte kind = 8; kind <= 13; kind++)
            draw(kind, form, new Rectangle(10, 10 + (kind - 8) * 40, 150, 30));
        // animator frames and button layers come with their parents
        ViewPanel animator = null, button = null;
        // Only the page's top-level elements are scanned; for each kind the last one found is
        // kept.
        for (int i = 0; i < page.settings.getRoot().size(); i++) {
            PropertyBag b = page.settings.getRoot().get(i);
            if (b.getType() == 4)
                animator = b.view;
            if (b.getType() == 7)
                button = b.view;
        }
        assertTrue(((PanelStack) animator).getCurrentPanel() instanceof StackPanel);
        assertTrue(((SlotPanel) button).getCurrentSlot() instanceof RightClickMenu);
        // A kind 12 element built directly with createElement, without drawing, must still get a
        // SectionPanel view.
        assertTrue(Globals.toolBars.createCanvas(Globals.toolBars.createElement((byte) 12, new SlotKey((byte) 12, 99, (short) 0, (short) -1),
                new SlotKey(true), "r", new Rectangle(0, 0, 50, 20)), null) instanceof SectionPanel);

        // a scroll pane whose content outgrows it gets its design-time scroll bars; the page paints
        final ViewPanel scroll = draw((byte) 2, page, new Rectangle(10, 500, 100, 80));
        onEdt(new Runnable() {
            public void run() {
                // A content size of 400 by 300 exceeds the pane's 100 by 80 bounds, and syncBounds
                // applies it to the view.
                scroll.settings.putInt(code9, 400);
                scroll.settings.putInt(code10, 300);
                scroll.settings.syncBounds();
                assertEquals(2, SwingDriver.find(scroll, Scrollbar.class).size());
                // a press on the vertical bar's track below the thumb scrolls the content up
                Scrollbar bar = null;
                // The vertical bar is the one taller than it is wide.
                for (Scrollbar b : SwingDriver.find(scroll, Scrollbar.class))
                    if (b.getHeight() > b.getWidth())
                        bar = b;
                // For a bar 80 high and 15 wide, the press is at y 63, near the lower end of the
                // track.
                bar.mousePressed(mouse(bar, MouseEvent.MOUSE_PRESSED, 5, bar.getHeight() - bar.getWidth() - 2, InputEvent.BUTTON1_MASK, 1));
                assertTrue(bar.getValue() > 0);
                assertTrue(GroupTarget.getContent((GroupTarget) scroll).getY() < 0);
                // The whole page is painted into an image so the paint path with the scroll bars
                // in place runs without throwing; nothing about the pixels is asserted.
                BufferedImage image = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics g = image.getGraphics();
                page.paint(g);
                g.dispose();
            }
        });
    }

    /** A drop event without a platform peer, carrying the given data. */
    private static DropTargetDropEvent dropEvent(ViewPanel target, final Point p, final Transferable t) {
        // The query methods answer from the given Transferable, and accept, reject and complete
        // are overridden as no-ops, so the handler's calls to them do nothing.
        return new DropTargetDropEvent(target.getDropTarget().getDropTargetContext(), p, DnDConstants.ACTION_COPY,
                DnDConstants.ACTION_COPY_OR_MOVE) {
            public Point getLocation() {
                return p;
            }

            public DataFlavor[] getCurrentDataFlavors() {
                return t.getTransferDataFlavors();
            }

            public List<DataFlavor> getCurrentDataFlavorsAsList() {
                return Arrays.asList(t.getTransferDataFlavors());
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return t.isDataFlavorSupported(f);
            }

            public Transferable getTransferable() {
                return t;
            }

            public void acceptDrop(int action) {
            }

            public void rejectDrop() {
            }

            public void dropComplete(boolean ok) {
            }
        };
    }

    /**
     * The new element is found by its kind and by having the drop point as its location; exactly
     * one element must have been added to the page.
     */
    private ViewPanel dropOnPage(final Transferable t, final Point p, final byte kind) throws Exception {
        final ViewPanel[] made = new ViewPanel[1];
        onEdt(new Runnable() {
            public void run() {
                int before = page.settings.getRoot().size();
                ComponentDropHandler h = listener(page, ComponentDropHandler.class);
                h.drop(dropEvent(page, p, t));
                ElementList3 children = page.settings.getRoot();
                assertEquals(before + 1, children.size());
                for (int i = 0; i < children.size(); i++)
                    if (children.get(i).getType() == kind && children.get(i).getLocation().equals(p))
                        made[0] = children.get(i).view;
            }
        });
        assertNotNull(made[0]);
        return made[0];
    }

    @Test
    public void toolButtonImageFileAndTextAreDroppedOnThePage() throws Exception {
        // the tool button's drag carries its kind
        final ComponentDragAction panelTool = new ComponentDragAction("panel", null, "", (byte) 1);
        ViewPanel panel = dropOnPage(panelTool, new Point(40, 30), (byte) 1);
        // A dropped tool button gives a 100 by 100 element placed at the drop point.
        assertEquals(new Rectangle(40, 30, 100, 100), panel.settings.getBounds());

        // A 30 by 20 green JPEG is written to the temporary folder; the dropped picture takes the
        // image's size, 30 by 20.
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.green);
        g.fillRect(0, 0, 30, 20);
        g.dispose();
        final File file = folder.newFile("bild.jpg");
        ImageIO.write(image, "jpg", file);
        // The Transferable offers only the file list flavor and always returns a list holding just
        // the new file.
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return DataFlavor.javaFileListFlavor.equals(f);
            }

            public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                List<File> list = new ArrayList<File>();
                list.add(file);
                return list;
            }
        };
        ViewPanel picture = dropOnPage(files, new Point(200, 50), (byte) 5);
        assertEquals(new Rectangle(200, 50, 30, 20), picture.settings.getBounds());
        assertTrue(picture instanceof ImageView);

        // a width typed into the inspector, then the picture menu's original size: the inspector follows
        flush();
        final ImageView shown = (ImageView) picture;
        // The third DragSpinner in the inspector; its value is asserted against code7, the width.
        final DragSpinner width = SwingDriver.find(AppSettings2.workspace, DragSpinner.class).get(2);
        onEdt(new Runnable() {
            public void run() {
                SwingDriver.find(width, JSpinner.class).get(0).setValue(new Integer(60));
                // Each item of the picture's context menu is compared with the table's entry 6,
                // and the matching one is clicked.
                for (Component c : ImageContextMenu.forTarget(shown).getComponents())
                    if (c instanceof JMenuItem && StringTable3.strings[6].equals(((JMenuItem) c).getText()))
                        ((JMenuItem) c).doClick();
            }
        });
        // Typing 60 and then restoring the original size leaves the width at 30 in both the
        // element and the spinner.
        assertEquals(30, picture.settings.getInt(code7));
        assertEquals(30, width.getValue());

        ViewPanel text = dropOnPage(new StringSelection("Hallo"), new Point(20, 300), (byte) 3);
        StringBuilder typed = new StringBuilder();
        // The glyph texts are joined and compared by prefix, since the grid may hold more cells
        // after the dropped text.
        CellGrid grid = text.settings.getFormat(code83);
        for (int i = 0; i < grid.cells.size(); i++)
            typed.append(grid.cells.get(i).text);
        assertTrue(typed.toString(), typed.toString().startsWith("Hallo"));
    }

    @Test
    public void aTemplateElementIsClickedBeforeTheTemplatesPanelShowsItsTemplate() throws Exception {
        // A text element is drawn inside a kind 16 element, so the text belongs to the instance
        // and not to the page.
        final ViewPanel instance = draw((byte) 16, page, new Rectangle(10, 10, 200, 100));
        final ViewPanel text = draw((byte) 3, instance, new Rectangle(5, 5, 100, 30));
        flush();
        // as after opening a project: the templates listed, none chosen, the panel's tree empty
        onEdt(new Runnable() {
            public void run() {
                // The selection is cleared and the table source set to a list holding only the
                // first template.
                Session.selectionManager.clearSelection(true, true, true);
                ElementList2 templates = new ElementList2(1);
                templates.add(Session.documents.getTemplates()[0]);
                AppSettings2.toolkit.setTableSource(templates);
            }
        });
        // Clicking the text must make its model the workspace's current item even though no
        // template was chosen first.
        click(text, InputEvent.BUTTON1_MASK);
        assertSame(text.settings, AppSettings2.workspace.getCurrentItem());
    }

    @Test
    public void clickShiftClickRubberBandAndClear() throws Exception {
        // Panels a and b lie in one row; c lies at y 200, below where the rubber band will reach.
        final ViewPanel a = draw((byte) 1, page, new Rectangle(10, 10, 50, 50));
        final ViewPanel b = draw((byte) 1, page, new Rectangle(100, 10, 50, 50));
        final ViewPanel c = draw((byte) 1, page, new Rectangle(10, 200, 50, 50));
        click(a, InputEvent.BUTTON1_MASK);
        assertEquals(1, Session.selectionManager.getSelectionCount());
        assertSame(a, Session.selectionManager.getPrimary());
        // The first clicked element is primary with selection state 1; an element added with shift
        // gets state 2.
        assertEquals(1, a.getSelectionState());
        assertSame(a.settings, AppSettings2.workspace.getCurrentItem());

        click(b, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK);
        assertEquals(2, Session.selectionManager.getSelectionCount());
        assertEquals(2, b.getSelectionState());
        // Shift-clicking a, which is already selected, removes it, and b becomes the primary
        // element.
        click(a, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK);
        assertEquals(1, Session.selectionManager.getSelectionCount());
        assertSame(b, Session.selectionManager.getPrimary());

        // a rubber band over a and b on the empty page
        onEdt(new Runnable() {
            public void run() {
                MouseListener band = null;
                // The rubber band's listener is picked by the suffix of its class name.
                for (MouseListener l : page.getMouseListeners())
                    if (l.getClass().getName().endsWith("SelectionHandler"))
                        band = l;
                band.mousePressed(mouse(page, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON1_MASK, 1));
                ((java.awt.event.MouseMotionListener) band).mouseDragged(mouse(page, MouseEvent.MOUSE_DRAGGED, 160, 70, InputEvent.BUTTON1_MASK, 0));
                // Dragging from (5,5) to (160,70) gives a band of 155 by 65. It covers a (10..60)
                // and b (100..150) but not c at y 200.
                assertEquals(new Rectangle(5, 5, 155, 65), RulerScrollPane.getDragLayer(AppSettings2.clipboard).getBounds());
                band.mouseReleased(mouse(page, MouseEvent.MOUSE_RELEASED, 160, 70, InputEvent.BUTTON1_MASK, 1));
            }
        });
        flush();
        List<ViewPanel> selected = new ArrayList<ViewPanel>();
        for (int i = 0; i < Session.selectionManager.getItems().size(); i++)
            selected.add(Session.selectionManager.getItems().get(i));
        assertEquals(2, selected.size());
        assertTrue(selected.contains(a) && selected.contains(b) && !selected.contains(c));

        // a click on the canvas beside the page clears it
        onEdt(new Runnable() {
            public void run() {
                // The canvas around the page is cast to a MouseListener and clicked at (900,900),
                // outside the page.
                Component canvas = page.getParent();
                ((MouseListener) canvas).mouseClicked(mouse(canvas, MouseEvent.MOUSE_CLICKED, 900, 900, InputEvent.BUTTON1_MASK, 1));
            }
        });
        flush();
        assertEquals(0, Session.selectionManager.getSelectionCount());
        assertEquals(0, a.getSelectionState());
    }

    @Test
    public void moveByMouseKeysAndInspectorWithUndo() throws Exception {
        final ViewPanel a = draw((byte) 1, page, new Rectangle(10, 10, 50, 50));
        click(a, InputEvent.BUTTON1_MASK);
        // Dragging by (30,20) moves the model and the view from (10,10) to (40,30).
        drag(a, 30, 20);
        assertEquals(new Point(40, 30), a.settings.getLocation());
        assertEquals(new Point(40, 30), a.getLocation());
        // a second drag goes on from there, and each undo takes back its own move
        drag(a, 30, 0);
        assertEquals(new Point(70, 30), a.settings.getLocation());
        undo();
        assertEquals(new Point(40, 30), a.settings.getLocation());
        undo();
        assertEquals(new Point(10, 10), a.settings.getLocation());

        // arrow keys: 1 pixel, with Ctrl 10
        onEdt(new Runnable() {
            public void run() {
                // Right adds 1 to x, and Ctrl with Down adds 10 to y, so (10,10) becomes (11,20).
                a.container.keyPressed(new KeyEvent(a, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
                a.container.keyPressed(new KeyEvent(a, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
            }
        });
        flush();
        assertEquals(new Point(11, 20), a.settings.getLocation());

        // the inspector's x spinner (the first DragSpinner), typed into
        final DragSpinner x = SwingDriver.find(AppSettings2.workspace, DragSpinner.class).get(0);
        // The spinner already shows 11, so the inspector followed the key move.
        assertEquals(11, x.getValue());
        onEdt(new Runnable() {
            public void run() {
                SwingDriver.find(x, JSpinner.class).get(0).setValue(new Integer(70));
            }
        });
        flush();
        // The value typed into the spinner reaches both the model's code4 and the view's x.
        assertEquals(70, a.settings.getInt(code4));
        assertEquals(70, a.getX());
        undo();
        assertEquals(11, a.settings.getInt(code4));
        // After undo restored x to 11, a drag of 30 lands at 41 and not 100, so the drag starts
        // from the restored position.
        drag(a, 30, 0);
        assertEquals(new Point(41, 20), a.settings.getLocation());
    }

    private void drag(final ViewPanel a, final int dx, final int dy) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                ResizeHandles h = a.container;
                // The press is at (5,5) inside the element, followed by drags at half and full
                // distance and a release at the end point.
                h.mousePressed(mouse(a, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON1_MASK, 1));
                h.mouseDragged(mouse(a, MouseEvent.MOUSE_DRAGGED, 5 + dx / 2, 5 + dy / 2, InputEvent.BUTTON1_MASK, 0));
                h.mouseDragged(mouse(a, MouseEvent.MOUSE_DRAGGED, 5 + dx, 5 + dy, InputEvent.BUTTON1_MASK, 0));
                h.mouseReleased(mouse(a, MouseEvent.MOUSE_RELEASED, 5 + dx, 5 + dy, InputEvent.BUTTON1_MASK, 1));
            }
        });
        flush();
    }

    @Test
    public void aMoveSnapsToTheGridWhileTheGridIsOn() throws Exception {
        final ViewPanel a = draw((byte) 1, page, new Rectangle(10, 10, 50, 50));
        click(a, InputEvent.BUTTON1_MASK);
        // The toggle button is built from the same action as the grid switch, and it is clicked
        // again at the end so the grid is off after this gesture.
        final javax.swing.JToggleButton grid = Globals.actionSet.reloadAction.createToggleButton();
        onEdt(new Runnable() {
            public void run() {
                grid.doClick();
                assertTrue(Globals.actionSet.reloadAction.isSelected());
                ResizeHandles h = a.container;
                h.mousePressed(mouse(a, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON1_MASK, 1));
                // The drag is by (13,7), so the unsnapped position would be (23,17); the assertion
                // expects (20,10).
                h.mouseDragged(mouse(a, MouseEvent.MOUSE_DRAGGED, 18, 12, InputEvent.BUTTON1_MASK, 0));
                h.mouseReleased(mouse(a, MouseEvent.MOUSE_RELEASED, 18, 12, InputEvent.BUTTON1_MASK, 1));
                grid.doClick();
            }
        });
        flush();
        assertEquals(new Point(20, 10), a.settings.getLocation());
    }

    @Test
    public void altDragMovesIntoAnotherContainerShiftCopies() throws Exception {
        final ViewPanel a = draw((byte) 1, page, new Rectangle(10, 10, 50, 50));
        final ViewPanel box = draw((byte) 1, page, new Rectangle(200, 10, 200, 200));
        click(a, InputEvent.BUTTON1_MASK);
        onEdt(new Runnable() {
            public void run() {
                // a's own drop handler is passed as the Transferable. With shiftPressed true, the
                // drop copies a into box at (20,30) and leaves a on the page.
                ComponentDropHandler source = listener(a, ComponentDropHandler.class);
                source.shiftPressed = true;
                listener(box, ComponentDropHandler.class).drop(dropEvent(box, new Point(20, 30), source));
            }
        });
        assertEquals(1, box.settings.getRoot().size());
        assertEquals(new Point(20, 30), box.settings.getRoot().get(0).getLocation());
        // The copy's name is asserted as Container3.
        assertEquals("Container3", box.settings.getRoot().get(0).getString(code3));
        assertTrue(page.settings.getRoot().indexOf(a.settings) >= 0);
        click(a, InputEvent.BUTTON1_MASK);
        onEdt(new Runnable() {
            public void run() {
                ComponentDropHandler source = listener(a, ComponentDropHandler.class);
                // Without shift, the drop moves a: box then holds two elements and a is gone from
                // the page.
                source.shiftPressed = false;
                listener(box, ComponentDropHandler.class).drop(dropEvent(box, new Point(60, 80), source));
            }
        });
        assertEquals(2, box.settings.getRoot().size());
        assertFalse(page.settings.getRoot().indexOf(a.settings) >= 0);
    }

    @Test
    public void resizeWithTheBottomRightHandleAndUndo() throws Exception {
        final ViewPanel a = draw((byte) 1, page, new Rectangle(10, 10, 50, 50));
        click(a, InputEvent.BUTTON1_MASK);
        onEdt(new Runnable() {
            public void run() {
                // The visible handle with index 7 is taken as the bottom-right corner.
                ResizeHandle3 corner = null;
                for (Component c : page.getComponents())
                    if (c instanceof ResizeHandle3 && ((ResizeHandle3) c).index == 7 && c.isVisible())
                        corner = (ResizeHandle3) c;
                corner.mousePressed(mouse(corner, MouseEvent.MOUSE_PRESSED, 3, 3, InputEvent.BUTTON1_MASK, 1));
                // Dragging the handle by (20,10) grows the 50 by 50 element to 70 by 60 while its
                // location stays at (10,10).
                corner.mouseDragged(mouse(corner, MouseEvent.MOUSE_DRAGGED, 23, 13, InputEvent.BUTTON1_MASK, 0));
                corner.mouseReleased(mouse(corner, MouseEvent.MOUSE_RELEASED, 23, 13, InputEvent.BUTTON1_MASK, 1));
            }
        });
        flush();
        assertEquals(new Rectangle(10, 10, 70, 60), a.settings.getBounds());
        assertEquals(new Rectangle(10, 10, 70, 60), a.getBounds());
        undo();
        assertEquals(new Rectangle(10, 10, 50, 50), a.settings.getBounds());
    }

    @Test
    public void alignAndDistributeWithUndo() throws Exception {
        // a is at (30,40) and 50 by 50, b at (100,90) and 20 by 20, and c at (300,70) and 30 by
        // 30; a and b are selected, with a as primary.
        final ViewPanel a = draw((byte) 1, page, new Rectangle(30, 40, 50, 50));
        final ViewPanel b = draw((byte) 1, page, new Rectangle(100, 90, 20, 20));
        final ViewPanel c = draw((byte) 1, page, new Rectangle(300, 70, 30, 30));
        click(a, InputEvent.BUTTON1_MASK);
        click(b, InputEvent.BUTTON1_MASK | InputEvent.SHIFT_MASK);
        // what the "align top" action of the palette calls: to the reference (primary) element's top
        onEdt(new Runnable() {
            public void run() {
                Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 9);
            }
        });
        // b's top moves from 90 to a's 40, in both the model and the view.
        assertEquals(40, b.settings.getInt(code5));
        assertEquals(40, b.getY());
        undo();
        assertEquals(90, b.settings.getInt(code5));

        // top left in the container
        onEdt(new Runnable() {
            public void run() {
                Globals.statusBars.alignComponents(Session.selectionManager.getElementArray(), (byte) 0);
            }
        });
        assertEquals(new Point(0, 0), a.settings.getLocation());
        assertEquals(new Point(0, 0), b.settings.getLocation());

        // the allot palette spreads three elements evenly
        onEdt(new Runnable() {
            public void run() {
                // The elements are passed in the order c, a, b, yet b is expected between a and c.
                Globals.statusBars.distributeHorizontally(new PropertyBag[] { c.settings, a.settings, b.settings });
            }
        });
        // a 0..50 and c 300..330 leave 250 - 20 = 230 free, 115 on each side of b
        assertEquals(165, b.settings.getInt(code4));
    }

    /** The inspector's table row of a property; folded groups are opened as a click on their header does. */
    private static int row(FileTable table, Object key) {
        // The first pass presses the header of every group that is neither enabled nor closable,
        // which opens it. getRowCount is read again on each pass, so rows added by an opened group
        // are visited too. The second pass returns the first non-header row whose item equals the
        // key. If none matches, the error lists every row, with headers in brackets marked + or -.
        ItemTableModel2 model = (ItemTableModel2) table.getModel();
        for (int r = 0; r < model.getRowCount(); r++) {
            ListEntry e = model.getItemAt(r);
            if (e.isHeader() && !e.isEnabled() && !e.isClosable())
                table.mousePressed(mouse(table, MouseEvent.MOUSE_PRESSED, 5, table.getCellRect(r, 0, true).y + 2, InputEvent.BUTTON1_MASK, 1));
        }
        for (int r = 0; r < model.getRowCount(); r++) {
            ListEntry e = model.getItemAt(r);
            if (!e.isHeader() && key.equals(e.getItem()))
                return r;
        }
        StringBuilder all = new StringBuilder();
        for (int r = 0; r < model.getRowCount(); r++) {
            ListEntry e = model.getItemAt(r);
            all.append(e.isHeader() ? "[" + e.getText() + (e.isEnabled() ? "+" : "-") + "] " : e.getItem() + " ");
        }
        throw new AssertionError("no row for " + key + " in " + all);
    }

    /** Edits a property through the table: its editor gets the value, and stopping the edit stores it. */
    private static void edit(final Object key, final Object value) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The first FileTable in the workspace is the inspector's property table.
                FileTable table = SwingDriver.find(AppSettings2.workspace, FileTable.class).get(0);
                int r = row(table, key);
                ItemTableModel2 model = (ItemTableModel2) table.getModel();
                // a group folded by an earlier click is opened
                assertTrue(table.editCellAt(r, 1));
                ValueEditor editor = (ValueEditor) table.getEditorComponent();
                // setValue2 hands the value to the editor; stopping the edit then makes the table
                // store it.
                editor.setValue2(value);
                // a choice commits itself on selection
                if (table.isEditing())
                    table.getCellEditor().stopCellEditing();
                assertFalse(table.isEditing());
                assertNotNull(model);
            }
        });
        flush();
    }

    /** Edits a property and checks the stored value, then undoes it. */
    private void editAndUndo(PropertyBag bag, Object key, Object value, Object stored) throws Exception {
        // The old value is read before the edit, so the undo can be checked against it.
        Object old = bag.get(key);
        edit(key, value);
        assertEquals("property " + key, stored, bag.get(key));
        undo();
        assertEquals("undo of " + key, old, bag.get(key));
    }

    @Test
    public void everyValueTypeIsEditedInThePropertyTableAndUndone() throws Exception {
        final ViewPanel text = draw((byte) 3, page, new Rectangle(10, 10, 200, 60));
        click(text, InputEvent.BUTTON1_MASK);
        PropertyBag s = text.settings;
        // The slider's range and level go in, but the element stores only the level, as the
        // Integer 128.
        IntRange alpha = new IntRange(0, 255);
        alpha.setLevel(128);
        editAndUndo(s, code19, alpha, new Integer(128));                          // number (slider)
        editAndUndo(s, code12, new Color(10, 20, 30), new Color(10, 20, 30));     // colour
        editAndUndo(s, code11, new Byte((byte) 2), new Byte((byte) 2));           // choice
        ArrayList<Color> keys = new ArrayList<Color>(Arrays.asList(Color.red));
        editAndUndo(s, code22, keys, keys);                                       // colour list
        editAndUndo(s, code16, "wrk/back.gif", "wrk/back.gif");                   // file
        ColorScheme border = new ColorScheme();                                   // border
        border.style = 3;
        byte oldStyle = s.getBorder(code18).style;
        edit(code18, border);
        assertEquals(3, s.getBorder(code18).style);
        // The stored border is a copy, not the object handed to the editor.
        assertNotSame(border, s.getBorder(code18));
        undo();
        assertEquals(oldStyle, s.getBorder(code18).style);

        // form fields: a radio button's value (text) and state (boolean), a combo box's choices,
        // input check and target element
        final ViewPanel form = draw((byte) 17, page, new Rectangle(300, 10, 300, 200));
        final ViewPanel radio = draw((byte) 12, form, new Rectangle(10, 10, 120, 20));
        click(radio, InputEvent.BUTTON1_MASK);
        editAndUndo(radio.settings, code74, "ja", "ja");
        editAndUndo(radio.settings, code80, Boolean.TRUE, Boolean.TRUE);
        final ViewPanel combo = draw((byte) 11, form, new Rectangle(10, 50, 120, 20));
        click(combo, InputEvent.BUTTON1_MASK);
        PropertyBag c = combo.settings;
        // The combo box gets a copy of its own option list back, and the stored list is a new
        // object again.
        OptionList options = c.getNode(code79).copy();
        edit(code79, options);
        assertNotSame(options, c.getNode(code79));
        ScriptArrayInfo check = new ScriptArrayInfo(true);
        check.selected = true;
        edit(code72, check);
        assertTrue(c.getEntry(code72).selected);
        undo();
        assertFalse(c.getEntry(code72).selected);
        // A copy of the text element's code1 reference is edited into the combo box's code73, and
        // the stored key must match it.
        SlotKey target = s.getRef(code1).copy();
        edit(code73, target);
        assertTrue(c.getRef(code73).matches(target));

        // an animator's repeat count (a list spinner)
        final ViewPanel animator = draw((byte) 4, page, new Rectangle(10, 300, 100, 100));
        click(animator, InputEvent.BUTTON1_MASK);
        editAndUndo(animator.settings, code54, new Integer(3), new Integer(3));

        // the text-as-image state is not listed in this build (feature 21); its editor still works
        onEdt(new Runnable() {
            public void run() {
                FileTable table = SwingDriver.find(AppSettings2.workspace, FileTable.class).get(0);
                // A dispatcher is created by hand and asked for the editor of a ListEntry for
                // code86 at row 0, column 1. After setValue2, its value must equal a ViewState
                // with the same three fields.
                CellEditorDispatcher dispatcher = new CellEditorDispatcher();
                ValueEditor editor = (ValueEditor) dispatcher.getTableCellEditorComponent(table,
                        new ListEntry(code86, text.settings, true, false, true), false, 0, 1);
                editor.setValue2(new ViewState(true, (byte) 2, (byte) 5));
                assertEquals(new ViewState(true, (byte) 2, (byte) 5), dispatcher.getCellEditorValue());
            }
        });
    }

    @Test
    public void aValueLeftOpenInTheTableIsNotWrittenIntoTheNextElement() throws Exception {
        final ViewPanel a = draw((byte) 1, page, new Rectangle(10, 10, 50, 50));
        final ViewPanel b = draw((byte) 1, page, new Rectangle(100, 10, 50, 50));
        String nameA = a.settings.getString(code3), nameB = b.settings.getString(code3);
        click(a, InputEvent.BUTTON1_MASK);
        onEdt(new Runnable() {
            public void run() {
                FileTable table = SwingDriver.find(AppSettings2.workspace, FileTable.class).get(0);
                // Editing starts on a's name cell and the editor gets Neu, but the edit is never
                // stopped.
                assertTrue(table.editCellAt(row(table, code3), 1));
                ((ValueEditor) table.getEditorComponent()).setValue2("Neu");
            }
        });
        // Clicking b while the edit is still open must leave both names as they were, so the open
        // value is dropped rather than stored into either element.
        click(b, InputEvent.BUTTON1_MASK);
        assertEquals(nameB, b.settings.getString(code3));
        assertEquals(nameA, a.settings.getString(code3));
    }

    /** Changes a property through its editor's own value, as the editor's dialog or pipette does. */
    private static void editInPlace(final Object key, final Runnable change, final Object[] value) throws Exception {
        // The editor's current value object goes into value[0] before change runs, so the change
        // can alter that object in place. Stopping the edit then stores it.
        onEdt(new Runnable() {
            public void run() {
                FileTable table = SwingDriver.find(AppSettings2.workspace, FileTable.class).get(0);
                assertTrue(table.editCellAt(row(table, key), 1));
                value[0] = ((ValueEditor) table.getEditorComponent()).getValue3();
                change.run();
                table.getCellEditor().stopCellEditing();
            }
        });
        flush();
    }

    @Test
    public void cancellingTheActionListKeepsAnActionEditedInIt() throws Exception {
        // An action of type 2 is the single entry of the list the editor is given.
        final Action action = new Action();
        action.type = 2;
        final ArrayList<Action> actions = new ArrayList<Action>(Collections.singletonList(action));
        final UserListPanel[] editor = new UserListPanel[1];
        onEdt(new Runnable() {
            public void run() {
                editor[0] = new UserListPanel(new CellEditorDispatcher());
                editor[0].setValue2(actions);
                // The press is queued rather than made directly, so this onEdt call returns and
                // waitForDialog can find the list dialog it opens.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() { // a press on the cell's arrow
                        editor[0].mousePressed(null);
                    }
                });
            }
        });
        final JDialog list = SwingDriver.waitForDialog(StringResources.values[45]);
        onEdt(new Runnable() {
            public void run() {
                // The first entry is selected, and the toolbar's third button opens the edit
                // dialog for it.
                SwingDriver.find(list.getContentPane(), JList.class).get(0).setSelectedIndex(0);
            }
        });
        SwingDriver.click((JButton) SwingDriver.find(list.getContentPane(), JToolBar.class).get(0).getComponent(2));
        final JDialog edit = SwingDriver.waitForDialog(StringResources.values[48]);
        onEdt(new Runnable() {
            public void run() { // "none", then OK
                SwingDriver.button(edit.getContentPane(), StringResources2.primaryStrings[0]).doClick();
                SwingDriver.button(edit.getContentPane(), StringResources.values[7]).doClick();
            }
        });
        SwingDriver.waitUntilHidden(edit);
        // The list dialog is then closed with its other button; the same action object must remain
        // with its type still 2.
        SwingDriver.click(SwingDriver.button(list.getContentPane(), StringResources.values[8]));
        SwingDriver.waitUntilHidden(list);
        assertSame(action, actions.get(0));
        assertEquals(2, action.type);
    }

    @Test
    public void dialogEditsOfListsAndChecksAreUndone() throws Exception {
        final ViewPanel form = draw((byte) 17, page, new Rectangle(300, 10, 300, 200));
        final ViewPanel list = draw((byte) 10, form, new Rectangle(10, 10, 120, 60));
        click(list, InputEvent.BUTTON1_MASK);
        PropertyBag b = list.settings;
        final Object[] value = new Object[1];
        int entries = b.getNode(code79).size();
        editInPlace(code79, new Runnable() {
            public void run() { // the list dialog's OK
                // The list gets one more name than it holds; for two entries that is a, b and c.
                // The values are the same names and every flag is false.
                Vector<String> names = new Vector<String>(Arrays.asList("a", "b", "c", "d", "e", "f").subList(0, ((OptionList) value[0]).size() + 1));
                ((OptionList) value[0]).setAll(names, new Vector<String>(names), new Vector<Boolean>(Collections.nCopies(names.size(), Boolean.FALSE)), false);
            }
        }, value);
        assertEquals(entries + 1, b.getNode(code79).size());
        undo();
        assertEquals(entries, b.getNode(code79).size());
        editInPlace(code72, new Runnable() {
            public void run() { // the input check dialog's box
                ((ScriptArrayInfo) value[0]).selected = true;
            }
        }, value);
        assertTrue(b.getEntry(code72).selected);
        undo();
        assertFalse(b.getEntry(code72).selected);
        editInPlace(code22, new Runnable() {
            public void run() { // the key colour pipette
                ((ArrayList<Color>) value[0]).add(Color.red);
            }
        }, value);
        assertEquals(Arrays.asList(Color.red), b.get(code22));
        undo();
        // The undo returns the key colour list to empty.
        assertEquals(new ArrayList<Color>(), b.get(code22));
    }

    private static javax.swing.JButton buttonWithTip(String tip) {
        for (javax.swing.JButton b : SwingDriver.find(AppSettings2.workspace, javax.swing.JButton.class))
            if (tip.equals(b.getToolTipText()))
                return b;
        throw new AssertionError("no button " + tip);
    }

    @Test
    public void buttonLayersAndAnimatorFramesInTheInspector() throws Exception {
        final ViewPanel button = draw((byte) 7, page, new Rectangle(10, 10, 100, 30));
        click(button, InputEvent.BUTTON1_MASK);
        final SlotPanel slots = (SlotPanel) button;
        // Before the layer is switched on, the button has no second slot.
        assertEquals(null, slots.slots[1]);
        // the layer panel's check box of the second layer (mouse over)
        final javax.swing.JCheckBox second = SwingDriver.find(AppSettings2.workspace, javax.swing.JCheckBox.class).get(1);
        onEdt(new Runnable() {
            public void run() {
                second.doClick();
            }
        });
        flush();
        // Switching the layer on creates its slot, sets code63 to 1 and code60 to true, and shows
        // that slot.
        assertTrue(slots.slots[1] instanceof RightClickMenu);
        assertEquals(1, button.settings.getByte(code63));
        assertTrue(button.settings.getBoolean(code60));
        assertSame(slots.slots[1], slots.getCurrentSlot());
        onEdt(new Runnable() {
            public void run() {
                second.doClick();
            }
        });
        flush();
        // Switching the layer off again returns code63 to 0 and code60 to false, and the button
        // has one child again.
        assertEquals(0, button.settings.getByte(code63));
        assertFalse(button.settings.getBoolean(code60));
        assertEquals(1, button.settings.getRoot().size());

        final ViewPanel animator = draw((byte) 4, page, new Rectangle(10, 100, 100, 80));
        click(animator, InputEvent.BUTTON1_MASK);
        final PanelStack frames = (PanelStack) animator;
        onEdt(new Runnable() {
            public void run() {
                // The button whose tip is values[52] adds a frame: code52 becomes 2 and code51
                // becomes 1, and only the new frame is visible.
                buttonWithTip(StringResources.values[52]).doClick();
            }
        });
        flush();
        assertEquals(2, animator.settings.getInt(code52));
        assertEquals(1, animator.settings.getInt(code51));
        assertTrue(frames.getPanel(1) instanceof StackPanel);
        assertTrue(frames.getPanel(1).isVisible() && !frames.getPanel(0).isVisible());
        onEdt(new Runnable() {
            public void run() {
                // The button whose tip is values[53] removes the second frame; the undo brings
                // both the count and the frame back.
                buttonWithTip(StringResources.values[53]).doClick();
            }
        });
        flush();
        assertEquals(1, animator.settings.getInt(code52));
        assertEquals(null, frames.getPanel(1));
        undo();
        assertEquals(2, animator.settings.getInt(code52));
        assertTrue(frames.getPanel(1) instanceof StackPanel);
    }

    @Test
    public void designIsCopiedByPickingAnElement() throws Exception {
        final ViewPanel a = draw((byte) 1, page, new Rectangle(10, 10, 50, 50));
        final ViewPanel b = draw((byte) 1, page, new Rectangle(100, 10, 50, 50));
        onEdt(new Runnable() {
            public void run() {
                // b gets choice 1 in code11 and orange in code12; the pick must copy both values
                // onto a.
                b.settings.putByte(code11, (byte) 1);
                b.settings.putColor(code12, Color.orange);
            }
        });
        click(a, InputEvent.BUTTON1_MASK);
        // the inspector's design button (its pick hint is closed), then a click on the element to copy from
        SwingDriver.click(SwingDriver.find(AppSettings2.workspace, javax.swing.JButton.class).get(1));
        // The hint dialog appears only while its setting is on, and is closed with its first
        // button.
        if (Globals.settings.showSelObjectMsgKey) {
            javax.swing.JDialog hint = SwingDriver.waitForDialog(LabelStrings2.values[5]);
            SwingDriver.click(SwingDriver.find(hint.getContentPane(), javax.swing.JButton.class).get(0));
            SwingDriver.waitUntilHidden(hint);
        }
        flush();
        // Mode 3 holds while the pick waits for an element; the click on b ends it and returns to
        // mode 0.
        assertEquals(3, AppSettings.defaultMode);
        click(b, InputEvent.BUTTON1_MASK);
        assertEquals(0, AppSettings.defaultMode);
        assertEquals(Color.orange, a.settings.getColor(code12));
        assertEquals(1, a.settings.getByte(code11));
        undo();
        assertFalse(Color.orange.equals(a.settings.getColor(code12)));
    }

    @Test
    public void guidesFromTheRulersSnapAndAreCleared() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                RulerScrollPane pane = AppSettings2.clipboard;
                HorizontalRuler top = SwingDriver.find(pane, HorizontalRuler.class).get(0);
                // Releasing on the top ruler at x 120 and on the left ruler at y 80 places one
                // guide on each axis.
                top.mouseReleased(mouse(top, MouseEvent.MOUSE_RELEASED, 120, 5, InputEvent.BUTTON1_MASK, 1));
                VerticalRuler left = SwingDriver.find(pane, VerticalRuler.class).get(0);
                left.mouseReleased(mouse(left, MouseEvent.MOUSE_RELEASED, 5, 80, InputEvent.BUTTON1_MASK, 1));
                assertTrue(pane.hasGuides());
                Point p = new Point(117, 84);
                // snapToGuides replaces the point with the offset to the nearest guides: 120 - 117
                // = 3 and 80 - 84 = -4.
                pane.snapToGuides(p);
                assertEquals(new Point(3, -4), p);
                pane.clearGuides();
                assertFalse(pane.hasGuides());
            }
        });
    }

    @Test
    public void eachKindShowsItsContextMenu() throws Exception {
        final ViewPanel panel = draw((byte) 1, page, new Rectangle(10, 10, 50, 50));
        final ViewPanel scroll = draw((byte) 2, page, new Rectangle(100, 10, 80, 80));
        final ViewPanel text = draw((byte) 3, page, new Rectangle(10, 100, 80, 40));
        final ViewPanel button = draw((byte) 7, page, new Rectangle(10, 200, 80, 30));
        final ViewPanel animator = draw((byte) 4, page, new Rectangle(200, 200, 80, 30));
        // Each case pairs a view with the class its context menu must have; the page itself is one
        // case.
        final Object[][] cases = {
            { page, ContextMenu4.class }, { panel, ContextMenu5.class }, { scroll, ContextMenu.class },
            { text, StudioPopupMenu.class }, { button, EditorPopupMenu.class }, { animator, ContextMenu5.class },
        };
        for (final Object[] c : cases) {
            click((ViewPanel) c[0], InputEvent.BUTTON1_MASK);
            onEdt(new Runnable() {
                public void run() {
                    ViewPanel v = (ViewPanel) c[0];
                    // a right press on the element, as ResizeHandles takes it, and the release where the
                    // mouse lands (a button's current layer; text shows its popup on release)
                    v.container.mousePressed(mouse(v, MouseEvent.MOUSE_PRESSED, 5, 5, InputEvent.BUTTON3_MASK, 1));
                    ViewPanel hit = v instanceof SlotPanel ? ((SlotPanel) v).getCurrentSlot() : v;
                    for (MouseListener l : hit.getMouseListeners())
                        l.mouseReleased(mouse(hit, MouseEvent.MOUSE_RELEASED, 5, 5, InputEvent.BUTTON3_MASK, 1));
                    JPopupMenu shown = null;
                    // Visible popups are searched both in the main window's layered pane and in
                    // every showing window, because a Swing popup can sit in either; the last
                    // visible one found is kept.
                    for (JPopupMenu m : SwingDriver.find(AppSettings2.mainWindow.getLayeredPane(), JPopupMenu.class))
                        if (m.isVisible())
                            shown = m;
                    for (Component w : java.awt.Window.getWindows())
                        if (w.isShowing() && w instanceof java.awt.Container)
                            for (JPopupMenu m : SwingDriver.find((java.awt.Container) w, JPopupMenu.class))
                                if (m.isVisible())
                                    shown = m;
                    assertNotNull("no popup for kind " + v.settings.getType(), shown);
                    assertTrue(((Class<?>) c[1]).isInstance(shown));
                    // Each popup is hidden after its check, so the next case can find only its own
                    // menu.
                    shown.setVisible(false);
                }
            });
        }
    }

    /** The help panel's page, once its pane (which may load on its own thread) shows the expected one. */
    private static String helpPage(HtmlPane pane, String expected) throws InterruptedException {
        // Polls every 50 ms for up to 10 s and returns the last name seen, possibly null, so a
        // failed assertion shows what the panel actually displayed.
        long end = System.currentTimeMillis() + 10000;
        String name = null;
        while (!expected.equals(name) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            name = pane.getPage() == null ? null : new File(pane.getPage().getPath()).getName();
        }
        return name;
    }

    @Test
    public void theHelpPanelShowsThePageOfTheKindBeingInserted() throws Exception {
        // The help panel's state is remembered. It is switched on here if it was off and switched
        // back off in the finally block, so later tests find it as before.
        final boolean shown = VersionInfo.menus[5].isSelected();
        final Runnable toggle = new Runnable() {
            public void run() { // the panel's entry in the window menu
                VersionInfo.menus[5].doClick();
            }
        };
        if (!shown)
            onEdt(toggle);
        try {
            HtmlPane help = SwingDriver.find(AppSettings2.cursor, HtmlPane.class).get(0);
            draw((byte) 1, page, new Rectangle(10, 10, 50, 50));
            // Each inserted kind must bring its own page into the help panel, here 10_1.htm and
            // then 10_3.htm.
            assertEquals("10_1.htm", helpPage(help, "10_1.htm"));
            draw((byte) 3, page, new Rectangle(100, 10, 80, 40));
            assertEquals("10_3.htm", helpPage(help, "10_3.htm"));
        } finally {
            if (!shown)
                onEdt(toggle);
        }
    }
}
