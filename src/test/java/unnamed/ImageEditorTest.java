/*
 * Opens a 40x30 picture, left half red and right half blue, in the shared image editor before
 * every test, then runs editor commands from its menu bar, most of them through their dialogs.
 * Results are read by painting the editor's canvas, the view of its first scroll pane, into an
 * image, while the canvas's preferred size gives the picture size after crop and resize. Colours
 * are compared per channel with a tolerance below 8. The last two tests drive the JPEG save dialog
 * and ConvolveFilter directly, the first after checking that the menu's save only shows a notice.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The image editor's menu operations on a 40x30 picture, left half red, right half blue, checked
 * on the pixels the editor's canvas shows.
 */
public class ImageEditorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Taken from ImageEditor.getInstance and given a new picture in open before each test, so
     * every test starts from the red/blue image.
     */
    private ImageEditor editor;
    private Component canvas;

    /**
     * Columns 0 to 19 are red and 20 to 39 blue, so the colour changes between x = 19 and x = 20
     * in every row.
     */
    static BufferedImage redBlue() {
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 20, 30);
        g.setColor(Color.blue);
        g.fillRect(20, 0, 20, 30);
        g.dispose();
        return img;
    }

    @Before
    public void open() throws Exception {
        StudioFixture.start();
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                editor = ImageEditor.getInstance();
                editor.openImage(redBlue(), null);
                // The canvas is looked up after openImage, as the viewport's current view.
                canvas = SwingDriver.find(editor.getContentPane(), JScrollPane.class).get(0).getViewport().getView();
            }
        });
    }

    /**
     * Searches every menu of the menu bar in order and returns the first JMenuItem whose text
     * equals StringTable4.values[text]; separators and other components are skipped, and no match
     * throws an AssertionError.
     */
    private JMenuItem item(int text) {
        for (int i = 0; i < editor.getJMenuBar().getMenuCount(); i++)
            for (Component c : editor.getJMenuBar().getMenu(i).getMenuComponents())
                if (c instanceof JMenuItem && StringTable4.values[text].equals(((JMenuItem) c).getText()))
                    return (JMenuItem) c;
        throw new AssertionError("no menu item " + StringTable4.values[text]);
    }

    /** Opens the dialog of a menu item, lets the test set it up on the event thread, presses OK. */
    private void runDialog(int menuText, int title, final DialogSetup setup) throws Exception {
        // Opens the dialog, waits for it by title, applies the setup on the event thread, presses
        // the button labelled StringResources.values[7] and waits until the dialog is hidden, so
        // callers assert only after the command has run.
        SwingDriver.click(item(menuText));
        final JDialog d = SwingDriver.waitForDialog(StringTable4.values[title]);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                setup.apply(d);
            }
        });
        SwingDriver.click(SwingDriver.button(d.getContentPane(), StringResources.values[7]));
        SwingDriver.waitUntilHidden(d);
    }

    interface DialogSetup {
        void apply(JDialog d);
    }

    /** The image as the canvas paints it. */
    private BufferedImage shown() throws Exception {
        // The buffer takes the canvas's current size, and the canvas paints itself into it on the
        // event thread.
        final BufferedImage out = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                Graphics g = out.getGraphics();
                canvas.paint(g);
                g.dispose();
            }
        });
        return out;
    }

    /**
     * Each of red, green and blue may differ from the expected value by at most 7.
     */
    private static void assertColor(Color expected, int rgb) {
        Color c = new Color(rgb);
        assertTrue(expected + " but was " + c, Math.abs(c.getRed() - expected.getRed()) < 8
            && Math.abs(c.getGreen() - expected.getGreen()) < 8 && Math.abs(c.getBlue() - expected.getBlue()) < 8);
    }

    /**
     * Sends a synthetic event straight to the canvas with button 1 held and a click count of 1;
     * the coordinates are canvas pixels.
     */
    private void drag(int id, int x, int y) {
        canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void cropsTheSelection() throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // the second tool is the selection tool
                SwingDriver.find(editor.getContentPane(), JToggleButton.class).get(1).doClick();
                // Pressing at (10, 5) and dragging to (30, 20) selects a 20x15 area covering red
                // columns 10 to 19 and blue columns 20 to 29.
                drag(MouseEvent.MOUSE_PRESSED, 10, 5);
                drag(MouseEvent.MOUSE_DRAGGED, 30, 20);
                drag(MouseEvent.MOUSE_RELEASED, 30, 20);
                item(8).doClick();
            }
        });
        // After the crop by item 8 the picture is 20x15 with red in columns 0 to 9 and blue from
        // 10, so x = 9 and x = 10 straddle the new boundary.
        assertEquals(new Dimension(20, 15), canvas.getPreferredSize());
        BufferedImage img = shown();
        assertColor(Color.red, img.getRGB(9, 7));
        assertColor(Color.blue, img.getRGB(10, 7));
    }

    @Test
    public void aSquareSelectionAtTheEdgeStaysInsideTheImage() throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                SwingDriver.find(editor.getContentPane(), JToggleButton.class).get(1).doClick();
                // A shift-drag from (30, 5) towards (39, 25): the room to the right edge is 10
                // pixels and the drag covers 20 rows, and the expected 10x20 shows that nothing
                // past x = 40 is kept.
                drag(MouseEvent.MOUSE_PRESSED, 30, 5);
                canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(),
                        MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.SHIFT_DOWN_MASK, 39, 25, 1, false, MouseEvent.BUTTON1));
                drag(MouseEvent.MOUSE_RELEASED, 39, 25);
                item(8).doClick();
            }
        });
        assertEquals(new Dimension(10, 20), canvas.getPreferredSize());
    }

    @Test
    public void keepingTheRatioOfAThinPictureLeavesOnePixel() throws Exception {
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                // A 40x3 picture whose width is set to 4: at the picture's ratio the height would
                // be 3 × 4 / 40 = 0.3 rows, and the expected result keeps 1 row instead of none.
                editor.openImage(new BufferedImage(40, 3, BufferedImage.TYPE_INT_RGB), null);
            }
        });
        runDialog(9, 16, new DialogSetup() {
            public void apply(JDialog d) {
                SwingDriver.find(d.getContentPane(), JSpinner.class).get(0).setValue(Integer.valueOf(4));
            }
        });
        assertEquals(new Dimension(4, 1), canvas.getPreferredSize());
    }

    @Test
    public void resizesKeepingTheHalves() throws Exception {
        runDialog(9, 16, new DialogSetup() {
            public void apply(JDialog d) {
                // Doubling to 80x60 moves the boundary to x = 40, so the checks at 35 and 45 fall
                // on either side of it.
                SwingDriver.find(d.getContentPane(), JSpinner.class).get(0).setValue(Integer.valueOf(80));
                SwingDriver.find(d.getContentPane(), JSpinner.class).get(1).setValue(Integer.valueOf(60));
            }
        });
        assertEquals(new Dimension(80, 60), canvas.getPreferredSize());
        BufferedImage img = shown();
        assertColor(Color.red, img.getRGB(35, 50));
        assertColor(Color.blue, img.getRGB(45, 50));
    }

    @Test
    public void turnsTheHue() throws Exception {
        runDialog(12, 12, new DialogSetup() {
            public void apply(JDialog d) {
                // A turn of 120 degrees takes red at hue 0 to green at 120 and blue at 240 round
                // to 360, that is red again.
                SwingDriver.find(d.getContentPane(), JSlider.class).get(0).setValue(120);
            }
        });
        BufferedImage img = shown();
        assertColor(Color.green, img.getRGB(5, 5));
        assertColor(Color.red, img.getRGB(35, 5));
    }

    @Test
    public void replacesAColour() throws Exception {
        runDialog(42, 20, new DialogSetup() {
            public void apply(JDialog d) {
                List<PipettePanel> pickers = SwingDriver.find(d.getContentPane(), PipettePanel.class);
                // The colour to replace is (0, 0, 250), not exactly the picture's blue at 255, and
                // with the spinner at 10 the blue half comes out yellow while the red half stays.
                pickers.get(0).setColor(new Color(0, 0, 250));
                pickers.get(1).setColor(Color.yellow);
                SwingDriver.find(d.getContentPane(), JSpinner.class).get(0).setValue(Integer.valueOf(10));
            }
        });
        BufferedImage img = shown();
        assertColor(Color.red, img.getRGB(5, 5));
        assertColor(Color.yellow, img.getRGB(35, 5));
    }

    @Test
    public void saveShowsTheDemoNoticeAndTheSaveDialogWritesAJpeg() throws Exception {
        // Item 5 saves, which here only brings up a notice that the driver closes by its text.
        SwingDriver.click(item(5));
        SwingDriver.closeMessage("Demoversion");

        // the saving code behind the notice: the JPEG dialog the editor's save opens
        final File target = new File(folder.getRoot(), "saved.jpg");
        // The dialog is built directly and shown through invokeLater rather than onEdt, so the
        // test thread is not held while the dialog is up and can press its button.
        final ImagePreviewDialog saver = new ImagePreviewDialog(editor);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                saver.showPreview(redBlue(), target);
            }
        });
        JDialog d = SwingDriver.waitForDialog(StringTable4.values[31]);
        SwingDriver.click(SwingDriver.button(d.getContentPane(), StringResources.values[7]));
        SwingDriver.waitUntilHidden(d);
        assertTrue(saver.isAccepted());
        BufferedImage read = ImageIO.read(target);
        assertEquals(40, read.getWidth());
        assertColor(Color.red, read.getRGB(5, 15));
        assertColor(Color.blue, read.getRGB(35, 15));
        // The preview's temporary file under wrk must be gone once the save has finished.
        assertFalse(new File("wrk", "modimg.preview.tmp").exists());
    }

    @Test
    public void theSaveDialogsSharpnessFilterFinishesIndexedAndUnfilteredPictures() throws Exception {
        // an indexed picture delivers bytes; 100 is the strength the dialog's filter value 0 gives
        BufferedImage indexed = new BufferedImage(40, 30, BufferedImage.TYPE_BYTE_INDEXED);
        indexed.getGraphics().drawImage(redBlue(), 0, 0, null);
        assertFilteredRedBlue(indexed, 50);
        assertFilteredRedBlue(redBlue(), 100);
    }

    /**
     * Pulls the filtered picture through a PixelGrabber with a 5 s limit; with a scan width of 40,
     * pixel (x, y) sits at y * 40 + x, so the two indices are (5, 15) and (35, 15), well inside
     * each half and away from the boundary where the convolution mixes colours.
     */
    private static void assertFilteredRedBlue(BufferedImage img, int strength) throws Exception {
        int[] pixels = new int[40 * 30];
        // grabPixels returns false if grabbing fails or the 5 s run out, which fails the
        // assertion.
        assertTrue(new PixelGrabber(new FilteredImageSource(img.getSource(), new ConvolveFilter(strength)), 0, 0, 40, 30, pixels, 0, 40).grabPixels(5000));
        assertColor(Color.red, pixels[15 * 40 + 5]);
        assertColor(Color.blue, pixels[15 * 40 + 35]);
    }
}
