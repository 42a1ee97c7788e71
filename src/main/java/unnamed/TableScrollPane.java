/*
 * Scroll pane whose preferred and maximum size are the owner dialog's name-field width by 170
 * pixels, so the table matches that field's width. Before the field has been laid out, getWidth
 * returns 0.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollPane;

public class TableScrollPane extends JScrollPane {

    private final ItemEditorDialog2 owner;

    public TableScrollPane(ItemEditorDialog2 itemeditordialog2, Component component) {
        super(component);
        owner = itemeditordialog2;
    }

    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public Dimension getPreferredSize() {
        return new Dimension(ItemEditorDialog2.getNameField(owner).getWidth(), 170);
    }

}
