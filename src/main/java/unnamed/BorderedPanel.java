/*
 * Hosts a component inside its own titled border: the border reports where the title area is, the
 * component is placed there, and an inner panel fills the space inside the border insets.
 */
package unnamed;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class BorderedPanel extends JPanel {
    private ComponentTitledBorder border;
    private JComponent content;
    public JPanel innerPanel;

    public BorderedPanel(JComponent content) {
        this.content = content;
        border = new ComponentTitledBorder(content);
        this.setBorder(border);

        innerPanel = new JPanel();

        setLayout(null);
        add(content);
        add(innerPanel);
    }

    public void doLayout() {
        Insets borders = this.getInsets();
        // Bounds are reset to the origin because children are positioned in this panel's own
        // coordinates, not the parent's.
        Rectangle rect = this.getBounds();
        rect.x = 0;
        rect.y = 0;
        Rectangle spaceForContent = border.computeTitleRect(rect, borders);
        content.setBounds(spaceForContent);
        rect.x += borders.left;
        rect.y += borders.top;
        rect.width -= borders.left + borders.right;
        rect.height -= borders.top + borders.bottom;
        innerPanel.setBounds(rect);
    }
}
