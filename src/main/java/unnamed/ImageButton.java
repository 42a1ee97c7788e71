package unnamed;

import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Button showing an image from the shared image loader, with no margin around it.
 */
public class ImageButton extends JButton {

    public ImageButton(String iconName, ActionListener l) {
        this(iconName, null, l);
    }

    public ImageButton(String iconName, String text, ActionListener l) {
        super(text, Globals.imageLoader.getIcon(iconName));
        // Zero margin, so the button is no bigger than its image and text.
        setMargin(new Insets(0, 0, 0, 0));
        addActionListener(l);
    }

    /**
     * Keeps the default margin and takes its icon and text from the action.
     */
    public ImageButton(Action a) {
        super(a);
    }
}
