/*
 * Builds a blank project with one selected element, finds that element's colour row in the
 * property table, and uses the pipette in the row's colour editor to take a swatch's colour. The
 * pipette is observed through the global AppSettings.defaultMode: pressing it must set 2, and
 * picking a swatch must write the colour to the element and set 0 again. The second half opens the
 * editor by a mouse press, so a picker popup is showing when the pipette is pressed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

/**
 * The pipette of a colour cell in the property table, then a swatch of the swatch panel: the
 * swatch's colour becomes the selected element's fill colour.
 */
public class ColorPickTest {

    /**
     * Dispatches a left-button press at 2,2 straight to the component, so its listeners run at
     * once on the calling thread instead of through the event queue.
     */
    private static void press(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void swatchPickedWithThePipetteReachesTheSelectedElement() throws Exception {
        StudioFixture.start();
        final ViewPanel[] box = new ViewPanel[1];
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // a blank project, as the first choice of File > New makes it
                Session.documents = new DocumentManager();
                Globals.viewManager.setEnabledAll(true);
                Session.documents.newPage();
                ViewPanel page = Session.documents.getCurrentPageObject().getProject();
                // Item type 2 at 10,10 with size 80x40, made the single selection whose attributes
                // the property table lists.
                box[0] = Session.documents.createItem((byte) 2, page, new Rectangle(10, 10, 80, 40), null);
                Session.selectionManager.setSingleSelection(box[0], true, true);
            }
        });
        // The property table fills in after the selection, so its rows are rescanned on the event
        // thread every 50 ms, for up to 20 seconds, for the non-header entry whose item is code12.
        // If none appears, row stays -1.
        final FileTable table = SwingDriver.find(AppSettings2.workspace, FileTable.class).get(0);
        final int[] row = { -1 };
        long end = System.currentTimeMillis() + 20000;
        while (row[0] < 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            SwingDriver.onEdt(new Runnable() {
                public void run() {
                    ItemTableModel2 model = (ItemTableModel2) table.getModel();
                    for (int r = 0; r < model.getRowCount(); r++) {
                        ListEntry e = model.getItemAt(r);
                        if (e != null && !e.isHeader() && IdConstants.code12.equals(e.getItem()))
                            row[0] = r;
                    }
                }
            });
        }
        // Fourth swatch of the swatch panel; its colour is the expected result of the first pick.
        final ColorSwatch swatch = SwingDriver.find(AppSettings2.selection, ColorSwatch.class).get(3);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // Starts editing column 1 of the colour row and presses every label in the editor
                // that carries an icon.
                table.editCellAt(row[0], 1);
                for (JLabel l : SwingDriver.find((ColorCellEditor) table.getEditorComponent(), JLabel.class))
                    if (l.getIcon() != null)
                        press(l); // the pipette: the next colour clicked goes to this cell
            }
        });
        assertEquals(2, AppSettings.defaultMode);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                press(swatch);
            }
        });
        assertEquals(swatch.getColor(), box[0].settings.getColor(IdConstants.code12));
        // Picking a swatch also ends the pipette mode.
        assertEquals(0, AppSettings.defaultMode);

        // opened with the mouse, the cell shows the picker; the press on the pipette closes it
        final ColorSwatch other = SwingDriver.find(AppSettings2.selection, ColorSwatch.class).get(5);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                table.editCellAt(row[0], 1);
                ColorCellEditor editor = (ColorCellEditor) table.getEditorComponent();
                press(editor.getPanel());
                // The press on the editor panel leaves a one-entry path in the menu selection
                // manager, meaning the picker popup is open.
                assertEquals(1, MenuSelectionManager.defaultManager().getSelectedPath().length);
                for (JLabel l : SwingDriver.find(editor, JLabel.class))
                    if (l.getIcon() != null) {
                        // A mouse-enter is sent before the press, as a real pointer would produce.
                        l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_ENTERED, System.currentTimeMillis(), 0, 2, 2, 0, false));
                        press(l);
                    }
            }
        });
        assertEquals(2, AppSettings.defaultMode);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                press(other);
            }
        });
        // The sixth swatch's colour must now have replaced the first pick on the element.
        assertEquals(other.getColor(), box[0].settings.getColor(IdConstants.code12));
    }
}
