package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Editor of the view-state property (code86, a text drawn as an image): a check box for its
 * enabled flag; mode and level are kept as they are.
 */
public class ExtraCellEditor extends BasePanel implements ValueEditor, ItemListener {
	private CellEditor2 owner;
	private JCheckBox checkBox;
	private ViewState value;
	private boolean ignoreEvents = true;

	public ExtraCellEditor(CellEditor2 owner) {
		super(new BorderLayout());
		this.owner = owner;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		checkBox = new JCheckBox();
		checkBox.setOpaque(false);
		checkBox.setBorder(BorderFactory.createEmptyBorder());
		checkBox.addItemListener(this);
		JPanel filler = new JPanel();
		filler.setOpaque(false);
		add(filler, BorderLayout.CENTER);
		add(checkBox, BorderLayout.EAST);
	}

	public Component getComponent() {
		return this;
	}

	public void setValue2(Object value) {
		// Set to false while the value loads, so that setSelected below does not end editing.
		// While it is true, a user click commits.
		ignoreEvents = false;
		// Anything but a ViewState throws ClassCastException.
		this.value = (ViewState) value;
		checkBox.setSelected(this.value.enabled);
		ignoreEvents = true;
	}

	public Object getValue3() {
		// Only the enabled flag is edited. Mode and level come from the last value set, so
		// setValue2 must run first.
		return new ViewState(checkBox.isSelected(), value.mode, value.level);
	}

	public void itemStateChanged(ItemEvent event) {
		if (ignoreEvents) {
			// A click commits at once, with no separate confirm step.
			owner.stopCellEditing();
		}
	}
}
