/*
 * Combo box used as a table cell value editor, whose value is a Byte holding the selected index.
 * Any item state change stops editing on the wrapping TableCellEditor, so choosing an entry
 * commits it at once.
 */
package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

public class TableComboBoxEditor extends JComboBox implements ValueEditor,ItemListener {
    private TableCellEditor editor;

    public TableComboBoxEditor(TableCellEditor editor,Object[] options) {
        super(options);
        this.setBorder(BorderFactory.createEmptyBorder());
        // Swing combo box UIs read this client property to adjust their look inside table cells.
        this.putClientProperty("JComboBox.isTableCellEditor",Boolean.TRUE);
        this.editor=editor;
        this.addItemListener(this);
    }

    public Component getComponent() {
        return this;
    }

    public void setValue2(Object value) {
        // The value must be a Byte within the option range; setSelectedIndex here also fires
        // itemStateChanged.
        this.setSelectedIndex(((Byte)value).byteValue());
    }

    public Object getValue3() {
        // No selection gives -1; an index above 127 wraps to a negative byte.
        return new Byte((byte)this.getSelectedIndex());
    }

    public void itemStateChanged(ItemEvent e) {
        this.editor.stopCellEditing();
    }

    /**
     * Both repaint overloads are empty, so region repaint requests do nothing for this component.
     */
    public void repaint(long l,int i,int j,int k,int l1) {
    }

    public void repaint(Rectangle rect) {
    }
}
