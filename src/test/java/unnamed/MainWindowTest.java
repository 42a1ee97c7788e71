/*
 * Tests the main window's menu bar and tool bars against the shared studio fixture. Menu items are
 * found by the Action instance they carry, not by their text, and are clicked on the event thread
 * through clickNow, so the assertions right after each click read the state it left. Tests that
 * need a document replace Session.documents with a new DocumentManager holding one page. The
 * layout test backs up data/gui and puts it back in a finally block.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingDriver.*;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main window's menus and tool bars drive the studio's actions: view toggles, an edit action on
 * the selection, and the tool panel layout kept in data/gui.
 */
public class MainWindowTest {

    @BeforeClass
    public static void startStudio() throws Exception {
        StudioFixture.start();
    }

    /** The menu bar's item for an action, searched through all menus and submenus. */
    private static JMenuItem menuItem(Action action) {
        // The first match across the menus is returned, and an AssertionError naming the action is
        // thrown if there is none.
        for (int i = 0; i < AppSettings2.statusBar.getMenuCount(); i++) {
            JMenuItem item = menuItem(AppSettings2.statusBar.getMenu(i), action);
            if (item != null)
                return item;
        }
        throw new AssertionError("no menu item for " + action.getValue(Action.NAME));
    }

    private static JMenuItem menuItem(JMenu menu, Action action) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            // JMenu.getItem gives null for separators and for components that are not menu items,
            // so those are skipped.
            if (item == null)
                continue;
            if (item.getAction() == action)
                return item;
            // Submenus are searched depth first, and a match there is returned before later items
            // of the outer menu are checked.
            if (item instanceof JMenu) {
                JMenuItem inner = menuItem((JMenu) item, action);
                if (inner != null)
                    return inner;
            }
        }
        return null;
    }

    private static void clickNow(final JMenuItem item) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
    }

    @Test
    public void viewMenuHidesAndShowsTheMainToolBar() throws Exception {
        JToolBar mainBar = find(AppSettings2.toolBar, JToolBar.class).get(0);
        JMenuItem item = menuItem(Globals.actionSet.selectionAction);
        assertTrue(mainBar.isVisible());
        // The same item is clicked twice, so the tool bar ends up visible again for the tests that
        // follow.
        clickNow(item);
        assertFalse(Globals.settings.viewMainbar);
        assertFalse(mainBar.isVisible());
        clickNow(item);
        assertTrue(Globals.settings.viewMainbar);
        assertTrue(mainBar.isVisible());
    }

    @Test
    public void gridMenuItemAndToolBarButtonStayInStep() throws Exception {
        JToggleButton button = null;
        for (JToggleButton b : find(AppSettings2.toolBar, JToggleButton.class))
            if (b.getAction() == Globals.actionSet.reloadAction)
                button = b;
        JMenuItem item = menuItem(Globals.actionSet.reloadAction);
        boolean before = Globals.actionSet.reloadAction.isSelected();
        clickNow(item);
        assertEquals(!before, Globals.actionSet.reloadAction.isSelected());
        assertEquals(!before, button.isSelected());
        // The second click restores the state found before the test, whatever that state was.
        clickNow(item);
        assertEquals(before, Globals.actionSet.reloadAction.isSelected());
        assertEquals(before, button.isSelected());
    }

    @Test
    public void duplicateOnTheSelectedPageAddsAPage() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // what the new-project dialog's first choice does
                Session.documents = new DocumentManager();
                Globals.viewManager.setEnabledAll(true);
                Session.documents.newPage();
            }
        });
        assertEquals(1, Session.documents.countPages());
        // the selection manager passes the new page's selection on later, on the event thread
        onEdt(new Runnable() {
            public void run() {
            }
        });
        JMenuItem duplicate = menuItem(Globals.actionSet.propertiesAction);
        assertTrue(duplicate.isEnabled());
        clickNow(duplicate);
        assertEquals(2, Session.documents.countPages());
    }

    @Test
    public void toolPanelLayoutIsSavedAndRestored() throws Exception {
        File gui = new File("data", "gui");
        // Null means there was no layout file before the test, so the finally block deletes the
        // one the test writes.
        byte[] saved = gui.exists() ? Files.readAllBytes(gui.toPath()) : null;
        try {
            clickNow(menuItem(Globals.actionSet.refreshAction));
            // the templates panel (3) is docked by the default layout; hide it, show it again: it floats
            assertTrue(VersionInfo.menus[3].isSelected());
            // Index 3 is the templates panel named in the comment above.
            assertFalse(VersionInfo.frames[3].getModel() instanceof ActiveTabMarker);
            clickNow(VersionInfo.menus[3]);
            assertFalse(VersionInfo.menus[3].isSelected());
            clickNow(VersionInfo.menus[3]);
            assertTrue(VersionInfo.frames[3].getModel() instanceof ActiveTabMarker);
            onEdt(new Runnable() {
                public void run() {
                    AppSettings2.controller.saveToFile();
                    AppSettings2.controller.reload();
                }
            });
            // After saving and reloading, the panel reads back as docked again; only rebuilding
            // the palettes below brings back the floating state.
            assertFalse(VersionInfo.frames[3].getModel() instanceof ActiveTabMarker);
            onEdt(new Runnable() {
                public void run() {
                    AppSettings2.controller.clearPalettes();
                    AppSettings2.controller.initPalettes();
                }
            });
            assertTrue(VersionInfo.menus[3].isSelected());
            assertTrue(VersionInfo.frames[3].getModel() instanceof ActiveTabMarker);
        } finally {
            if (saved != null)
                Files.write(gui.toPath(), saved);
            else
                gui.delete();
        }
    }

    @Test
    public void pasteIntoNeedsSomethingToPaste() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // The selection is first reset to an empty list, so that nothing left from earlier
                // tests stays selected.
                Globals.listModels.setSelection(new ElementList3(0));
                Session.documents = new DocumentManager();
                Globals.viewManager.setEnabledAll(true);
                Session.documents.newPage();
            }
        });
        onEdt(new Runnable() {
            public void run() {
            }
        });
        // the new page is the one selected element, but the clipboard is empty
        assertEquals(1, Session.selectionManager.getSelectionCount());
        // With an empty clipboard the action stays disabled even though one element is selected.
        assertFalse(Globals.actionSet.pasteIntoAction.isEnabled());
    }

    @Test
    public void everyTabOfTheDefaultLayoutFitsItsTabStrip() throws Exception {
        // The default layout is restored first, so the check below does not depend on what earlier
        // tests changed.
        clickNow(menuItem(Globals.actionSet.refreshAction));
        onEdt(new Runnable() {
            public void run() {
            }
        });
        // Covers the first nine panels only; the strip is the tab's grandparent, and each tab's
        // right edge must lie within the strip's width.
        for (int i = 0; i < 9; i++) {
            DragTab tab = VersionInfo.frames[i].getStore();
            Container strip = tab.getParent().getParent();
            assertTrue(strip.getWidth() > 0);
            assertTrue(tab.getX() + tab.getWidth() <= strip.getWidth());
        }
    }
}
