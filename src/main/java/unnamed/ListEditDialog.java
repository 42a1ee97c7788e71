/*
 * Modal dialog for editing a list of Action objects shown in a JList. setItems fills a
 * DefaultListModel from the caller's ArrayList. The add, delete and edit toolbar buttons change
 * only that model; add and edit go through a modal ActionDialog. OK writes the model back into the
 * same ArrayList, while cancel leaves it as it was. Either way the dialog hides and calls
 * stopCellEditing on the CellEditor2 it was given.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

public class ListEditDialog extends JDialog implements ActionListener
{
    private JList itemList;
    private DefaultListModel listModel;
    private JButton addButton;
    private JButton deleteButton;
    private JButton editButton;
    private ButtonDialogPanel buttonPanel;
    /**
     * Told to stop editing on both OK and cancel, so the owning cell ends its edit either way.
     */
    private CellEditor2 cellEditor;
    /**
     * The caller's list, kept by reference so that OK can replace its contents in place.
     */
    private ArrayList items;

    /**
     * Both constructors take the same steps and differ only in owner type, so the dialog can open
     * over a frame or over another dialog.
     */
    public ListEditDialog(CellEditor2 inEditor, Frame owner)
    {
        super(owner, StringResources.values[45], true);
        cellEditor = inEditor;
        buildUi();
    }

    public ListEditDialog(CellEditor2 inEditor, Dialog owner)
    {
        super(owner, StringResources.values[45], true);
        cellEditor = inEditor;
        buildUi();
    }

    private void buildUi()
    {
        buttonPanel = new ButtonDialogPanel(StringResources.values[7], StringResources.values[8], this, true);
        listModel = new DefaultListModel();
        itemList = new JList(listModel);
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The renderer repeats DefaultListCellRenderer's colours, font and focus border, but casts
        // each value to Action for its text, so the model must hold only Action objects.
        itemList.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                setComponentOrientation(list.getComponentOrientation());

                if (isSelected)
                {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                }
                else
                {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }

                setText(((Action) value).toString());
                setEnabled(list.isEnabled());
                setFont(list.getFont());
                setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

                return this;
            }
        });

        addButton = new JButton(Globals.imageLoader.getIcon("add.gif"));
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.addActionListener(this);
        deleteButton = new JButton(Globals.imageLoader.getIcon("delete.gif"));
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.addActionListener(this);
        editButton = new JButton(Globals.imageLoader.getIcon("edit.gif"));
        editButton.setMargin(new Insets(0, 0, 0, 0));
        editButton.addActionListener(this);

        JToolBar toolbar = new JToolBar(JToolBar.VERTICAL);
        toolbar.setRollover(true);
        toolbar.setFloatable(false);
        toolbar.add(addButton);
        toolbar.add(deleteButton);
        toolbar.add(editButton);

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(new JScrollPane(itemList), BorderLayout.CENTER);
        centerPanel.add(toolbar, BorderLayout.EAST);

        JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(centerPanel, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(contentPanel);

        pack();
        // Closing the window only hides it; it changes neither items nor the cell editor, because
        // no action event is fired.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        setLocationRelativeTo(AppSettings2.mainWindow);
    }

    public void setItems(ArrayList inItems)
    {
        items = inItems;
        // Drops entries from any earlier use before copying the new items in order.
        listModel.clear();

        for (int i = 0; i < items.size(); i++)
        {
            listModel.addElement(items.get(i));
        }
    }

    public void actionPerformed(ActionEvent evt)
    {
        // Toolbar buttons are matched by source first. Any other event is treated as coming from
        // the button panel and told apart by its command.
        if (evt.getSource().equals(addButton))
        {
            // The ActionDialog is created with no action; its result is appended only if that
            // dialog is confirmed.
            ActionDialog dialog = ActionDialog.create(null, true, this);
            dialog.show();

            if (dialog.isConfirmed())
            {
                listModel.addElement(dialog.getAction());
            }
        }
        else if (evt.getSource().equals(deleteButton))
        {
            int selectedIndex = itemList.getSelectedIndex();

            // With nothing selected, delete does nothing.
            if (selectedIndex >= 0)
            {
                listModel.remove(selectedIndex);
            }
        }
        else if (evt.getSource().equals(editButton))
        {
            Object selectedItem = itemList.getSelectedValue();

            if (selectedItem != null)
            {
                // A copy of the selected Action is edited and replaces it on confirm, so a cancel
                // of this dialog leaves the caller's Action unchanged.
                Action edited = ((Action) selectedItem).copy();
                ActionDialog dialog = ActionDialog.create(edited, true, this);
                dialog.show();

                if (dialog.isConfirmed())
                {
                    // Writes to the index that is selected when the modal dialog returns, which is
                    // still the edited row since the list cannot change meanwhile.
                    listModel.set(itemList.getSelectedIndex(), edited);
                }
            }
        }
        else if (evt.getActionCommand().equals("OK"))
        {
            // The caller's list is cleared and refilled in model order, so added, deleted and
            // edited entries all show through the same reference.
            items.clear();

            for (int i = 0; i < listModel.size(); i++)
            {
                items.add(listModel.get(i));
            }

            setVisible(false);
            cellEditor.stopCellEditing();
        }
        else
        {
            // Cancel leaves items untouched, so edits made in the list model are dropped.
            setVisible(false);
            cellEditor.stopCellEditing();
        }
    }
}
