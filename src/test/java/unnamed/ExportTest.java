/*
 * Builds small projects through the document manager on the event thread and checks three exports:
 * the preview, a site written to a folder and a PDF of a selection. The preview and the folder
 * export finish in the background, so the tests poll shared player state or wait on a latch with
 * long limits before comparing files. The helpers depend on call order: newProject sets the doc
 * field that addText and addImage build on, and twoPages calls newProject itself.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingDriver.onEdt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;

/**
 * Preview and site export (F12, the publish dialog's folder export) read back by the player, and
 * the PDF export of a selection behind the demo notice.
 */
public class ExportTest implements IdConstants {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Document manager of the current test's project, set by newProject on the event thread and
     * read by the other helpers.
     */
    private DocumentManager doc;

    @BeforeClass
    public static void startStudio() throws Exception {
        StudioFixture.start();
    }

    // the blank project of NewFileAction
    private void newProject() throws Exception {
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
     * Creates an item of type 3 at 20,10 with size 200x40 and fills its code83 format with one
     * glyph per character. Each glyph is blue, 14-point Dialog, carries the given link action and
     * is passed through refreshItem before insertion. The settings come back through a one-slot
     * array because the runnable cannot assign a local.
     */
    private PropertyBag addText(final ViewPanel parent, final String text, final Action link) throws Exception {
        final PropertyBag[] bag = new PropertyBag[1];
        onEdt(new Runnable() {
            public void run() {
                ViewPanel view = doc.createItem((byte) 3, parent, new Rectangle(20, 10, 200, 40), null);
                TextGlyph[] glyphs = new TextGlyph[text.length()];
                for (int i = 0; i < glyphs.length; i++) {
                    glyphs[i] = new TextGlyph(text.charAt(i), Color.blue.getRGB(), new Font("Dialog", Font.PLAIN, 14), false, link);
                    Globals.keyBindings.refreshItem(glyphs[i]);
                }
                view.settings.getFormat(code83).insertItems(glyphs);
                bag[0] = view.settings;
            }
        });
        return bag[0];
    }

    /**
     * Writes a 24x16 PNG with its left half red to the temporary folder and loads it. It then
     * places an item of type 5 at 30,80 with the image's own width and height.
     * TemporaryFolder.newFile fails if the name already exists, so this may run only once per
     * test.
     */
    private PropertyBag addImage(final ViewPanel parent) throws Exception {
        BufferedImage image = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 12, 16);
        g.dispose();
        File file = folder.newFile("bild.png");
        ImageIO.write(image, "png", file);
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

    // two pages; the first holds a text linking to the second and a picture
    private PageTree[] twoPages() throws Exception {
        newProject();
        // The page current after newProject is the first. After newPage the second page is
        // current, and openPage switches back so the text and picture land on the first page.
        final PageTree first = doc.getCurrentPageObject();
        onEdt(new Runnable() {
            public void run() {
                doc.newPage();
            }
        });
        final PageTree second = doc.getCurrentPageObject();
        onEdt(new Runnable() {
            public void run() {
                doc.openPage(first, false);
            }
        });
        addText(first.getProject(), "Weiter", new Action(second.getRootInfo(), false));
        addImage(first.getProject());
        return new PageTree[] {first, second};
    }

    /**
     * Polls every 50 ms until the check holds or the time is up, then returns one final check, so
     * a condition met right at the deadline still passes.
     */
    private static boolean waitFor(long millis, Check check) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.done() && System.currentTimeMillis() < end)
            Thread.sleep(50);
        return check.done();
    }

    interface Check {
        boolean done() throws Exception;
    }

    @Test
    public void previewShowsThePagesAndFollowsTheLink() throws Exception {
        final PageTree[] pages = twoPages();
        final int firstId = pages[0].getRootInfo().id;
        final int secondId = pages[1].getRootInfo().id;
        // The scene that existed before the preview, so that a new scene can be told apart from
        // one left by earlier tests.
        final EntityList before = AppState.mainWindow == null ? null : AppState.mainWindow.scene;
        String browser = Globals.settings.browser;
        // The browser setting is set to "0" for this test and restored in finally, even when the
        // wait fails.
        Globals.settings.browser = "0";
        try {
            onEdt(new Runnable() {
                public void run() {
                    Globals.actionSet.find.actionPerformed(null);
                }
            });
            assertTrue("preview page built", waitFor(30000, new Check() {
                public boolean done() {
                    EntityList scene = AppState.mainWindow == null ? null : AppState.mainWindow.scene;
                    // Done only when all of these hold: the preview flag is set, the first page is
                    // selected, the player is idle, and a new scene holds at least three items.
                    return PreviewFrame.previewShown && AppState.selectedIndex == firstId && !AppState.busy
                            && scene != null && scene != before && scene.count >= 3;
                }
            }));
        } finally {
            Globals.settings.browser = browser;
        }
        // The preview lands in wrk/prev: the start pages, one data file per page under pages, and
        // the image under media.
        File prev = new File("wrk", "prev");
        assertTrue(new File(prev, "index.html").isFile());
        assertTrue(new File(prev, "app.html").isFile());
        assertTrue(new File(new File(prev, "pages"), pages[0].getDatFileName()).isFile());
        assertTrue(new File(new File(prev, "pages"), pages[1].getDatFileName()).isFile());
        assertTrue(new File(new File(prev, "media"), "bild.png").isFile());

        // the player built the page, the text with its link and the picture
        TextLayoutElement text = null;
        TextLayoutElement picture = null;
        EntityList scene = AppState.mainWindow.scene;
        // Tells the two elements apart by the type in their code1 style, which matches the item
        // types 3 and 5 used when creating them; if several match, the last is kept.
        for (int i = 0; i < scene.count; i++) {
            TextLayoutElement e = scene.items[i].context;
            if (e.getStyle(code1).type == 3)
                text = e;
            if (e.getStyle(code1).type == 5)
                picture = e;
        }
        assertNotNull(text);
        assertNotNull(picture);
        assertEquals("bild.png", new File(picture.getString(code84)).getName());
        // The picture keeps its creation position and the image's 24x16 size.
        assertEquals(new Rectangle(30, 80, 24, 16), picture.getBounds());

        // a click on the first letter follows the link to the second page
        final StreamRecord link = text.getHitArea(new Point(3, 10));
        // The hit record must be of kind 1. Handing it to the main window must make the second
        // page the selected one.
        assertNotNull(link);
        assertEquals(1, link.kind);
        AppState.mainWindow.handleEvent(link);
        assertTrue("second page opened", waitFor(30000, new Check() {
            public boolean done() {
                return AppState.selectedIndex == secondId && !AppState.busy;
            }
        }));
    }

    @Test
    public void exportToAFolderWritesTheSite() throws Exception {
        PageTree[] pages = twoPages();
        File site = folder.newFolder("site");
        // Released by the first progress callback; the files are checked after that.
        final CountDownLatch done = new CountDownLatch(1);
        // as PublishDialog.exportToFile does for the local mode, with a listener instead of the dialog
        Globals.menus.startExport(doc, site, false, pages[0].getRootInfo().id, new ProgressListener() {
            public void onProgress(int id) {
                done.countDown();
            }
        });
        assertTrue(done.await(60, TimeUnit.SECONDS));
        File prev = new File("wrk", "prev");
        // Every listed file must exist in the site and have the same length as the file of the
        // same name under wrk/prev.
        String[] names = {"index.html", "app.html", "pub.dat", "pages/" + pages[0].getDatFileName(),
                "pages/" + pages[1].getDatFileName(), "media/bild.png"};
        for (int i = 0; i < names.length; i++) {
            assertTrue(names[i], new File(site, names[i]).isFile());
            assertEquals(names[i], new File(prev, names[i]).length(), new File(site, names[i]).length());
        }
        // the player's jar, which the build keeps in wrk/prev
        assertTrue(new File(site, "xengine.jar").isFile());
        // the date tag carries the project's creation year as it is
        String index = new String(java.nio.file.Files.readAllBytes(new File(site, "index.html").toPath()), "ISO-8859-1");
        // The page is decoded as ISO-8859-1, which maps every byte to a character, so the search
        // never fails on undecodable bytes.
        assertTrue(index, index.contains("<meta name=\"date\" content=\"" + doc.getPageCounter().created.get(java.util.Calendar.YEAR) + "-"));
    }

    @Test
    public void pdfOfTwoElementsParses() throws Exception {
        newProject();
        final PageTree page = doc.getCurrentPageObject();
        final PropertyBag text = addText(page.getProject(), "PDF", new Action());
        final PropertyBag picture = addImage(page.getProject());
        onEdt(new Runnable() {
            public void run() {
                // Both elements go into a two-item list that becomes the selection, which must
                // then hold exactly these two.
                ItemList2 items = new ItemList2(2);
                items.add(text.view);
                items.add(picture.view);
                Session.selectionManager.setSelection(items, true, false);
            }
        });
        assertEquals(2, Session.selectionManager.getItems().size());
        File pdf = new File(folder.getRoot(), "auswahl.pdf");
        // the export behind FullVersionAction's demo notice, as PdfExporter.export starts it
        Method start = PdfExporter.class.getDeclaredMethod("startExport", PageTree.class, File.class, boolean.class);
        start.setAccessible(true);
        start.invoke(PdfExporter.getInstance(), page, pdf, false);
        PdfReader reader = new PdfReader(pdf.getPath());
        assertEquals(1, reader.getNumberOfPages());
        // With the creation bounds, the text spans 20 to 220 horizontally and 10 to 50 vertically,
        // and the picture spans 30 to 54 and 80 to 96. Their union is 200 wide and 86 high, and
        // the single PDF page must match that within half a point.
        Rectangle bounds = text.getBounds().union(picture.getBounds());
        assertEquals(bounds.width, reader.getPageSize(1).getWidth(), 0.5);
        assertEquals(bounds.height, reader.getPageSize(1).getHeight(), 0.5);
        reader.close();
    }
}
