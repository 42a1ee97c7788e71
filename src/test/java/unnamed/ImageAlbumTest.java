package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The image manager's albums: images added to the current album are written to data/mc and come
 * back in a newly built manager. Also the image viewer's sample project.
 */
public class ImageAlbumTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void albumIsSavedAndReloaded() throws Exception {
        StudioFixture.start();
        final File a = folder.newFile("a.jpg");
        final File b = folder.newFile("b.jpg");
        // Two real JPEG files of the 40x30 red/blue picture, so the album can load thumbnails from
        // them.
        JpegUtil.writeJpeg(ImageEditorTest.redBlue(), 1f, a);
        JpegUtil.writeJpeg(ImageEditorTest.redBlue(), 1f, b);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                AppSettings2.styles.imageManager.addImage(a, false);
                AppSettings2.styles.imageManager.addImage(b, false);
                // what the studio does when the tool panel is released
                AppSettings2.styles.release();
            }
        });
        // Relative to the working directory. A non-empty file only shows that something was
        // written; the reload below checks what.
        assertTrue(new File("data", "mc").length() > 0);

        // One-element holder: the anonymous Runnable cannot assign a local of the test method.
        final ImageManagerPanel[] reloaded = new ImageManagerPanel[1];
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                reloaded[0] = new ImageManagerPanel();
                reloaded[0].loadState();
            }
        });
        // the album's thumbnails are loaded on a thread of their own
        ItemScrollPane pane = ImageManagerPanel.getImagePane(reloaded[0]);
        // Polls for up to 20 s in 50 ms steps. On timeout the loop just ends and the assertions
        // below fail instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (pane.findItem(b) == null && System.currentTimeMillis() < end)
            Thread.sleep(50);
        FileEntry album = ImageManagerPanel.getSelectedAlbum(reloaded[0]);
        assertTrue(album.files.containsAll(Arrays.asList(new File[] { a, b })));
        // 40 is the width of the picture written above.
        assertEquals(40, pane.findItem(a).getItem().width);
    }

    /**
     * Removing the selected (last) album selects its neighbour in the combo box first; that must
     * not start a second loading thread, or the album shown can end up being the neighbour's.
     */
    @Test
    public void removingTheLastAlbumShowsTheFirst() throws Exception {
        StudioFixture.start();
        File a = folder.newFile("first.jpg");
        File b = folder.newFile("second.jpg");
        JpegUtil.writeJpeg(ImageEditorTest.redBlue(), 1f, a);
        JpegUtil.writeJpeg(ImageEditorTest.redBlue(), 1f, b);
        // Replaces data/mc by hand with three albums. The first two hold one image each, and the
        // third is empty.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(new File("data", "mc")));
        out.writeInt(-1);
        out.writeInt(3);
        new FileEntry("erstes", new ArrayList(Arrays.asList(new File[] { a }))).write(out);
        new FileEntry("zweites", new ArrayList(Arrays.asList(new File[] { b }))).write(out);
        new FileEntry("drittes", new ArrayList()).write(out);
        out.writeInt(2);
        out.writeInt(50);
        out.close();
        final ImageManagerPanel[] manager = new ImageManagerPanel[1];
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                manager[0] = new ImageManagerPanel();
                manager[0].loadState();
            }
        });
        // Waits until loading has selected an album, so the remove button acts on a settled state.
        long end = System.currentTimeMillis() + 20000;
        while (ImageManagerPanel.getSelectedAlbum(manager[0]) == null && System.currentTimeMillis() < end)
            Thread.sleep(50);
        // Closes the confirmation from a thread of its own, started before the click, because the
        // click may not return until the message is gone.
        Thread confirm = new Thread() {
            public void run() {
                try {
                    SwingDriver.closeMessage(DemoNotice.titles[15]);
                } catch (Exception e) {
                    // Rethrown unchecked because run cannot throw checked exceptions. It ends only
                    // this thread; join below does not pass it on.
                    throw new RuntimeException(e);
                }
            }
        };
        confirm.start();
        // getDeclaredField plus setAccessible reads the field whatever its access modifier.
        Field remove = ImageManagerPanel.class.getDeclaredField("removeAlbumButton");
        remove.setAccessible(true);
        // pressed off the event thread: while the fixture's welcome dialog waits on its own
        // thread, a confirmation shown from the event thread does not return
        ((JButton) remove.get(manager[0])).doClick();
        confirm.join();
        ItemScrollPane pane = ImageManagerPanel.getImagePane(manager[0]);
        end = System.currentTimeMillis() + 20000;
        while (pane.findItem(a) == null && System.currentTimeMillis() < end)
            Thread.sleep(50);
        // The extra second gives a stray second loading thread time to replace the album shown, so
        // the checks below would catch it.
        Thread.sleep(1000);
        assertEquals("erstes", ImageManagerPanel.getSelectedAlbum(manager[0]).name);
        // Only the first album's image may be shown, never the second album's.
        assertTrue(pane.findItem(a) != null && pane.findItem(b) == null);
    }

    /**
     * The image viewer offers the sample of the text element (doc/cpn/samples/text.xpg), and the
     * sample opens: one page with a text and a picture.
     */
    @Test
    public void textSampleIsOfferedAndOpens() throws Exception {
        StudioFixture.start();
        final ImageViewerFrame viewer = ImageViewerFrame.getInstance();
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                viewer.showImage((byte) 3);
            }
        });
        assertTrue(SwingDriver.button(viewer.getContentPane(), LabelStrings2.values[12]).isVisible());
        // Plain string concatenation, so Paths.samplesDir has to end with a separator.
        final File sample = new File(Paths.samplesDir + ComponentAssets.xpgFiles[3]);
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                viewer.setVisible(false);
                Globals.dialogs.openProjectNow(sample);
            }
        });
        ElementList3 elements = Globals.dialogs.elementsOf(Session.documents.getFirstPage());
        int texts = 0, pictures = 0;
        // Counts every element of the first page by type; exactly one of each is expected.
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getType() == 3)
                texts++;
            if (elements.get(i).getType() == 5)
                pictures++;
        }
        assertEquals(1, texts);
        assertEquals(1, pictures);
    }
}
