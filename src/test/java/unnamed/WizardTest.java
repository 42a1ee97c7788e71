/*
 * Fills a wizard Settings object by hand, runs LayoutBuilderThread and joins it, then checks the
 * project it leaves in Session.documents. The checks cover the page count, the bounds of the two
 * templates, one navigation button per page linking to that page, the banner picture copied into
 * the work folder, and each page's colour and heading. Every colour setting is distinct, so each
 * assertion shows which setting reached which property. StudioFixture starts the studio once per
 * run, and the TemporaryFolder rule gives each test a fresh folder for the picture file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SwingDriver.onEdt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The new-site wizard: its Settings, as the pages leave them, run through LayoutBuilderThread
 * (what the last page starts) and the project it builds.
 */
public class WizardTest implements IdConstants {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startStudio() throws Exception {
        StudioFixture.start();
    }

    /**
     * Returns the n-th (from 0) element of the given type in list order, since n counts down only
     * on a type match; returns null if there are fewer.
     */
    private static PropertyBag ofType(ElementList3 list, int type, int n) {
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).getType() == type && n-- == 0)
                return list.get(i);
        return null;
    }

    @Test
    public void settingsBuildProjectWithTemplatesPagesAndNavigation() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // Run on the event thread before the build, which reads and writes the work
                // folders.
                Globals.treeModels.prepareWorkDirs(true, false, true);
            }
        });
        Settings settings = new Settings();
        // the pages page: the default names from "pa pages", one removed, one added
        settings.pages.remove(2);
        settings.pages.add("Anfahrt");
        // The asserted bounds use these numbers: banner 640 wide and 80 high, equal to zoom;
        // navigation 150 wide, equal to spacing, and 480 - 80 = 400 high.
        settings.pageSize.setSize(640, 480);
        settings.zoom = 80;
        settings.spacing = 150;
        settings.paperColor = Color.white;
        settings.lineColor = Color.blue;
        settings.guideColor = Color.green;
        settings.textColor = Color.yellow;
        settings.highlightColor = Color.orange;
        settings.shadowColor = Color.red;
        settings.borderColor = Color.magenta;
        // A 60 by 40 red picture, written to the folder as PNG and also passed as the background
        // image.
        BufferedImage picture = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        Graphics g = picture.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 60, 40);
        g.dispose();
        settings.file = folder.newFile("banner.png");
        ImageIO.write(picture, "png", settings.file);
        settings.background = picture;

        LayoutBuilderThread builder = new LayoutBuilderThread(settings, null);
        builder.start();
        // join waits for the whole build, so Session.documents is complete when it is read.
        builder.join();

        DocumentManager doc = Session.documents;
        assertNotNull(doc);
        assertEquals(4, doc.countPages());
        Document2 banner = doc.getTemplates()[0];
        Document2 navi = doc.getTemplates()[1];
        assertEquals(new Rectangle(0, 0, 640, 80), banner.getBounds());
        assertEquals(new Rectangle(0, 80, 150, 400), navi.getBounds());

        // one button per page, linking to it, with the page name on both of its faces
        ElementList3 naviElements = navi.getRootNode();
        // For page k the k-th type-7 element is its button, whose code87 paint holds in run 4 a
        // page link to k; type-15 faces come in pairs, 2k with the text, text colour,
        // shadow-coloured first glyph and border, and 2k + 1 with the highlight colour.
        for (int k = 0; k < 4; k++) {
            PropertyBag button = ofType(naviElements, 7, k);
            assertNotNull(button);
            Action link = button.getPaint(code87).getRun((byte) 4).get(0).getExtra();
            assertTrue(link.isPageLink());
            assertEquals(k, link.target.first);
            PropertyBag face = ofType(naviElements, 15, 2 * k);
            assertEquals(settings.pages.get(k), face.getFormat(code83).toString());
            assertEquals(Color.yellow, face.getColor(code12));
            assertEquals(Color.red, face.getFormat(code83).cells.get(0).color);
            assertEquals(Color.magenta, face.getBorder(code18).borderColor);
            assertEquals(Color.orange, ofType(naviElements, 15, 2 * k + 1).getColor(code12));
        }
        // the banner picture, copied into the work folder
        PropertyBag image = ofType(banner.getRootNode(), 5, 0);
        // The code84 path keeps the file name, and a copy must exist in "wrk" under the working
        // directory.
        assertEquals("banner.png", new File(image.getString(code84)).getName());
        assertTrue(new File("wrk", "banner.png").exists());

        // every page: its colour, both areas and a heading with its name
        PageTree[] pages = doc.getAllPages();
        for (int i = 0; i < pages.length; i++) {
            // The current page is read from its live root node; the others come from
            // Globals.dialogs.elementsOf.
            ElementList3 elements = pages[i] == doc.getCurrentPageObject() ? pages[i].getRootNode() : Globals.dialogs.elementsOf(pages[i]);
            // The first type-0 element takes the paper colour, and its code3 string must equal the
            // heading's text.
            assertEquals(Color.white, ofType(elements, 0, 0).getColor(code12));
            assertNotNull(ofType(elements, 16, 1));
            PropertyBag heading = ofType(elements, 3, 0);
            assertEquals(ofType(elements, 0, 0).getString(code3), heading.getFormat(code83).toString());
        }
    }
}
