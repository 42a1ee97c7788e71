/*
 * Modal start screen showing a background image with three hover buttons: new document, most
 * recent file and open file. Each button swaps to its hover icon on mouse enter and back on exit.
 * A press on any of them hides the dialog, runs the matching action and disposes the dialog. The
 * recent-file button is added only when the recent list is non-empty, and that list's first entry
 * is kept as recentFile.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class WelcomeDialog extends JDialog implements MouseListener {

    private HoverLabel newButton;
    private HoverLabel openButton;
    private HoverLabel lastButton;
    private JLabel background;
    /**
     * First entry of the recent-files list. It stays null when that list is empty, in which case
     * lastButton is never added and cannot be pressed.
     */
    private File recentFile;

    public WelcomeDialog(Frame frame) {
        super(frame, "Willkommen", true);
        Icon icon = Globals.imageLoader.getIcon(FeatureFlags.welcomeImageName());
        background = new JLabel(icon);
        background.setBackground(UIManager.getColor("control"));
        background.setOpaque(true);
        // With a null layout, the buttons are placed by the setBounds calls below.
        background.setLayout(null);

        newButton = new HoverLabel() {

            private Icon normalIcon;
            private Icon hoverIcon;

            {
                normalIcon = Globals.imageLoader.getIcon("hd_new.gif");
                hoverIcon = Globals.imageLoader.getIcon("hd_new_over.gif");
                setOpaque(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                setIcon(normalIcon);
                // 0 and 3 are SwingConstants CENTER and BOTTOM, which put any text centred below
                // the icon.
                setHorizontalTextPosition(0);
                setVerticalTextPosition(3);
            }

            public void setHovered(boolean flag) {
                setIcon(flag ? hoverIcon : normalIcon);
            }

        };
        openButton = new HoverLabel() {

            private Icon normalIcon;
            private Icon hoverIcon;

            {
                normalIcon = Globals.imageLoader.getIcon("hd_open.gif");
                hoverIcon = Globals.imageLoader.getIcon("hd_open_over.gif");
                setOpaque(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                setIcon(normalIcon);
                setHorizontalTextPosition(0);
                setVerticalTextPosition(3);
            }

            public void setHovered(boolean flag) {
                setIcon(flag ? hoverIcon : normalIcon);
            }

        };
        lastButton = new HoverLabel() {

            private Icon normalIcon;
            private Icon hoverIcon;

            {
                normalIcon = Globals.imageLoader.getIcon("hd_last.gif");
                hoverIcon = Globals.imageLoader.getIcon("hd_last_over.gif");
                setOpaque(false);
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                setIcon(normalIcon);
                setHorizontalTextPosition(0);
                setVerticalTextPosition(3);
            }

            public void setHovered(boolean flag) {
                setIcon(flag ? hoverIcon : normalIcon);
            }

        };
        newButton.addMouseListener(this);
        openButton.addMouseListener(this);
        lastButton.addMouseListener(this);
        // Three 96-pixel squares share the image width with four equal gaps and are centred
        // vertically. With a 400 by 200 image, the gap j is 28 and k is 52, and the buttons start
        // at x 28, 152 and 276.
        int i = 96;
        int j = (icon.getIconWidth() - 3 * i) / 4;
        int k = (icon.getIconHeight() - i) / 2;
        newButton.setBounds(j, k, i, i);
        // The middle slot belongs to lastButton, so it stays empty when there is no recent file.
        lastButton.setBounds(2 * j + i, k, i, i);
        openButton.setBounds(3 * j + 2 * i, k, i, i);

        ArrayList recentFiles = Globals.treeModels.getRecentFiles();
        if (recentFiles != null && recentFiles.size() > 0) {
            recentFile = (File) recentFiles.get(0);
            background.add(lastButton);
        }
        background.add(newButton);
        background.add(openButton);
        setContentPane(background);
        pack();
        Toolkit toolkit = getToolkit();
        Dimension dimension = toolkit.getScreenSize();
        // Centred on the whole screen rather than on the parent frame.
        setLocation((dimension.width - getWidth()) / 2, (dimension.height - getHeight()) / 2);
        setResizable(false);
    }

    public void show() {
        // When showFirstAid is set, the intro dialog is made visible before this dialog is.
        if (Globals.settings.showFirstAid) {
            IntroDialog introdialog = new IntroDialog(this);
            introdialog.setVisible(true);
        }
        super.show();
    }

    public void mouseClicked(MouseEvent mouseevent) {
    }

    /**
     * The cast relies on this listener being attached only to HoverLabels, as it is in the
     * constructor.
     */
    public void mouseEntered(MouseEvent mouseevent) {
        ((HoverLabel) mouseevent.getSource()).setHovered(true);
    }

    public void mouseExited(MouseEvent mouseevent) {
        ((HoverLabel) mouseevent.getSource()).setHovered(false);
    }

    public void mouseReleased(MouseEvent mouseevent) {
    }

    public void mousePressed(MouseEvent mouseevent) {
        // The dialog is hidden before the chosen action runs and disposed after it, so the window
        // is released whichever button was pressed.
        setVisible(false);
        if (mouseevent.getSource().equals(newButton))
            Globals.actionSet.newFileAction.createNewDocument();
        else if (mouseevent.getSource().equals(openButton))
            Globals.dialogs.openDefault();
        else if (mouseevent.getSource().equals(lastButton))
            Globals.dialogs.openProject(recentFile, false, false);
        dispose();
    }

}
