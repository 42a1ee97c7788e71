package unnamed;

import javax.swing.text.Element;
import javax.swing.text.html.ImageView;

/**
 * View of an &lt;img&gt; element for ImageEditorKit: Swing's image view, loading the picture
 * before the first layout so the page is laid out at the picture's real size.
 */
public class ImageTagView extends ImageView {

    public ImageTagView(Element e) {
        super(e);
        // Loading blocks until the image is read.
        setLoadsSynchronously(true);
    }
}
