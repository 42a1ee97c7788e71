/*
 * Builds a one-page project with one element of each kind from 1 to 13 plus a form of kind 17,
 * opens it in the built-in preview player through the find action, and checks what the player
 * built. The page is assembled on the event thread and kept in the doc and page fields, which the
 * make and text helpers read, so both helpers only work once setup has assigned them. The test
 * polls until a new preview scene replaces the one present before, then checks each player
 * component's class, location and visibility. Finally it clicks the form's submit button twice to
 * check the required and e-mail validations through the visibility of their error texts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingDriver.onEdt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A page with one element of each kind, previewed with F12 (the studio's exporter writes wrk/prev)
 * and built by the player (PreviewFrame's AppPanel, PageLoader): the component of each kind, in
 * its container; then the form's input checks on submit, with their error elements.
 */
public class PlayerTest implements IdConstants {

    /**
     * Gives the test a fresh directory for the PNG that backs the image element; JUnit removes it
     * after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Assigned on the event thread during page setup and read by make and text, so it must be set
     * before either helper runs.
     */
    private DocumentManager doc;
    private ViewPanel page;

    @BeforeClass
    public static void startStudio() throws Exception {
        StudioFixture.start();
    }

    /**
     * Creates an element of the given kind inside parent at the given bounds and returns its
     * property bag; the int kind is narrowed to a byte, which holds every kind used here (1 to
     * 17).
     */
    private PropertyBag make(int kind, ViewPanel parent, Rectangle r, ImageEntry image) {
        return doc.createItem((byte) kind, parent, r, image).settings;
    }

    /**
     * Creates a kind-3 element and fills it with one red 12-point Dialog glyph per character, each
     * refreshed through the key bindings before all are inserted in one call; for "innen" that is
     * five glyphs.
     */
    private PropertyBag text(ViewPanel parent, Rectangle r, String s) {
        PropertyBag bag = make(3, parent, r, null);
        TextGlyph[] glyphs = new TextGlyph[s.length()];
        for (int i = 0; i < glyphs.length; i++) {
            glyphs[i] = new TextGlyph(s.charAt(i), Color.red.getRGB(), new Font("Dialog", Font.PLAIN, 12), false, new Action());
            Globals.keyBindings.refreshItem(glyphs[i]);
        }
        bag.getFormat(code83).insertItems(glyphs);
        return bag;
    }

    /**
     * Appends the step at index size(), the end of the element's run 2, so steps added earlier
     * keep their place and run first.
     */
    private static void onClick(PropertyBag element, PreviewItem step) {
        ExecutionContext click = element.getPaint(code87).getRun((byte) 2);
        click.insert(click.size(), step);
    }

    /** The player's element of a studio element, by kind and number. */
    private static TextLayoutElement shown(PropertyBag element) {
        // Linear search of the current main window's scene for the item whose code1 style has the
        // same type and index as the studio element's kind and id; it reads AppState.mainWindow,
        // so it only gives meaningful results after the preview has been built.
        SlotKey key = element.getRef(code1);
        EntityList scene = AppState.mainWindow.scene;
        for (int i = 0; i < scene.count; i++) {
            CellKey k = scene.items[i].context.getStyle(code1);
            if (k.type == key.kind && k.index == key.id)
                return scene.items[i].context;
        }
        // No match fails the test with the key in the message rather than returning null.
        throw new AssertionError("no player element for " + key);
    }

    /**
     * Polls every 50 ms until the check reports done or the time runs out, then asserts once more,
     * so a check that succeeds right at the deadline still passes and a timeout fails with the
     * given message.
     */
    private static void waitFor(String what, long millis, Check check) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.done() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertTrue(what, check.done());
    }

    /**
     * Condition polled by waitFor; an exception from done propagates out of waitFor and fails the
     * test.
     */
    interface Check {
        boolean done() throws Exception;
    }

    /**
     * Sends one KEY_TYPED event per character straight to the component with dispatchEvent,
     * without needing focus; with VK_UNDEFINED as key code only the key char carries the
     * character.
     */
    private static void type(Component c, String s) {
        for (int i = 0; i < s.length(); i++)
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, s.charAt(i)));
    }

    @Test
    public void everyKindIsBuiltAndTheFormIsChecked() throws Exception {
        // A 24 x 16 solid blue PNG in the temporary folder; the image element's rectangle is later
        // sized from entry.width and entry.height, so load must run before the page is built.
        BufferedImage image = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.blue);
        g.fillRect(0, 0, 24, 16);
        g.dispose();
        File file = folder.newFile("foto.png");
        ImageIO.write(image, "png", file);
        final ImageEntry entry = new ImageEntry(file, AppSettings2.mainWindow);
        entry.load();

        // Indexed by kind, so e[kind] lines up with built[kind] below; 14, 15, 16 and 18 hold the
        // second field, the two error texts and the submit button, while 0 and 19 stay null.
        final PropertyBag[] e = new PropertyBag[20];
        onEdt(new Runnable() {
            public void run() {
                // The work directories are prepared first and a new DocumentManager replaces any
                // earlier session's documents, so the page starts empty.
                Globals.treeModels.prepareWorkDirs(true, false, true);
                Session.documents = new DocumentManager();
                Globals.viewManager.setEnabledAll(true);
                page = Session.documents.newPage();
                doc = Session.documents;
                e[1] = make(1, page, new Rectangle(10, 10, 100, 50), null);
                // The kind-1 element gets code19 set to 128; later the test asserts that its
                // player component has effectApplied set.
                Globals.statusBars.applyValue(e[1], code19, new Integer(128));
                // a property step of key 91 (as a project of the old format holds) must not stop the page
                PreviewItem set = new PreviewItem(e[1].getPaint(code87).getRun((byte) 2), 0, (byte) 0);
                set.setReference(new SlotKey());
                ArrayList entries = new ArrayList();
                entries.add(new PropertyValue(code91, (byte) 0, (byte) 3, new Integer(1)));
                set.setEntries(entries);
                onClick(e[1], set);
                // The scroll element's settings get code9 300 and code10 200 and are synced,
                // values larger than its 100 x 60 rectangle; the text created inside it is later
                // checked to sit in the player's content container.
                ViewPanel scroll = doc.createItem((byte) 2, page, new Rectangle(120, 10, 100, 60), null);
                e[2] = scroll.settings;
                e[2].putInt(code9, 300);
                e[2].putInt(code10, 200);
                e[2].syncBounds();
                e[3] = text(scroll, new Rectangle(5, 5, 100, 20), "innen");
                e[4] = make(4, page, new Rectangle(230, 10, 60, 40), null);
                e[5] = make(5, page, new Rectangle(300, 10, entry.width, entry.height), entry);
                e[6] = make(6, page, new Rectangle(340, 10, 40, 30), null);
                e[7] = make(7, page, new Rectangle(390, 10, 80, 25), null);
                // Kind 17 is the form; the elements of kinds 8 to 13 created in it are later
                // checked to have the form's player component as their parent.
                ViewPanel form = doc.createItem((byte) 17, page, new Rectangle(10, 100, 500, 250), null);
                e[17] = form.settings;
                e[8] = make(8, form, new Rectangle(10, 10, 150, 22), null);
                e[9] = make(9, form, new Rectangle(10, 40, 150, 50), null);
                e[10] = make(10, form, new Rectangle(170, 10, 100, 50), null);
                e[11] = make(11, form, new Rectangle(170, 70, 100, 22), null);
                e[12] = make(12, form, new Rectangle(280, 10, 100, 20), null);
                e[13] = make(13, form, new Rectangle(280, 40, 100, 20), null);
                // A second kind-8 field, stored at index 14 because e[8] already holds the first
                // one.
                e[14] = make(8, form, new Rectangle(10, 100, 150, 22), null);
                // the text field is required, the second one takes an e-mail address; each has its error text
                ScriptArrayInfo required = new ScriptArrayInfo(false);
                required.selected = true;
                Globals.statusBars.applyValue(e[8], code72, required);
                ScriptArrayInfo mail = new ScriptArrayInfo(false);
                mail.type = 3;
                Globals.statusBars.applyValue(e[14], code72, mail);
                e[15] = text(form, new Rectangle(170, 100, 150, 20), "Pflichtfeld");
                e[16] = text(form, new Rectangle(170, 130, 150, 20), "E-Mail?");
                // Each field's code73 gets the code1 key of its error text, e[15] for the required
                // field and e[16] for the other; these two text elements are the ones whose
                // visibility is followed after each submit.
                Globals.statusBars.applyValue(e[8], code73, e[15].getRef(code1).copy());
                Globals.statusBars.applyValue(e[14], code73, e[16].getRef(code1).copy());
                // a button in the form sends it on click
                e[18] = make(7, form, new Rectangle(10, 200, 80, 25), null);
                // Action type 4 with a new window and a default page becomes the extra of a kind-4
                // step appended to the button's run 2.
                Action send = new Action();
                send.type = 4;
                send.newWindow = true;
                send.defaultUrl = "danke.html";
                PreviewItem link = new PreviewItem(e[18].getPaint(code87).getRun((byte) 2), 0, (byte) 4);
                link.setExtra(send);
                onClick(e[18], link);
            }
        });

        // F12 with the built-in player
        final EntityList before = AppState.mainWindow == null ? null : AppState.mainWindow.scene;
        String browser = Globals.settings.browser;
        // The browser setting is forced to "0" for the preview and put back in finally, even when
        // the wait fails.
        Globals.settings.browser = "0";
        try {
            onEdt(new Runnable() {
                public void run() {
                    Globals.actionSet.find.actionPerformed(null);
                }
            });
            // Built means the frame is shown, a new scene exists, the application is not busy and
            // the current tool holds exactly one component, the scene's root item; requiring all
            // of these keeps the checks below off a half-built scene.
            waitFor("preview page built", 30000, new Check() {
                public boolean done() {
                    EntityList scene = AppState.mainWindow == null ? null : AppState.mainWindow.scene;
                    return PreviewFrame.previewShown && scene != null && scene != before && !AppState.busy
                            && AppState.currentTool.getComponentCount() == 1 && AppState.currentTool.getComponent(0) == scene.items[0];
                }
            });
        } finally {
            Globals.settings.browser = browser;
        }

        // the component each kind is drawn by, and where it sits
        Class[] built = new Class[19];
        // Expected player class per kind, indexed like e; 14 to 16 and 18 stay null and are
        // skipped, and two pairs share a class: kinds 10 and 11 both DropDownList, kinds 1 and 17
        // both BackgroundPanel.
        built[1] = BackgroundPanel.class;
        built[2] = ScrollableContainer.class;
        built[3] = ImagePanel.class;
        built[4] = SlideShow.class;
        built[5] = ImageLoadingPanel.class;
        built[6] = AutoSaveView.class;
        built[7] = TabStrip.class;
        built[8] = TextInputField.class;
        built[9] = TextEditor2.class;
        built[10] = DropDownList.class;
        built[11] = DropDownList.class;
        built[12] = ExclusiveSelectionIcon.class;
        built[13] = CheckBoxPanel.class;
        built[17] = BackgroundPanel.class;
        // Each listed kind must have the expected class, the studio element's location and be
        // showing on screen.
        for (int kind = 1; kind < built.length; kind++) {
            if (built[kind] == null)
                continue;
            TextLayoutElement p = shown(e[kind]);
            assertEquals("kind " + kind, built[kind], p.component.getClass());
            assertEquals("kind " + kind, e[kind].getLocation(), p.component.getLocation());
            assertTrue("kind " + kind, p.component.isShowing());
        }
        // The scene's first item is the page itself, a BackgroundPanel whose code1 type is 0, a
        // type none of the created elements uses.
        PaintablePanel root = AppState.mainWindow.scene.items[0];
        assertTrue(root instanceof BackgroundPanel);
        assertEquals(0, root.context.getStyle(code1).type);
        assertTrue(shown(e[1]).component.effectApplied);
        // The text placed in the scroll element must be a child of its content container, not of
        // the scroll component directly.
        assertSame(shown(e[2]).component.getContentContainer(), shown(e[3]).component.getParent());
        for (int kind = 8; kind <= 13; kind++)
            assertSame(shown(e[17]).component, shown(e[kind]).component.getParent());
        // the animator's first frame and the button's normal state come with their parents
        assertTrue(shown(e[4]).component.getComponent(0) instanceof BackgroundPanel);
        // Type 15 is asserted on the first child's code1 style, not on the button's own element.
        assertEquals(15, ((PaintablePanel) shown(e[7]).component.getComponent(0)).context.getStyle(code1).type);

        // the error texts wait hidden; an empty required field stops the submit and shows its error
        final TextLayoutElement error = shown(e[15]);
        final TextLayoutElement mailError = shown(e[16]);
        assertFalse(error.component.isVisible());
        assertFalse(mailError.component.isVisible());
        final Component button = shown(e[18]).component.getComponent(0);
        // One left click at (5, 5) dispatched straight to the button; the checks run
        // asynchronously, so the result is polled rather than asserted at once.
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        waitFor("required field checked", 10000, new Check() {
            public boolean done() {
                return error.visible;
            }
        });
        // typed into: the required field passes, a wrong address is refused
        type(shown(e[8]).component, "Hallo");
        type(shown(e[14]).component, "kein.mail");
        // The typed events must have reached the player element's value, read through code85.
        assertEquals("Hallo", shown(e[8]).getString(code85));
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        waitFor("e-mail field checked", 10000, new Check() {
            public boolean done() {
                // Both at once: the required error is hidden again now that its field holds text,
                // while the second field's text has no at sign and its error shows.
                return !error.visible && mailError.visible;
            }
        });
        // Beyond the element's visible flag, the Swing component itself must now be visible.
        assertTrue(mailError.component.isVisible());

        // closed as its window's close box does
        onEdt(new Runnable() {
            public void run() {
                // A WINDOW_CLOSING event goes through the frame's own close handling, like the
                // close box, after which previewShown is expected to be false.
                PreviewFrame.getInstance().dispatchEvent(new WindowEvent(PreviewFrame.getInstance(), WindowEvent.WINDOW_CLOSING));
            }
        });
        assertFalse(PreviewFrame.previewShown);
    }
}
