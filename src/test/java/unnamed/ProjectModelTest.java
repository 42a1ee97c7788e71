/*
 * Each test starts from a blank project built by newProject, which installs a new DocumentManager
 * in Session.documents and keeps it in doc; the helpers then create texts, pictures and template
 * instances through createItem on the event thread and return the elements' property bags. Saving
 * and reopening go through SwingDriver.saveAs and reopen, which waits until Session.documents is
 * replaced and has a current page before pointing doc at it, so bags taken earlier belong to the
 * old model. Elements are found again by type with ofType and compared on the values stored under
 * the IdConstants codes. The remaining tests reach the studio's dialogs through the project tree's
 * menu, found by label text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingDriver.onEdt;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The project model: saving and reopening a project (.xpg), switching pages, undo and redo of a
 * move and of a delete, a page exported as .xpp and imported again, the page report and the
 * project properties. The model classes are driven the way the studio's actions drive them
 * (NewFileAction, NewAction, DocumentManager.createItem, SaveAction, ProjectLoader, UndoAction,
 * RedoAction, DeleteAction, SaveFileAction, the import, the project tree's menu).
 */
public class ProjectModelTest implements IdConstants {

    /**
     * Holds the saved projects, pages, templates and pictures of a test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Mirrors Session.documents; newProject, reopen and the pattern test point it at the newly
     * installed model, and every helper reads it.
     */
    private DocumentManager doc;

    @BeforeClass
    public static void startStudio() throws Exception {
        StudioFixture.start();
    }

    // the blank project of NewFileAction
    private void newProject() throws Exception {
        // The same sequence as the blank project of NewFileAction: work folders prepared, a new
        // DocumentManager installed, views enabled, then one page.
        onEdt(new Runnable() {
            public void run() {
                Globals.treeModels.prepareWorkDirs(true, false, true);
                Session.documents = new DocumentManager();
                Globals.viewManager.setEnabledAll(true);
                Session.documents.newPage();
                doc = Session.documents;
            }
        });
    }

    /**
     * Creates an element of type 3 in a 200x40 box under the given parent and fills its code83
     * grid with one blue bold 14-point glyph per character; the format's toString gives the text
     * back, which the tests compare.
     */
    private PropertyBag addText(final ViewPanel parent, final int x, final int y, final String text) throws Exception {
        final PropertyBag[] bag = new PropertyBag[1];
        onEdt(new Runnable() {
            public void run() {
                ViewPanel view = doc.createItem((byte) 3, parent, new Rectangle(x, y, 200, 40), null);
                CellGrid grid = view.settings.getFormat(code83);
                TextGlyph[] glyphs = new TextGlyph[text.length()];
                for (int i = 0; i < glyphs.length; i++)
                    glyphs[i] = new TextGlyph(text.charAt(i), Color.blue.getRGB(), new Font("Dialog", Font.BOLD, 14), false);
                grid.insertItems(glyphs);
                bag[0] = view.settings;
            }
        });
        return bag[0];
    }

    /**
     * The picture is loaded on the test thread, outside onEdt, and the element is sized to the
     * loaded width and height at (30, 80).
     */
    private PropertyBag addImage(final ViewPanel parent, File file) throws Exception {
        final ImageEntry entry = new ImageEntry(file, AppSettings2.mainWindow);
        entry.load();
        final PropertyBag[] bag = new PropertyBag[1];
        onEdt(new Runnable() {
            public void run() {
                bag[0] = doc.createItem((byte) 5, parent, new Rectangle(30, 80, entry.width, entry.height), entry).settings;
            }
        });
        return bag[0];
    }

    /**
     * A 24x16 PNG, left half red, written under the given name into the temporary folder; the
     * tests look for the same name under wrk afterwards.
     */
    private File pictureFile(String name) throws Exception {
        BufferedImage image = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 12, 16);
        g.dispose();
        File file = folder.newFile(name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Returns the first bag of the type in list order, or null when there is none; the tests put
     * at most one element of each type they look for on a page.
     */
    private static PropertyBag ofType(ElementList3 list, int type) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).getType() == type)
                return list.get(i);
        return null;
    }

    private PageTree current() {
        return doc.getCurrentPageObject();
    }

    // picks the file in the file chooser that is showing, as the user does
    @Test
    public void savedProjectReopensWithPagesElementsTemplateAndSettings() throws Exception {
        newProject();
        final PageTree first = current();
        PropertyBag text = addText(first.getProject(), 20, 10, "Hallo Welt");
        PropertyBag image = addImage(first.getProject(), pictureFile("bild.png"));
        // Captured before saving so the reloaded element can be compared against them.
        final Rectangle textBounds = text.getBounds();
        final String textName = text.getString(code3);
        final Font textFont = text.getFormat(code83).cells.get(0).font;
        final Rectangle imageBounds = image.getBounds();

        // a second page with a template on it, the template holding a text
        onEdt(new Runnable() {
            public void run() {
                // newPage makes the new page current, which is what current() returns next.
                doc.newPage();
            }
        });
        final PageTree second = current();
        final ViewPanel[] instance = new ViewPanel[1];
        onEdt(new Runnable() {
            public void run() {
                instance[0] = doc.createItem((byte) 16, second.getProject(), new Rectangle(0, 0, 300, 60), null);
            }
        });
        addText(instance[0], 5, 5, "Kopf");
        // In the blank project this is the single template, as the count checked after reopening
        // expects.
        Document2 template = doc.getTemplates()[0];

        doc.getPageCounter().title = "Modelltest";
        doc.getPageCounter().author = "model";
        // The file is written inside wrk/files and registered with id 7; after reopening from an
        // emptied work folder the id, name and file must all be back.
        File attached = new File(new File("wrk", "files"), "notiz.txt");
        FileWriter w = new FileWriter(attached);
        w.write("Notiz");
        w.close();
        doc.addFile(new FileNode(7L, attached, attached));

        // "save as" (SaveAction): the file chooser, then CurrentItem on its own thread
        File saved = new File(folder.getRoot(), "projekt.xpg");
        // After the save the project's title is the file name, and the main window's title ends
        // with it.
        SwingDriver.saveAs(doc, saved);
        assertTrue(saved.length() > 0);
        assertEquals("projekt.xpg", doc.getTitle());
        assertTrue(AppSettings2.mainWindow.getTitle().endsWith(" - projekt.xpg"));

        reopen(saved);
        assertNotNull(current());

        assertEquals("Modelltest", doc.getPageCounter().title);
        assertEquals("model", doc.getPageCounter().author);
        assertEquals(2, doc.countPages());
        assertEquals(1, doc.getTemplates().length);
        Document2 reopened = doc.getTemplates()[0];
        assertEquals(template.getTitle(), reopened.getTitle());
        assertEquals("Kopf", ofType(reopened.getRootNode(), 3).getFormat(code83).toString());

        // Pages are matched to the originals by their root info rather than by position in
        // getAllPages.
        PageTree page1 = null, page2 = null;
        PageTree[] pages = doc.getAllPages();
        for (int i = 0; i < pages.length; i++) {
            if (pages[i].getRootInfo().matches(first.getRootInfo()))
                page1 = pages[i];
            if (pages[i].getRootInfo().matches(second.getRootInfo()))
                page2 = pages[i];
        }
        assertNotNull(page1);
        assertNotNull(page2);

        ElementList3 elements = Globals.dialogs.elementsOf(page1);
        PropertyBag text2 = ofType(elements, 3);
        assertEquals(textName, text2.getString(code3));
        assertEquals(textBounds, text2.getBounds());
        assertEquals("Hallo Welt", text2.getFormat(code83).toString());
        assertEquals(textFont, text2.getFormat(code83).cells.get(0).font);
        PropertyBag image2 = ofType(elements, 5);
        assertEquals(imageBounds, image2.getBounds());
        // The image's code84 path ends in the picture's name, and the file exists in wrk again
        // after the work folder was emptied, so it came out of the saved project.
        assertEquals("bild.png", new File(image2.getString(code84)).getName());
        assertTrue(new File("wrk", "bild.png").exists());

        PropertyBag use = ofType(Globals.dialogs.elementsOf(page2), 16);
        // The second value of the instance's code1 reference equals the reloaded template's layer,
        // which is how the link to the template is checked.
        assertEquals(reopened.getLayer(), use.getRef(code1).second);

        FileNode node = null;
        // The breadth-first walk keeps the last FileNode seen; only one file was added, so a lost
        // file leaves node null and the next line fails.
        for (Enumeration e = doc.getFileRoot().breadthFirstEnumeration(); e.hasMoreElements();) {
            Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
            if (o instanceof FileNode)
                node = (FileNode) o;
        }
        assertEquals(7L, node.id);
        assertEquals("notiz.txt", node.toString());
        assertTrue(new File(new File("wrk", "files"), "notiz.txt").exists());
    }

    // reopens from an empty work folder (as after closing the project) the way the command line
    // does, opening the first page
    private void reopen(File saved) throws Exception {
        // The old manager is kept so the loop can tell when openProject has installed a new one;
        // it waits up to 20 s in 50 ms steps for that and for a current page, and assertNotSame
        // fails if neither happened in time.
        final DocumentManager old = doc;
        Globals.treeModels.prepareWorkDirs(true, false, true);
        Globals.dialogs.openProject(saved, true, false);
        long end = System.currentTimeMillis() + 20000;
        while ((Session.documents == old || Session.documents.getCurrentPageObject() == null) && System.currentTimeMillis() < end)
            Thread.sleep(50);
        doc = Session.documents;
        assertNotSame(old, doc);
    }

    // a right press on a node of the project tree (its tab brought to front for it), then an item of its menu
    private static void treeMenu(final DefaultMutableTreeNode node, final String item) throws Exception {
        // Notes which frame sharing the panel's parent is visible (the last one found, 0 if none),
        // brings the panel to front, right-presses 5 pixels inside the node's bounds, takes the
        // popup from the MenuSelectionManager's selected path, hides it and restores the previous
        // front frame before clicking each visible item whose text equals the given one.
        final ProjectTreePanel panel = AppSettings2.dialogs;
        final JTree tree = SwingDriver.find(panel, JTree.class).get(0);
        onEdt(new Runnable() {
            public void run() {
                byte front = 0;
                for (ComponentBase c : VersionInfo.frames)
                    if (c.getParent() == panel.getParent() && c.isVisible())
                        front = c.id;
                AppSettings2.controller.setBoardMode(panel.id);
                Rectangle r = tree.getPathBounds(new TreePath(node.getPath()));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK,
                        r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3));
                JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
                menu.setVisible(false);
                AppSettings2.controller.setBoardMode(front);
                for (JMenuItem m : SwingDriver.find(menu, JMenuItem.class))
                    if (m.isVisible() && item.equals(m.getText()))
                        SwingDriver.click(m);
            }
        });
    }

    /**
     * Opens the properties from the menu of the page root and waits for the dialog titled
     * Labels2.labels[51].
     */
    private JDialog openProjectProperties() throws Exception {
        treeMenu(doc.getPageRoot(), LabelStrings3.labels[9]);
        return SwingDriver.waitForDialog(Labels2.labels[51]);
    }

    @Test
    public void projectPropertiesFromTheTreeAreSavedAndShownAfterReopening() throws Exception {
        newProject();
        JDialog props = openProjectProperties();
        // the first field of the "Allgemein" tab, titled "Titel"
        final JTextField title = SwingDriver.find(props.getContentPane(), JTextField.class).get(0);
        // A blank project starts with an empty title.
        assertEquals("", title.getText());
        onEdt(new Runnable() {
            public void run() {
                title.setText("Meine Seite");
            }
        });
        // saved while the (non-modal) dialog is open; the title typed after that is not saved
        File saved = new File(folder.getRoot(), "eigenschaften.xpg");
        SwingDriver.saveAs(doc, saved);
        onEdt(new Runnable() {
            public void run() {
                title.setText("nicht gespeichert");
            }
        });
        // The typed title reaches doc.getPageCounter().title at once, so the save above stored the
        // earlier text.
        assertEquals("nicht gespeichert", doc.getPageCounter().title);
        // The button labelled StringResources.values[9] closes the properties dialog.
        SwingDriver.click(SwingDriver.button(props.getContentPane(), StringResources.values[9]));
        SwingDriver.waitUntilHidden(props);

        reopen(saved);
        assertEquals("Meine Seite", doc.getPageCounter().title);

        props = openProjectProperties();
        // The field found in the first opening is checked again, which passes only if the second
        // opening shows the reloaded title in that same field.
        assertEquals("Meine Seite", title.getText());
        SwingDriver.click(SwingDriver.button(props.getContentPane(), StringResources.values[9]));
        SwingDriver.waitUntilHidden(props);
    }

    @Test
    public void pageSwitchKeepsEdits() throws Exception {
        newProject();
        final PageTree first = current();
        PropertyBag text = addText(first.getProject(), 40, 30, "Seite eins");
        // code4 holds the x position (the move test compares it with view.getX()), code5 the y
        // position.
        text.putInt(code4, 55);
        onEdt(new Runnable() {
            public void run() {
                doc.newPage();
            }
        });
        assertNotSame(first, current());
        onEdt(new Runnable() {
            public void run() {
                doc.openPage(first, false);
            }
        });
        assertEquals(first, current());
        PropertyBag back = ofType(first.getNodeList(), 3);
        // After switching back, the element has a view again and keeps the changed x of 55 with
        // its y of 30 and its text.
        assertNotNull(back.view);
        assertEquals(55, back.getInt(code4));
        assertEquals(30, back.getInt(code5));
        assertEquals("Seite eins", back.getFormat(code83).toString());
    }

    @Test
    public void undoAndRedoOfAMove() throws Exception {
        newProject();
        final PropertyBag text = addText(current().getProject(), 10, 20, "weg");
        // moved by 30, 15 as SelectionManager.recordEdit records a drag
        onEdt(new Runnable() {
            public void run() {
                // The element is first put at its new place and its view synced, then the move is
                // recorded with the delta 30, 15, that is 40 - 10 and 35 - 20; undo takes it back
                // to (10, 20), and redo moves it to (40, 35) again.
                text.putInt(code4, 40);
                text.putInt(code5, 35);
                text.syncBounds();
                current().recordEdit(new MoveEdit2(new ElementList3(text), 30, 15));
            }
        });
        onEdt(new Runnable() {
            public void run() {
                // Undo and redo act on the edits recorded for the current page, so no target is
                // passed.
                new UndoAction("", null, "").actionPerformed(null);
            }
        });
        assertEquals(10, text.getInt(code4));
        assertEquals(20, text.getInt(code5));
        assertEquals(10, text.view.getX());
        onEdt(new Runnable() {
            public void run() {
                new RedoAction("", null, "").actionPerformed(null);
            }
        });
        assertEquals(40, text.getInt(code4));
        assertEquals(35, text.getInt(code5));
    }

    @Test
    public void undoOfADeleteOfTwoElementsBringsBothBack() throws Exception {
        newProject();
        final PropertyBag one = addText(current().getProject(), 10, 20, "eins");
        final PropertyBag two = addText(current().getProject(), 10, 80, "zwei");
        onEdt(new Runnable() {
            public void run() {
                // The first element becomes the single selection and the second is added by
                // toggling, so the delete removes both.
                Session.selectionManager.setSingleSelection(one.view, true, true);
                Session.selectionManager.toggleSelection(two.view, true, true);
                new DeleteAction("", null, "").actionPerformed(new java.awt.event.ActionEvent(this, 0, "", 0));
            }
        });
        assertEquals(null, ofType(current().getNodeList(), 3));
        onEdt(new Runnable() {
            public void run() {
                new UndoAction("", null, "").actionPerformed(null);
            }
        });
        ElementList3 back = current().getNodeList();
        // A TreeMap sorts by element name, so the expected string does not depend on the order the
        // restored elements come back in.
        java.util.Map<String, String> texts = new java.util.TreeMap<String, String>();
        for (int i = 0; i < back.size(); i++)
            if (back.get(i).getType() == 3)
                texts.put(back.get(i).getString(code3), back.get(i).getFormat(code83).toString());
        assertEquals("{Text1=eins, Text2=zwei}", texts.toString());
        onEdt(new Runnable() {
            public void run() {
                new RedoAction("", null, "").actionPerformed(null);
            }
        });
        assertEquals(null, ofType(current().getNodeList(), 3));
    }

    @Test
    public void pageExportAndImportRoundTrip() throws Exception {
        newProject();
        final PageTree page = current();
        PropertyBag text = addText(page.getProject(), 15, 25, "Export");
        PropertyBag image = addImage(page.getProject(), pictureFile("export.png"));
        Rectangle textBounds = text.getBounds();
        Rectangle imageBounds = image.getBounds();
        final File xpp = new File(folder.getRoot(), "seite.xpp");
        // The .xpp is written first; deleting export.png from wrk afterwards means its presence
        // after the import shows the import restored it.
        Globals.tableModels.exportPage(page, xpp, doc);
        assertTrue(xpp.length() > 0);

        new File("wrk", "export.png").delete();
        onEdt(new Runnable() {
            public void run() {
                new ProjectImporter(Globals.dialogs, xpp, doc).run();
            }
        });
        // The import adds the page as a second page and makes it current.
        assertEquals(2, doc.countPages());
        PageTree imported = current();
        assertNotSame(page, imported);
        ElementList3 elements = imported.getNodeList();
        PropertyBag text2 = ofType(elements, 3);
        assertEquals(textBounds, text2.getBounds());
        assertEquals("Export", text2.getFormat(code83).toString());
        PropertyBag image2 = ofType(elements, 5);
        assertEquals(imageBounds, image2.getBounds());
        assertTrue(new File("wrk", "export.png").exists());
    }

    @Test
    public void closingTheOverwritePromptKeepsTheFile() throws Exception {
        newProject();
        // The existing file holds the three bytes of "alt"; the save runs on its own thread
        // because the chooser and the overwrite prompt it shows are driven from this one.
        final File xpg = folder.newFile("alt.xpg");
        FileWriter w = new FileWriter(xpg);
        w.write("alt");
        w.close();
        Thread save = new Thread() {
            public void run() {
                doc.saveAs(true);
            }
        };
        save.start();
        SwingDriver.chooseFile(xpg);
        final JDialog prompt = SwingDriver.waitForDialog(DemoNotice.titles[3]);
        onEdt(new Runnable() {
            public void run() {
                // Closing the prompt's window instead of answering it must leave the file
                // untouched.
                prompt.dispatchEvent(new java.awt.event.WindowEvent(prompt, java.awt.event.WindowEvent.WINDOW_CLOSING));
            }
        });
        save.join(20000);
        // After the join the extra half second lets any late write land before the length is
        // checked.
        Thread.sleep(500);
        assertEquals(3, xpg.length());
    }

    @Test
    public void aSaveThatCannotWriteTheFileSaysSo() throws Exception {
        newProject();
        // The target lies in a folder that does not exist, so the save ends in a message naming
        // the file.
        SwingDriver.saveAs(doc, new File(folder.getRoot(), "missing/neu.xpg"));
        SwingDriver.closeMessage("neu.xpg");
    }

    @Test
    public void templateSavedToFileAndImported() throws Exception {
        newProject();
        final ViewPanel[] instance = new ViewPanel[1];
        onEdt(new Runnable() {
            public void run() {
                instance[0] = doc.createItem((byte) 16, current().getProject(), new Rectangle(0, 0, 200, 50), null);
            }
        });
        addText(instance[0], 4, 4, "Vorlage");
        String title = doc.getTemplates()[0].getTitle();
        // the save button of the templates panel
        final File xpt = new File(folder.getRoot(), "vorlage.xpt");
        // Writes the template to a .xpt file; newProject then replaces doc, so the import goes
        // into a project without that template and must leave exactly one.
        Globals.tableModels.writeToFile(doc.getTemplates()[0], xpt, doc);
        assertTrue(xpt.length() > 0);

        // imported into a new project, as the import of a template does
        newProject();
        onEdt(new Runnable() {
            public void run() {
                new TemplateImporter(Globals.dialogs, xpt, doc).run();
            }
        });
        assertEquals(1, doc.getTemplates().length);
        assertEquals(title, doc.getTemplates()[0].getTitle());
        assertEquals("Vorlage", ofType(doc.getTemplates()[0].getRootNode(), 3).getFormat(code83).toString());
    }

    @Test
    public void newProjectFromThePatternShippedInPatterns() throws Exception {
        // the second choice of the new-project dialog: pick the first pattern and press OK
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                PatternChooserDialog.getInstance().showDialog();
            }
        });
        JDialog chooser = SwingDriver.waitForDialog(StringTable2.labels[0]);
        final JComboBox patterns = SwingDriver.find(chooser.getContentPane(), JComboBox.class).get(0);
        onEdt(new Runnable() {
            public void run() {
                patterns.setSelectedIndex(0);
            }
        });
        // The same wait as in reopen: up to 20 s for a new DocumentManager that has a current
        // page.
        final DocumentManager old = Session.documents;
        SwingDriver.click(SwingDriver.button(chooser.getContentPane(), StringTable2.labels[2]));
        long end = System.currentTimeMillis() + 20000;
        while ((Session.documents == old || Session.documents.getCurrentPageObject() == null) && System.currentTimeMillis() < end)
            Thread.sleep(50);
        doc = Session.documents;
        assertNotSame(old, doc);
        // opened as a new, unsaved project with the pattern's two pages
        assertEquals(Strings3.values[1], doc.getTitle());
        assertEquals(2, doc.countPages());
        assertEquals("Start", doc.getPageRoot().getChildAt(0).toString());
        assertEquals("Kontakt", doc.getPageRoot().getChildAt(1).toString());
        // The page root's children are OptionNodes whose item is the page they stand for.
        PageTree start = ((OptionNode) doc.getPageRoot().getChildAt(0)).item;
        assertEquals("Meine Homepage", ofType(Globals.dialogs.elementsOf(start), 3).getFormat(code83).toString());
    }

    @Test
    public void pageReportListsFilePictureAndButtonWithBrokenLink() throws Exception {
        newProject();
        final PageTree page = current();
        addImage(page.getProject(), pictureFile("bericht.png"));
        final PropertyBag[] buttons = new PropertyBag[2];
        onEdt(new Runnable() {
            public void run() {
                // links set as the wizard sets them: to a page that does not exist, and to this page
                SlotKey[] targets = { new SlotKey((byte) 0, 999, (short) 999, (short) -1), page.getRootInfo() };
                for (int i = 0; i < 2; i++) {
                    buttons[i] = doc.createItem((byte) 7, page.getProject(), new Rectangle(10, 150 + 40 * i, 80, 30), null).settings;
                    ExecutionContext run = buttons[i].getPaint(code87).getRun((byte) 4);
                    PreviewItem link = new PreviewItem(run, 0, (byte) 4);
                    link.setExtra(new Action(targets[i], false));
                    run.insert(0, link);
                }
            }
        });
        // "Informationen…" in the menu of the page's node in the project tree
        treeMenu((DefaultMutableTreeNode) doc.getPageRoot().getChildAt(0), Strings3.values[3]);
        JDialog dialog = SwingDriver.waitForDialog(ResourceStrings2.names[17]);
        final Container report = dialog.getContentPane();
        // The values are read on the event thread, and the assertions run only after the dialog is
        // closed; where a table or list has other than one row its size is stored instead, so a
        // failure shows the count.
        final Object[] shown = new Object[3];
        onEdt(new Runnable() {
            public void run() {
                shown[0] = SwingDriver.find(report, JLabel.class).get(1).getText();
                JTable files = SwingDriver.find(report, JTable.class).get(0);
                shown[1] = files.getRowCount() == 1 ? files.getValueAt(0, 0) : files.getRowCount();
                ListModel broken = SwingDriver.find(report, JList.class).get(0).getModel();
                shown[2] = broken.getSize() == 1 ? broken.getElementAt(0) : broken.getSize();
            }
        });
        SwingDriver.click(SwingDriver.button(report, ResourceStrings2.names[23]));
        SwingDriver.waitUntilHidden(dialog);
        // The second label shows the page's data file name, the file table lists the one picture,
        // and the broken-link list holds exactly the first button's bag, not the one that links to
        // the page itself.
        assertEquals(page.getDatFileName(), shown[0]);
        assertEquals("bericht.png", shown[1]);
        assertSame(buttons[0], shown[2]);
    }
}
