/*
 * Right-aligned check box used as a table cell editor. setValue2 loads a Boolean without ending
 * the edit, and getValue3 reads the selection back as a new Boolean. When the user toggles the
 * box, the wrapped TableCellEditor is told to stop editing so the new value is committed.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;

public class CheckBoxCellEditor extends BasePanel implements ValueEditor, ItemListener {
	private TableCellEditor editor;
	private JCheckBox checkBox;
	/**
	 * True except while setValue2 runs; a selection change stops editing only when it is true.
	 */
	private boolean ignoreEvents = true;

	public CheckBoxCellEditor(TableCellEditor editor) {
		super(new BorderLayout());
		this.editor = editor;
		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		this.checkBox = new JCheckBox();
		this.checkBox.setOpaque(false);
		this.checkBox.setBorder(BorderFactory.createEmptyBorder());
		this.checkBox.addItemListener(this);
		JPanel filler = new JPanel();
		filler.setOpaque(false);
		// The empty filler takes the centre, which pushes the check box to the right edge.
		this.add(filler, "Center");
		this.add(this.checkBox, "East");
	}

	public Component getComponent() {
		return this;
	}

	public void setValue2(Object value) {
		this.ignoreEvents = false;
		Boolean selected = (Boolean)value;
		this.checkBox.setSelected(selected.booleanValue());
		this.ignoreEvents = true;
	}

	public Object getValue3() {
		return new Boolean(this.checkBox.isSelected());
	}

	public void itemStateChanged(ItemEvent event) {
		if (this.ignoreEvents) {
			this.editor.stopCellEditing();
		}

	}
}
