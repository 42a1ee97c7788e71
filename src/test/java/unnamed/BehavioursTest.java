/*
 * Drives the studio's behaviour dialog from the test thread to add steps to a box element's event
 * runs, and then builds player-side elements from the box's exported attributes to watch steps
 * execute. The class setup creates the page, the box and the dialog once, and both tests share
 * them. The first test works on run 4. The second works on runs 2 and 1. Swing work is sent to the
 * event thread through onEdt or invokeLater. Waits and assertions poll from the test thread with
 * ten-second limits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingDriver.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Element behaviours: one step of each kind added with the step editors of the behaviour dialog,
 * saved with the project and read back; a show/hide on click and a wait-and-loop run by the
 * player's ActionPlayer from the element's exported stream.
 */
public class BehavioursTest implements IdConstants {

    /**
     * Settings of the single box element created in setup; both tests read and extend its event
     * runs.
     */
    private static PropertyBag box;
    /**
     * Dialog singleton, fetched once on the event thread and hidden after all tests.
     */
    private static ItemListDialog list;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Starts the studio once. Then, on the event thread, it installs a new document manager,
     * enables all views and creates a page holding one item of type 1 at 20,30 with size 100x50.
     * The move step's regions are checked later against those bounds.
     */
    @BeforeClass
    public static void newPageWithABox() throws Exception {
        StudioFixture.start();
        onEdt(new Runnable() {
            public void run() {
                Session.documents = new DocumentManager();
                Globals.viewManager.setEnabledAll(true);
                ViewPanel page = Session.documents.newPage();
                box = Session.documents.createItem((byte) 1, page, new Rectangle(20, 30, 100, 50), null).settings;
                list = ItemListDialog.getInstance();
            }
        });
    }

    /**
     * Hides the dialog that loadItem opened, once every test has run.
     */
    @AfterClass
    public static void closeBehaviours() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                ItemListDialog.hideDialog();
            }
        });
    }

    /** Starts adding a step of this kind the way the add menu does. */
    private static void add(final int kind) {
        // Queued without waiting, because the test thread must then find and dismiss the notices
        // and editors that addOfType brings up.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                list.addOfType((byte) kind);
            }
        });
    }

    /**
     * Confirms a step editor with the button labelled by resource string 7, then blocks until the
     * editor has closed.
     */
    private static void ok(JDialog d) throws Exception {
        click(button(d, StringResources.values[7]));
        waitUntilHidden(d);
    }

    /**
     * Polls every 50 ms for up to ten seconds until the run holds at least size steps, then
     * asserts the exact count, so both a timeout and an extra step fail here.
     */
    private static void waitForSize(ExecutionContext run, int size) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (run.size() < size && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertEquals(size, run.size());
    }

    /**
     * Adds one step of each kind, 0 to 6 in order, to run 4 and remembers their descriptions. It
     * then saves, deletes the page's work copy and reopens, and checks kind, description, index
     * and each editor's values.
     */
    @Test
    public void oneStepOfEachKindSurvivesSaveAndReopen() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Shows run 4 of the box in the dialog; every step added below goes into this run.
                list.loadItem(box, (byte) 4);
            }
        });
        // The live run object; waitForSize depends on the dialog appending to this same instance.
        final ExecutionContext run = box.getPaint(code87).getRun((byte) 4);

        // 0 property change: add 20 to the alpha of the element itself
        add(0);
        // Kinds 0, 1, 5 and 6 first show a notice with category text 35, which must be dismissed
        // before anything else happens; kinds 2, 3 and 4 open their editor directly.
        closeMessage(Categories.texts[35]);
        JDialog d = waitForDialog(MessageStrings4.primaryMessages[0]);
        // The editor's first table holds the property entries, and its model is used to add a row
        // without going through the table UI.
        final OptionTableModel entries = (OptionTableModel) find(d, JTable.class).get(0).getModel();
        onEdt(new Runnable() {
            public void run() {
                // Key code19, type 1, byte 3 and value 20; the reload checks key, type and value.
                entries.addRow(new PropertyValue(code19, (byte) 1, (byte) 3, new Integer(20)));
            }
        });
        ok(d);
        waitForSize(run, 1);

        // 1 move along two rectangles, relative to the element
        add(1);
        closeMessage(Categories.texts[35]);
        d = waitForDialog(MessageStrings4.primaryMessages[1]);
        // The region-add button is found by its tooltip, category text 12, and the last match is
        // kept.
        AbstractButton addRegion = null;
        for (AbstractButton b : find(d, AbstractButton.class))
            if (Categories.texts[12].equals(b.getToolTipText()))
                addRegion = b;
        final AbstractButton addButton = addRegion;
        final JTable regions = find(d, RegionTable.class).get(0);
        final JDialog editor = d;
        // Each click adds one region. Row 0 then gets 5 and 20 in columns 2 and 3, which come back
        // as the first region's spanX and spanY. After the reload the two regions sit at 30,40 and
        // 40,50, which is 10 and then 20 pixels past the element's own 20,30 on each axis.
        onEdt(new Runnable() {
            public void run() {
                addButton.doClick();
                addButton.doClick();
                regions.getModel().setValueAt("5", 0, 2);
                regions.getModel().setValueAt("20", 0, 3);
                RegionEditor.getRelativeCheckBox((RegionEditor) editor).setSelected(true);
            }
        });
        ok(d);
        waitForSize(run, 2);

        // 2 wait 250 ms
        add(2);
        d = waitForDialog(MessageStrings4.primaryMessages[2]);
        // The editor's first spinner is the delay, read back as getDelay 250.
        final JSpinner delay = find(d, JSpinner.class).get(0);
        onEdt(new Runnable() {
            public void run() {
                delay.setValue(new Integer(250));
            }
        });
        ok(d);
        waitForSize(run, 3);

        // 3 go to step 2, three times
        add(3);
        d = waitForDialog(MessageStrings4.primaryMessages[3]);
        // Mode index 0 comes back as type 0 and the count spinner as count 2. The limit spinner is
        // given a String rather than an Integer, and the reload still reads 3.
        final JComboBox mode = find(d, JComboBox.class).get(0);
        final JSpinner count = find(d, JSpinner.class).get(0);
        final JSpinner limit = find(d, JSpinner.class).get(1);
        onEdt(new Runnable() {
            public void run() {
                mode.setSelectedIndex(0);
                count.setValue(new Integer(2));
                limit.setValue("3");
            }
        });
        ok(d);
        waitForSize(run, 4);

        // 4 link to an address
        add(4);
        d = waitForDialog(StringResources.values[48]);
        final JDialog link = d;
        onEdt(new Runnable() {
            public void run() {
                // After the button labelled with string 2 of StringResources2 is clicked, only the
                // first showing text field gets the address; the reload expects link type 2 with
                // that address.
                button(link, StringResources2.primaryStrings[2]).doClick();
                for (JTextField f : find(link, JTextField.class))
                    if (f.isShowing()) {
                        f.setText("http://example.org/");
                        break;
                    }
            }
        });
        ok(d);
        waitForSize(run, 5);

        // 5 toggle the element's visibility
        add(5);
        closeMessage(Categories.texts[35]);
        d = waitForDialog(MessageStrings4.primaryMessages[5]);
        final JComboBox visibility = find(d, JComboBox.class).get(0);
        onEdt(new Runnable() {
            public void run() {
                // Index 2 of the mode box is read back as getMode 2.
                visibility.setSelectedIndex(2);
            }
        });
        ok(d);
        waitForSize(run, 6);

        // 6 reference to the element itself, added without an editor
        add(6);
        // No editor follows the notice for kind 6; dismissing it alone adds the step, whose
        // reference must come back empty.
        closeMessage(Categories.texts[35]);
        waitForSize(run, 7);

        // Steps were appended one per kind in order, so index i must hold kind i.
        for (int i = 0; i < 7; i++)
            assertEquals(i, run.get(i).getKind());
        final String[] described = new String[7];
        for (int i = 0; i < 7; i++)
            described[i] = run.get(i).describe();
        // The element's code1 key, taken with copy() before the reload, is how the element is
        // found again on the reopened page.
        final SlotKey ref = box.getRef(code1).copy();

        // save, drop the work copy of the page, open the saved project again
        final File file = new File(folder.getRoot(), "steps.xpg");
        PageTree page = Session.documents.getCurrentPageObject();
        SwingDriver.saveAs(Session.documents, file);
        // Deletes the page file kept in wrk under its root info's name, so that the page data
        // checked below has to come from the saved project.
        new File("wrk", page.getRootInfo().toString() + ".page").delete();
        onEdt(new Runnable() {
            public void run() {
                Globals.dialogs.openProjectNow(file);
            }
        });
        // Scans every element of the first page and keeps the last one whose code1 key matches.
        ElementList3 elements = Globals.dialogs.elementsOf(Session.documents.getFirstPage());
        PropertyBag read = null;
        for (int i = 0; i < elements.size(); i++)
            if (elements.get(i).getRef(code1).matches(ref))
                read = elements.get(i);
        assertNotNull(read);

        ExecutionContext again = read.getPaint(code87).getRun((byte) 4);
        assertEquals(7, again.size());
        for (int i = 0; i < 7; i++) {
            assertEquals(i, again.get(i).getKind());
            assertEquals(described[i], again.get(i).describe());
            // the "Nr." column counts from 1, as after an edit
            assertEquals(run.get(i).getIndex(), again.get(i).getIndex());
        }
        // Entries come back as PropertyValue objects; the byte given when the entry was created is
        // not checked.
        PropertyValue entry = (PropertyValue) again.get(0).getEntries().get(0);
        assertEquals(code19, entry.getKey());
        assertEquals(1, entry.getType());
        assertEquals(new Integer(20), entry.getValue());
        PositionedRect[] path = again.get(1).getItems();
        assertEquals(2, path.length);
        // Both regions keep the element's 100x50 size and only their position is offset.
        assertEquals(new Rectangle(30, 40, 100, 50), path[0].getBounds());
        assertEquals(new Rectangle(40, 50, 100, 50), path[1].getBounds());
        assertEquals(5, path[0].getSpanX());
        assertEquals(20, path[0].getSpanY());
        // The move step is movable and stores the element's starting bounds, 20,30 with size
        // 100x50.
        assertTrue(again.get(1).isMovable());
        assertEquals(new Rectangle(20, 30, 100, 50), again.get(1).getBounds());
        assertEquals(250, again.get(2).getDelay());
        assertEquals(0, again.get(3).getType());
        assertEquals(2, again.get(3).getCount());
        assertEquals(3, again.get(3).getLimit());
        assertEquals(2, again.get(4).getExtra().type);
        assertEquals("http://example.org/", again.get(4).getExtra().url);
        assertEquals(2, again.get(5).getMode());
        assertTrue(again.get(6).getReference().isEmpty());
    }

    /** The element's attributes as the exporter writes them for the player. */
    private static TextLayoutElement exported(PropertyBag element) throws Exception {
        // Writes a count, then a key byte and a value in that key's registered attribute type for
        // each of six keys. This is the stream the TextLayoutElement constructor reads. code87
        // holds the event runs, so the player receives the steps.
        Object[] keys = { code1, code4, code5, code7, code8, code87 };
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(keys.length);
        for (int i = 0; i < keys.length; i++) {
            // Only the low byte of each Integer key is written.
            out.writeByte(((Integer) keys[i]).byteValue());
            Globals.tableModels.writeValue(out, element.get(keys[i]), Globals.handlers.getAttributeType(keys[i]), true);
        }
        // the player's state, as the studio's preview window sets it up
        onEdt(new Runnable() {
            public void run() {
                PreviewFrame.getInstance();
            }
        });
        return new TextLayoutElement(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    /**
     * Builds steps directly as PreviewItems, without the dialog, then checks them in the player.
     * One click must hide the element, and the start run's loop must end with the element hidden
     * after at least 120 ms.
     */
    @Test
    public void showHideOnClickAndWaitAndLoopRunInThePlayer() throws Exception {
        TextStyleSet events = box.getPaint(code87);
        // click (2): hide the element
        ExecutionContext click = events.getRun((byte) 2);
        // Mode 1 with an empty SlotKey as reference; the assertion on shown.visible shows the step
        // acting on its own element.
        PreviewItem hide = new PreviewItem(click, 0, (byte) 5);
        hide.setReference(new SlotKey());
        hide.setMode((byte) 1);
        click.insert(0, hide);
        // start (1): wait 40 ms, toggle, go back to step 1 twice more
        ExecutionContext start = events.getRun((byte) 1);
        PreviewItem wait = new PreviewItem(start, 0, (byte) 2);
        wait.setDelay(40);
        start.insert(0, wait);
        PreviewItem toggle = new PreviewItem(start, 1, (byte) 5);
        toggle.setReference(new SlotKey());
        toggle.setMode((byte) 2);
        start.insert(1, toggle);
        // The loop goes to step 1 (count 1) with limit 2, so the wait and the toggle run once and
        // then twice more. Three toggles from visible go hidden, visible, hidden, and three 40 ms
        // waits give the 120 ms lower bound checked below.
        PreviewItem loop = new PreviewItem(start, 2, (byte) 3);
        loop.setType((byte) 0);
        loop.setCount(1);
        loop.setLimit(2);
        start.insert(2, loop);

        // The click run's effect is not awaited directly; visibility is polled every 20 ms for up
        // to ten seconds.
        TextLayoutElement shown = exported(box);
        assertTrue(shown.visible);
        shown.controller.mouseClicked(new MouseEvent(new JLabel(), MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        long end = System.currentTimeMillis() + 10000;
        while (shown.visible && System.currentTimeMillis() < end)
            Thread.sleep(20);
        assertFalse(shown.visible);

        // A separate element built from the same attributes, so the hide above does not carry over
        // to it.
        TextLayoutElement looped = exported(box);
        long begin = System.currentTimeMillis();
        // Joins the thread returned for run 1 for at most ten seconds, so the timing and
        // visibility checks see the finished loop.
        looped.controller.fetchThread(1).join(10000);
        // three rounds: three waits and three toggles
        assertTrue(System.currentTimeMillis() - begin >= 120);
        assertFalse(looped.visible);
        // Once the run has ended, the element's section 1 must no longer be in the shared pending
        // set.
        assertFalse(AppState.pending.contains(looped.sections[1]));
    }
}
