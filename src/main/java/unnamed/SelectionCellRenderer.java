/*
 * Renders attribute keys in a list using their label from Globals.handlers.getLabel instead of
 * their toString.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class SelectionCellRenderer extends DefaultListCellRenderer
{

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // Calling the superclass first keeps the selection colors and focus border, and then only
        // the text is replaced.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setText(Globals.handlers.getLabel(value));
        return this;
    }

    private final OptionEditorDialog outer;
    
    private SelectionCellRenderer(OptionEditorDialog outer)
    {
        this.outer = outer;
    }

    public SelectionCellRenderer(OptionEditorDialog outer, SyntheticTag tag)
    {
        this(outer);
    }

}
