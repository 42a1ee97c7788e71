/*
 * Renders every cell with this one reused label. getTableCellRendererComponent pulls the Record
 * out of the ItemTreeNode cell value, sets the icon, the title and a tooltip joining title,
 * description, subtitle and date with dashes, and keeps the selection and focus flags. paint then
 * fills the background by those flags and draws the focus outline.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Name column of the remote file table: icon and name of the entry.
 */
public class EntryCellRenderer extends JLabel implements TableCellRenderer {

    private boolean selected;
    private boolean focused;

    public EntryCellRenderer() {
        setDoubleBuffered(true);
    }

    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean selected, boolean focused, int rowIndex, int columnIndex) {
        // The cell value must be an ItemTreeNode; anything else fails the cast.
        Record entry = ((ItemTreeNode) obj).getNode();
        setForeground(Color.black);
        setIcon(entry.getIcon());
        setText(entry.getTitle());
        setToolTipText((new StringBuffer())
                .append(entry.getTitle()).append(" - ").append(entry.getDescription()).append(" - ")
                .append(entry.getSubtitle()).append(" - ").append(entry.getDate()).toString());

        this.selected = selected;
        this.focused = focused;

        return this;
    }

    public void paint(Graphics graphics) {
        graphics.setColor(selected ? new Color(204, 204, 255) : Color.white);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if (focused) {
            graphics.setColor(new Color(154, 154, 205));
            graphics.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
        // Drawn last, so the icon and text sit over the fill and the outline.
        super.paint(graphics);
    }

}
