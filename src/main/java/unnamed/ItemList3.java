/*
 * Shows help nodes in a single-selection list, each with a shared icon and the node's label, and
 * opens the selected node's page in the help frame as soon as the selection changes. The list
 * registers itself as its own selection listener, so valueChanged runs on every selection change
 * without outside wiring.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ItemList3 extends JList implements ListSelectionListener {

    public ItemList3() {
        super();
        setCellRenderer(new DefaultListCellRenderer() {
            private Icon icon;
            {
                // The icon is looked up once, when the renderer is built, and reused for every
                // cell.
                icon = Globals.imageLoader.getIcon("new.gif");
            }

            public Component getListCellRendererComponent(JList list, 
                    Object value, int index, boolean isSelected, 
                    boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, 
                        isSelected, cellHasFocus);
                // Values that are not HelpTreeNode keep the text and icon set by the default
                // renderer.
                if (value instanceof HelpTreeNode) {
                    HelpTreeNode node = (HelpTreeNode) value;
                    setIcon(icon);
                    setText(node.label);
                }
                return this;
            }
        });
        addListSelectionListener(this);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    // open the page when selected
    public void valueChanged(ListSelectionEvent e) {
        Object selection = getSelectedValue();
        // getSelectedValue returns null when the selection is cleared, so that case opens nothing.
        if (selection != null && selection instanceof HelpTreeNode) {
            HelpTreeNode node = (HelpTreeNode) selection;
            HelpFrame.getInstance().openPage(node.htmlFile, true);
        }
    }
}
