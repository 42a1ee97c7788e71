/*
 * Renders FileNode2 cells in a JTable with one reused label. Hidden files are drawn grey, and the
 * tooltip shows name, type, description and date. The getter records selection and focus, and
 * paint uses them to draw a fill and a focus outline before the label draws its icon and text.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class FileCellRenderer extends JLabel implements TableCellRenderer {

    private boolean selected;
    private boolean focused;

    public FileCellRenderer() {
        setDoubleBuffered(true);
    }

    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean selected, boolean focused, int rowIndex, int columnIndex) {
        // Any cell value that is not a FileNode2 throws ClassCastException here.
        FileNode2 node = (FileNode2) obj;
        setForeground(node.isHidden() ? Color.gray : Color.black);
        setIcon(node.getIcon());
        setText(node.getName());
        setToolTipText((new StringBuffer())
                .append(node.getName()).append(" - ").append(node.getType()).append(" - ")
                .append(node.getDescription()).append(" - ").append(node.getLastModified()).toString());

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
        // Called last so the icon and text are drawn over the background just filled.
        super.paint(graphics);
    }

}
