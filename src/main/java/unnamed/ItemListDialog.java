/*
 * A non-modal Swing dialog, kept as one lazily created instance, for editing the per-slot lists of
 * a PropertyBag. The left JList shows the enabled slots of the bag's code87 TextStyleSet.
 * Selecting a slot makes it the current ExecutionContext `group` and fills the table. Toolbar
 * actions insert, edit, delete, move, clone, cut, copy and paste PreviewItem rows in that group,
 * using the global clipboard in Globals.listModels. Adding types 0, 1, 5 and 6 can switch the main
 * view into a picking mode; the picked PropertyBag comes back through apply(), which reuses the
 * pendingType, insertRow and adding values saved by addOfType().
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class ItemListDialog extends JDialog implements IdConstants, ListSelectionListener, ActionListener, ChangeApplier, MouseListener{

	// Singleton
	private static ItemListDialog instance;

	/**
	 * Creates the dialog on first call, owned by AppSettings2.mainWindow, and returns the same
	 * instance afterwards.
	 */
	public static ItemListDialog getInstance() {
		if (instance == null)
			instance = new ItemListDialog(AppSettings2.mainWindow);

		return instance;
	}

	/**
	 * Does nothing unless the dialog already exists and is visible, so it never opens the dialog
	 * by itself.
	 */
	public static void showFor(PropertyBag item) {
		if (instance != null && instance.isVisible())
			instance.setItem(item);
	}

	public static void hideDialog() {
		if (instance != null && instance.isVisible())
			instance.setVisible(false);
	}

	/**
	 * Unlike the other static helpers, this one also acts on a hidden dialog, so a look-and-feel
	 * change reaches it before it is shown again.
	 */
	public static void refreshAll() {
		if (instance != null)
			instance.refreshUi();
	}

	public static void clearShown() {
		if (instance != null && instance.isVisible())
			instance.setItem(null);
	}

	private JButton addButton, deleteButton, moveUpButton, moveDownButton, editButton, cloneButton, cutButton, copyButton, pasteButton;
	private TypeMenuItem[] typeItems;
	private JPopupMenu popupMenu;
	private JList list;
	private ItemTable table;
	private DialogButtonPanel infoPanel;
	private IntervalDialog textEditor = new IntervalDialog(this);
	private RowEditDialog filterEditor = new RowEditDialog(this);
	private ActionEditDialog scriptEditor = new ActionEditDialog(this);
	private OptionEditorDialog paramEditor = new OptionEditorDialog(this);
	private RegionEditor conditionEditor = new RegionEditor(this);
	/**
	 * The add type remembered between addOfType() and apply() while the user picks an element in
	 * the main view.
	 */
	private byte pendingType;
	/**
	 * Row where the next new item goes: one past the selected row, or the row count when nothing
	 * is selected.
	 */
	private int insertRow;
	/**
	 * True while a new item is being created and false while an existing row is edited; it is
	 * passed to every editor.
	 */
	private boolean adding;
	private TextStyleSet types;
	private ExecutionContext group;
	private PropertyBag item;

	public ItemListDialog(Frame frame) {
		super(frame, "", false);

		list = new JList();
		list.setCellRenderer(new DefaultListCellRenderer() {

			private Icon inactiveIcon = Globals.imageLoader.getIcon("action_deaktiv.gif");
			private Icon activeIcon = Globals.imageLoader.getIcon("action.gif");

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				// The super call sets the colours and selection state, and only the text and icon
				// are overridden below.
				super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
				ExecutionContext i = (ExecutionContext)value;
				this.setText(StringTable7.names[i.getFlags()]);
				// The icon is the active one only when the slot's context holds at least one
				// entry.
				this.setIcon(i.size() > 0 ? activeIcon : inactiveIcon);
				return this;
			}
		});

		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(this);

		JPanel panel_1 = new JPanel(new BorderLayout(0,0));
		panel_1.add(new JLabel(Categories.texts[1]), BorderLayout.NORTH);
		panel_1.add(new JScrollPane(list), BorderLayout.CENTER);

		addButton = new JButton(Globals.imageLoader.getIcon("add.gif"));
		addButton.setMargin(new Insets(0, 0, 0, 0));
		addButton.addActionListener(this);
		addButton.setToolTipText(Categories.texts[26]);

		deleteButton = new JButton(Globals.imageLoader.getIcon("delete.gif"));
		deleteButton.setMargin(new Insets(0, 0, 0, 0));
		deleteButton.addActionListener(this);
		deleteButton.setToolTipText(Categories.texts[27]);

		moveUpButton = new JButton(Globals.imageLoader.getIcon("arrow_up.gif"));
		moveUpButton.setMargin(new Insets(0, 0, 0, 0));
		moveUpButton.addActionListener(this);
		moveUpButton.setToolTipText(Categories.texts[30]);

		moveDownButton = new JButton(Globals.imageLoader.getIcon("arrow_down.gif"));
		moveDownButton.setMargin(new Insets(0, 0, 0, 0));
		moveDownButton.addActionListener(this);
		moveDownButton.setToolTipText(Categories.texts[31]);

		editButton = new JButton(Globals.imageLoader.getIcon("edit.gif"));
		editButton.setMargin(new Insets(0, 0, 0, 0));
		editButton.addActionListener(this);
		editButton.setToolTipText(Categories.texts[28]);

		cloneButton = new JButton(Globals.imageLoader.getIcon("clone.gif"));
		cloneButton.setMargin(new Insets(0, 0, 0, 0));
		cloneButton.addActionListener(this);
		cloneButton.setToolTipText(Categories.texts[29]);

		copyButton = new JButton(Globals.imageLoader.getIcon("copy.gif"));
		copyButton.setMargin(new Insets(0, 0, 0, 0));
		copyButton.addActionListener(this);
		copyButton.setToolTipText(Categories.texts[33]);

		pasteButton = new JButton(Globals.imageLoader.getIcon("paste.gif"));
		pasteButton.setMargin(new Insets(0, 0, 0, 0));
		pasteButton.addActionListener(this);
		pasteButton.setToolTipText(Categories.texts[34]);

		cutButton = new JButton(Globals.imageLoader.getIcon("cut.gif"));
		cutButton.setMargin(new Insets(0, 0, 0, 0));
		cutButton.addActionListener(this);
		cutButton.setToolTipText(Categories.texts[32]);

		popupMenu = new JPopupMenu();
		typeItems = new TypeMenuItem[7];
		// Seven menu entries are always built, so typeItems[3] exists even when only entry 4 is
		// shown in the menu.
		for (byte i = 0; i < 7; i++) {
			typeItems[i] = new TypeMenuItem(this, i, this);
			// outside extended mode only type 4 is offered
			if (FeatureFlags.isExtendedMode() || (!FeatureFlags.isExtendedMode() && i == 4))
				popupMenu.add(typeItems[i]);
		}

		JToolBar buttonsPanel = new JToolBar();
		buttonsPanel.setRollover(true);
		buttonsPanel.setFloatable(false);
		buttonsPanel.add(addButton);
		buttonsPanel.add(editButton);
		buttonsPanel.add(deleteButton);
		buttonsPanel.addSeparator();
		buttonsPanel.add(moveUpButton);
		buttonsPanel.add(moveDownButton);
		buttonsPanel.addSeparator();
		buttonsPanel.add(cloneButton);
		buttonsPanel.add(cutButton);
		buttonsPanel.add(copyButton);
		buttonsPanel.add(pasteButton);

		buttonsPanel.add(popupMenu);

		table = new ItemTable(this);
		table.addMouseListener(this);

		JPanel panel_3 = new JPanel(new BorderLayout(0, 0));
		panel_3.add(buttonsPanel, BorderLayout.NORTH);
		panel_3.add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel panel_2 = new JPanel(new BorderLayout(5, 0));
		panel_2.add(panel_1, BorderLayout.WEST);
		panel_2.add(panel_3, BorderLayout.CENTER);

		infoPanel = new DialogButtonPanel(StringResources.values[9], this, true);

		JPanel panel = new JPanel(new BorderLayout(0,5));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.add(panel_2, BorderLayout.CENTER);
		panel.add(infoPanel, BorderLayout.SOUTH);

		setContentPane(panel);
		setSize(500, 400);
		setLocationRelativeTo(frame);
		// Nothing is selected at start, so every row action is disabled, and add stays off until
		// valueChanged() sees a selected slot.
		setButtonsEnabled(false, false, false, false, false, false);
		addButton.setEnabled(false);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
	}

	/**
	 * Reapplies the current look and feel to this dialog, its owned editors and the popup menu,
	 * which is not part of the dialog's component tree.
	 */
	public void refreshUi() {
		SwingUtilities.updateComponentTreeUI(this);
		SwingUtilities.updateComponentTreeUI(textEditor);
		SwingUtilities.updateComponentTreeUI(filterEditor);
		SwingUtilities.updateComponentTreeUI(scriptEditor);
		SwingUtilities.updateComponentTreeUI(paramEditor);
		SwingUtilities.updateComponentTreeUI(conditionEditor);
		SwingUtilities.updateComponentTreeUI(popupMenu);
	}

	public void openItem(PropertyBag item) {
		loadItem(item, (byte)4);
		// Selects the first row after the slot list has been rebuilt with slot 4 preferred.
		table.addRowSelectionInterval(0, 0);
	}

	public void newItem(PropertyBag item) {
		loadItem(item, (byte)4);
		addOfType((byte)4);
	}

	public void setItem(PropertyBag item) {
		loadItem(item, (byte)-1);
	}

	/**
	 * Rebuilds the slot list from the bag's 15 slots, adding only the enabled ones. If `type`
	 * matches an enabled slot, that list position is selected; otherwise the previous list index
	 * is kept. For example, with slots 2, 4 and 7 enabled and type 4, the selected index becomes
	 * 1. Passing -1 never matches, so the old index is reused.
	 */
	public void loadItem(PropertyBag item, byte type) {
		this.item = item;
		if(item != null) {
			int selectedIndex = list.getSelectedIndex();
			types = item.getPaint(code87);
			this.setTitle(item.getString(code3) + Categories.texts[0]);

			DefaultListModel model = new DefaultListModel();
			for(byte i=0; i< 15; i++){
				if (types.isEnabledAt(i)) {
					model.addElement(types.getRun(i));
					if (i == type)
						selectedIndex = model.size() - 1;
				}
			}
			// JList.setModel clears the selection, which fires valueChanged() before the saved
			// index is selected again.
			list.setModel(model);
			// An old index past the end of the new, shorter list is not applied.
			if (selectedIndex < model.size())
				list.setSelectedIndex(selectedIndex);
		} else {
			this.setTitle(Categories.texts[0]);
			list.setModel(new DefaultListModel());
		}

		if (!isVisible())
			show();
	}

	public void closeDialog() {
		// Resets the main view mode to 0, which also leaves the picking mode set by addOfType().
		Globals.viewManager.setMode((byte)0);
		setVisible(false);
	}

	public void setButtonsEnabled(boolean del, boolean edit, boolean clone, boolean up, boolean down, boolean set) {
		deleteButton.setEnabled(del);
		editButton.setEnabled(edit);
		moveUpButton.setEnabled(up);
		moveDownButton.setEnabled(down);
		cloneButton.setEnabled(clone);
		copyButton.setEnabled(set);
		cutButton.setEnabled(set);
		// Paste does not follow the arguments; it depends only on whether the global clipboard
		// holds items.
		pasteButton.setEnabled(Globals.listModels.hasItems());
	}

	public void actionPerformed(ActionEvent event) {
		// The infoPanel button is recognised by its "CLOSE" command, and this is checked before
		// any source comparison.
		if (event.getActionCommand().equals("CLOSE")) {
			closeDialog();

		} else if (event.getSource().equals(addButton)) {
			popupMenu.show(addButton, addButton.getX(), addButton.getY() + addButton.getHeight());

		} else if (event.getSource().equals(deleteButton)) {
			deleteSelected();

		} else if (event.getSource().equals(editButton)) {
			editSelected();

		} else if (event.getSource().equals(cloneButton)) {
			group.cloneAt(table.getSelectedRow());
			refreshTable();

		} else if (event.getSource().equals(moveUpButton)) {
			int row = table.getSelectedRow();
			// Move up and move down pass the selected row and its neighbour, then move the
			// selection to the neighbour so the moved row stays selected.
			group.removeRange(row, row-1);
			table.getItemModel().fireTableDataChanged();
			table.setRowSelectionInterval(row-1, row-1);

		} else if (event.getSource().equals(moveDownButton)) {
			int row = table.getSelectedRow();
			group.removeRange(row, row+1);
			table.getItemModel().fireTableDataChanged();
			table.setRowSelectionInterval(row+1, row+1);

		} else if (event.getSource().equals(cutButton)) {
			copySelected();
			deleteSelected();

		} else if (event.getSource().equals(copyButton)) {
			copySelected();

		} else if (event.getSource().equals(pasteButton)) {
			// Pasted items go after the selected row, or at the end when nothing is selected. For
			// example, with row 2 selected and three items on the clipboard, they land at rows 3,
			// 4 and 5 in clipboard order.
			int index = table.getSelectedRow();
			if (index < 0)
				index = table.getRowCount();
			else
				index += 1;

			ArrayList pc = Globals.listModels.getItems();
			for (int i = 0; i < pc.size(); i++){
				PreviewItem mi = (PreviewItem)pc.get(i);
				// Each clipboard item is copied for the current group before insertion, so the
				// clipboard keeps its items and can be pasted again.
				PreviewItem fm = mi.copyFor(group, types.getModel());

				group.insert(index, fm);
				index += 1;
			}
			refreshTable();

		} else {
			// Any source not matched above is treated as a TypeMenuItem, and its type byte selects
			// the add path.
			addOfType(((TypeMenuItem)event.getSource()).type);
		}
	}

	public void mouseClicked(MouseEvent event) {
		if (event.getClickCount() > 1) {
			int row = table.rowAtPoint(event.getPoint());
			if (row >= 0) {
				// A double-click first selects the row under the pointer, so editSelected() works
				// on that row rather than the earlier selection.
				table.getSelectionModel().setSelectionInterval(row, row);
				editSelected();
			}
		}
	}

	/**
	 * Opens the editor that matches the row's kind, with `adding` cleared. Kinds 0, 1 and 5 also
	 * get the item's resolved target, while kind 4 refreshes the table only when its ActionDialog
	 * reports confirmation.
	 */
	private void editSelected() {
		PreviewItem modelItem = group.get(table.getSelectedRow());

		adding = false;
		switch(modelItem.getKind()) {
			case 0:
				paramEditor.open(modelItem, adding, modelItem.resolveTarget());
				paramEditor.show();

				break;
			case 1:
				conditionEditor.open(modelItem, adding, modelItem.resolveTarget());
				conditionEditor.show();

				break;
			case 2:
				textEditor.open(modelItem, adding);
				textEditor.show();

				break;
			case 3:
				filterEditor.loadItem(modelItem, adding, group.size());
				filterEditor.show();

				break;
			case 4:
				ActionDialog params;
				params = ActionDialog.create(modelItem.getExtra(),
										types.getModel().getType() == 7, this);
				params.show();
				if (params.isConfirmed())
					refreshTable();

				break;
			case 5:
				scriptEditor.populate(modelItem, adding, modelItem.resolveTarget());
				scriptEditor.show();

				break;
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Replaces the global clipboard with copies of every selected row, in selection order, and
	 * enables paste at once.
	 */
	private void copySelected() {
		int[] cols = table.getSelectedRows();
		ArrayList newList = new ArrayList();
		for (int i = 0; i < cols.length; i++) {
			PreviewItem mi = group.get(cols[i]);
			PreviewItem fm = mi.copyFor(group, types.getModel());
			newList.add(fm);
		}
		Globals.listModels.setItems(newList);
		pasteButton.setEnabled(true);
	}

	private void deleteSelected() {
		// Passes the first selected row and the number of selected rows, then refreshes the table
		// and notifies the bag.
		group.pushRepeated(table.getSelectedRow(), table.getSelectedRowCount());
		refreshTable();
	}

	public void valueChanged(ListSelectionEvent event) {
		Object selected = list.getSelectedValue();
		if (selected != null) {
			addButton.setEnabled(true);
			pasteButton.setEnabled(Globals.listModels.hasItems());

			group = (ExecutionContext)selected;
			// Menu entry 3 is enabled only when the selected group already has entries.
			typeItems[3].setEnabled(group.size() > 0);
			table.setData(group, table.getWidth());
		} else {
			addButton.setEnabled(false);
			pasteButton.setEnabled(false);
			// With no slot selected, an empty 0×0 model replaces the table contents.
			table.setModel(new DefaultTableModel(0,0));
		}
	}

	/**
	 * Types 2 and 3 open their editor on a new item at once. Type 4 inserts only after its
	 * ActionDialog is confirmed. For types 0, 1, 5 and 6 the user first chooses between a fresh
	 * item and picking an existing element.
	 */
	public void addOfType(byte type) {
		adding = true;
		insertRow = table.getSelectedRow();
		if (insertRow < 0) {
			insertRow = table.getRowCount();
		} else {
			insertRow += 1;
		}

		if (type == 2) {
			PreviewItem mi = new PreviewItem(group, insertRow, (byte)2);

			textEditor.open(mi, adding);
			textEditor.show();

		} else if (type == 3) {
			PreviewItem mi = new PreviewItem(group, insertRow, (byte)3);
			filterEditor.loadItem(mi, adding, group.size());
			filterEditor.show();

		} else if (type == 4) {
			PreviewItem mi = new PreviewItem(group, insertRow, (byte)4);
			ActionDialog params = ActionDialog.create(mi.getExtra(), types.getModel().getType() == 7, this);
			params.show();
			if (params.isConfirmed())	addRow(mi);
		} else {
			Object[] cells = new Object[] { Categories.texts[38], Categories.texts[37] };
			// With custom options the result is the index of the chosen option, so YES_OPTION (0)
			// is the first option. Closing the dialog returns CLOSED_OPTION, which falls into the
			// picking branch.
			int option = JOptionPane.showOptionDialog(this, Categories.texts[36], Categories.texts[35], JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, cells, cells[0]);
			// A type outside 0, 1, 5 and 6 still shows the option dialog, but nothing follows from
			// it.
			if (type == 0) {
				pendingType = 0;

				if (option == JOptionPane.YES_OPTION) {
					PreviewItem mi = new PreviewItem(group, insertRow, pendingType);
					// A new SlotKey is created for each fresh item.
					mi.setReference(new SlotKey());

					paramEditor.open(mi, adding, group.getOwner().getModel());
					paramEditor.show();
				} else {
					// the picked element comes back through apply()
					Session.setSelectionFlags(true, true, true, true, true, true, true, true,
								true, true, true, true, true, true, true, true, true, true, false, false);
					// Registers this dialog as the receiver of the pick and switches the main view
					// to mode 3. The element chosen there arrives in apply().
					AppSettings2.currentDocument = this;
					Globals.viewManager.setMode((byte)3);
				}

			} else if (type == 1) {
				pendingType = 1;

				if (option == JOptionPane.YES_OPTION) {
					PreviewItem mi = new PreviewItem(group, insertRow, pendingType);
					mi.setReference(new SlotKey());

					conditionEditor.open(mi, adding, group.getOwner().getModel());
					conditionEditor.show();
				} else {
					Session.setSelectionFlags(false, true, true, true, true, true, true, true,
								true, true, true, true, true, true, false, false, true, true, false, false);
					AppSettings2.currentDocument = this;
					Globals.viewManager.setMode((byte)3);
				}

			} else if (type == 5) {
				pendingType = 5;

				if (option == JOptionPane.YES_OPTION) {
					PreviewItem mi = new PreviewItem(group, insertRow, pendingType);
					mi.setReference(new SlotKey());

					scriptEditor.populate(mi, adding, group.getOwner().getModel());
					scriptEditor.show();
				} else {
					Session.setSelectionFlags(false, true, true, true, true, true, true, true,
								true, true, true, true, true, true, false, false, true, true, false, false);
					AppSettings2.currentDocument = this;
					Globals.viewManager.setMode((byte)3);
				}

			} else if (type == 6) {
				pendingType = 6;

				if (option == JOptionPane.YES_OPTION) {
					PreviewItem mi = new PreviewItem(group, insertRow, pendingType);
					mi.setReference(new SlotKey());

					addRow(mi);
				} else {
					Session.setSelectionFlags(false, true, true, true, true, true, true, true,
								true, true, true, true, true, true, false, false, true, true, false, false);
					AppSettings2.currentDocument = this;
					Globals.viewManager.setMode((byte)3);
				}
			}
		}
	}

	/**
	 * Finishes a pick started in addOfType(): it builds the item at the saved insertRow with the
	 * saved pendingType, binds the picked object, and opens the matching editor or, for type 6,
	 * inserts the item directly. Any other pendingType only clears currentDocument.
	 */
	public void apply(PropertyBag object) {
		AppSettings2.currentDocument = null;
		PreviewItem modelItem = new PreviewItem(group, insertRow, pendingType);
		modelItem.bindTo(object);

		switch(pendingType) {
			case 0:
				paramEditor.open(modelItem, adding, object);
				paramEditor.show();
				break;
			case 1:
				conditionEditor.open(modelItem, adding, object);
				conditionEditor.show();
				break;
			case 5:
				scriptEditor.populate(modelItem, adding, object);
				scriptEditor.show();
				break;
			case 6:
				addRow(modelItem);
				break;
		}
	}

	public synchronized void addRow(PreviewItem item) {
		// Inserts at the index stored in the item, which is the insertRow it was created with.
		group.insert(item.getIndex(), item);
		table.getItemModel().fireTableDataChanged();

		typeItems[3].setEnabled(group.size() > 0);
		list.repaint();
		// Tells the owning bag that its code87 property changed; this needs a bag to have been
		// loaded.
		this.item.notifyChanged(code87);
	}

	/**
	 * Refreshes the table and slot icons after a change made inside `group`, then notifies the bag
	 * as addRow() does.
	 */
	public synchronized void refreshTable() {
		table.getItemModel().fireTableDataChanged();

		typeItems[3].setEnabled(group.size() > 0);
		list.repaint();
		this.item.notifyChanged(code87);
	}
}
