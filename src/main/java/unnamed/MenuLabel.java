/*
 * Shows a title label and an arrow label, and acts as the ValueEditor for a CellEditor2 owner that
 * edits a ColorScheme in a SettingsDialog2. Pressing the arrow shows the dialog. setValue2 stores
 * the scheme and hands it to the dialog, getValue3 returns the stored scheme, and hidePopup hides
 * the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class MenuLabel extends BasePanel
                       implements MouseListener, ValueEditor {
    private CellEditor2 owner;
    private JLabel titleLabel;
    private JLabel arrowLabel;
    private SettingsDialog2 popup;
    private ColorScheme value;

    public MenuLabel(CellEditor2 owner) {
        super(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));

        this.owner = owner;

        arrowLabel = CallDialogLabel.create();
        // Only the arrow listens for the mouse, so presses on the title do not open the dialog.
        arrowLabel.addMouseListener(this);
        

        titleLabel = new JLabel();
        add(titleLabel, BorderLayout.CENTER);
        add(arrowLabel, BorderLayout.EAST);

        // One dialog per label, built with the same owner and reused on every press.
        popup = new SettingsDialog2(owner, AppSettings2.mainWindow, false);
    }

    public void mousePressed(MouseEvent e) {
        popup.show();
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public Component getComponent() {
        return this;
    }

    public void setValue2(Object val) {
        value = (ColorScheme)val;
        // The cast throws ClassCastException for any value that is not a ColorScheme.
        popup.setSettings(value);
    }

    public Object getValue3() {
        return value;
    }

    public void hidePopup() {
        popup.setVisible(false);
    }
}
