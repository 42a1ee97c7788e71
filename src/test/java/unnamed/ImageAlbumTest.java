package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The image manager's albums: images added to the current album are written to data/mc and come
 * back in a newly built manager.
 */
public class ImageAlbumTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void albumIsSavedAndReloaded() throws Exception {
        StudioFixture.start();
        final File a = folder.newFile("a.jpg");
        final File b = folder.newFile("b.jpg");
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
        assertTrue(new File("data", "mc").length() > 0);

        final ImageManagerPanel[] reloaded = new ImageManagerPanel[1];
        SwingDriver.onEdt(new Runnable() {
            public void run() {
                reloaded[0] = new ImageManagerPanel();
                reloaded[0].loadState();
            }
        });
        // the album's thumbnails are loaded on a thread of their own
        ItemScrollPane pane = ImageManagerPanel.getImagePane(reloaded[0]);
        long end = System.currentTimeMillis() + 20000;
        while (pane.findItem(b) == null && System.currentTimeMillis() < end)
            Thread.sleep(50);
        FileEntry album = ImageManagerPanel.getSelectedAlbum(reloaded[0]);
        assertTrue(album.files.containsAll(Arrays.asList(new File[] { a, b })));
        assertEquals(40, pane.findItem(a).getItem().width);
    }
}
