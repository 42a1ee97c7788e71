/*
 * Modal dialog that edits an option list in a three-column table, with buttons to add, delete and
 * move rows and a checkbox that switches single selection in the model. setEntries must be called
 * before the dialog is shown, because it stores the source list and loads the model. Edits stay in
 * the model until OK copies them back to the source. OK, cancel and window closing all hide the
 * dialog and end editing in the owning cell editor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

public class ListEditorDialog extends JDialog implements ActionListener {

	private JTable table;
	private CheckedTableModel model;
	private JButton addButton;
	private JButton deleteButton;
	private JButton upButton;
	private JButton downButton;

	private JCheckBox confirmCheckBox;

	private ButtonDialogPanel buttonPanel;

	/**
	 * Editor whose editing is stopped every time the dialog hides.
	 */
	private CellEditor2 cellEditor;
	/**
	 * List being edited; it changes only when OK is pressed.
	 */
	private OptionList source;

	public ListEditorDialog(CellEditor2 cellEditor, Frame parent) {
		super(parent, StringResources.values[12], true);
		this.cellEditor = cellEditor;
		this.buildUi();
	}

	public ListEditorDialog(CellEditor2 cellEditor, Dialog parent) {
		super(parent, StringResources.values[12], true);
		this.cellEditor = cellEditor;
		this.buildUi();
	}

	private void buildUi() {
		// This dialog is passed to the button panel as its listener; its buttons reach the final
		// else branch of actionPerformed.
		buttonPanel = new ButtonDialogPanel(StringResources.values[7], StringResources.values[8], this, false);
		model = new CheckedTableModel();
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getTableHeader().setReorderingAllowed(false);
		addButton = new JButton(Globals.imageLoader.getIcon("add.gif"));
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.addActionListener(this);
		deleteButton = new JButton(Globals.imageLoader.getIcon("delete.gif"));
		deleteButton.setMargin(new Insets(0, 0, 0, 0));
		deleteButton.addActionListener(this);
		upButton = new JButton(Globals.imageLoader.getIcon("arrow_up.gif"));
		upButton.setMargin(new Insets(0, 0, 0, 0));
		upButton.addActionListener(this);
		downButton = new JButton(Globals.imageLoader.getIcon("arrow_down.gif"));
		downButton.setMargin(new Insets(0, 0, 0, 0));
		downButton.addActionListener(this);
		JToolBar buttonBar = new JToolBar(JToolBar.VERTICAL);
		buttonBar.setRollover(true);
		buttonBar.setFloatable(false);
		buttonBar.add(addButton);
		buttonBar.add(deleteButton);
		buttonBar.add(upButton);
		buttonBar.add(downButton);
		confirmCheckBox = new JCheckBox(StringResources.values[78]);
		confirmCheckBox.addActionListener(this);
		buttonPanel.getContentPanel().setLayout(new BorderLayout());
		buttonPanel.getContentPanel().add(confirmCheckBox, BorderLayout.WEST);
		buttonPanel.getContentPanel().add(new JPanel(), BorderLayout.CENTER);
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		listPanel.add(buttonBar, BorderLayout.EAST);
		JPanel rootPanel = new JPanel(new BorderLayout(0, 10));
		rootPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		rootPanel.add(listPanel, BorderLayout.CENTER);
		rootPanel.add(buttonPanel, BorderLayout.SOUTH);
		this.setContentPane(rootPanel);
		this.pack();
		// Closing only hides the dialog so it can be reused; the window listener below also ends
		// cell editing.
		this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		this.setLocationRelativeTo(AppSettings2.mainWindow);
		this.addWindowListener(new WindowAdapter() {

			private final ListEditorDialog owner = ListEditorDialog.this;

			public void windowClosing(WindowEvent e) {
				ListEditorDialog.closeDialog(owner);
			}
		});
	}

	public void setEntries(OptionList mb) {
		source = mb;
		model.setData(mb);
		int labelColWidth = 50;
		// Example: a table 450 pixels wide gives each data column (450 - 50) / 2 = 200.
		int dataColWidth = (table.getWidth() - labelColWidth) / 2;
		table.getColumnModel().getColumn(0).setPreferredWidth(labelColWidth);
		table.getColumnModel().getColumn(1).setPreferredWidth(dataColWidth);
		table.getColumnModel().getColumn(2).setPreferredWidth(dataColWidth);

		// The checkbox is shown only for enabled lists and starts from the list's modified flag.
		if (mb.isEnabled()) {
			confirmCheckBox.setVisible(true);
			confirmCheckBox.setSelected(mb.isModified());
		} else {
			confirmCheckBox.setVisible(false);
		}
	}

	// Event Handling
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(addButton)) {
			model.addRow();
		} else if (e.getSource().equals(deleteButton)) {
			// Delete acts only when a row is selected; getSelectedRow returns -1 otherwise.
			int selRow = table.getSelectedRow();
			if (selRow >= 0)
				model.removeRow(selRow);
		} else if (e.getSource().equals(upButton)) {
			int selRow = table.getSelectedRow();

			// Moving up needs a row above; the selection follows the moved row so repeated clicks
			// keep moving the same entry.
			if (selRow > 0) {
				model.swapRows(selRow, selRow - 1);
				table.getSelectionModel().setSelectionInterval(selRow - 1, selRow - 1);
			}
		} else if (e.getSource().equals(downButton)) {
			int selRow = table.getSelectedRow();

			// Moving down needs a row below: with 5 rows, row 3 can move to 4 but row 4 cannot
			// move.
			if (selRow >= 0 && selRow < model.getRowCount() - 1) {
				model.swapRows(selRow, selRow + 1);
				table.getSelectionModel().setSelectionInterval(selRow + 1, selRow + 1);
			}
		} else if (e.getSource().equals(confirmCheckBox)) {
			model.setSingleSelection(confirmCheckBox.isSelected());
		} else {
			// Any other source is a button from the button panel; only the OK command saves, so
			// any other button throws away the model's edits.
			if (e.getActionCommand().equals("OK")) {
				model.copyTo(source);
			}
			this.hideDialog();
		}
	}

	private void hideDialog() {
		this.setVisible(false);
		// Hiding always ends the owning cell editor's editing, whether or not the edits were
		// saved.
		cellEditor.stopCellEditing();
	}

	/**
	 * Static entry the window listener uses so that closing the window follows the same path as
	 * the buttons.
	 */
	static public void closeDialog(ListEditorDialog xiSource) {
		xiSource.hideDialog();
	}
}
