/*
 * Edits the string list result.pages through a single-selection JList, a name field and four image
 * buttons in a vertical toolbar, all of which report to actionPerformed. commitResult must run
 * before any action, because actionPerformed dereferences result; it stores the Settings and shows
 * its pages. Each action changes result.pages in place, then reloads the list and reselects the
 * added, moved or neighbouring entry. cancel hides the dialog and shows parentDialog when one is
 * set.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

/**
 * Wizard page with the names of the new project's pages (result.pages, one navigation button
 * each): the name typed below is added, the selected one removed or moved up and down.
 */
public class ColorPanel extends BaseDialog implements ActionListener {

    private JList list;
    private JTextField nameField;
    private ImageButton addButton;
    private ImageButton deleteButton;
    private ImageButton upButton;
    private ImageButton downButton;

    public ColorPanel(Frame frame, BaseDialog basedialog) {
        super(frame, true, basedialog, 11);
        list = new JList();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nameField = new JTextField(30);
        nameField.addActionListener(this);
        addButton = new ImageButton("add.gif", this);
        deleteButton = new ImageButton("delete.gif", this);
        upButton = new ImageButton("arrow_up.gif", this);
        downButton = new ImageButton("arrow_down.gif", this);
        JToolBar buttonBar = new JToolBar(JToolBar.VERTICAL);
        buttonBar.setFloatable(false);
        buttonBar.add(addButton);
        buttonBar.add(deleteButton);
        buttonBar.add(upButton);
        buttonBar.add(downButton);
        contentPanel.setLayout(new GridBagLayout());
        AppSettings2.helper.setConstraints(1, 1, 2, 1, 0D, 0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(new JLabel(MessageStrings.values[31]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(new ColorPanel$1(this, list), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0D, 0D, 11, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(buttonBar, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 3, 1, 1, 1.0D, 0D, 10, 2, new Insets(1, 1, 20, 1), 0, 0);
        contentPanel.add(nameField, AppSettings2.helper);
        pack();
        setResizable(false);
        setLocationRelativeTo(frame);
    }

    public void commitResult(Settings settings) {
        result = settings;
        list.setListData(result.pages);
    }

    public void cancel() {
        setVisible(false);
        if (parentDialog != null)
            parentDialog.show();
    }

    /**
     * i starts as the current selection (-1 when none) and ends as the index to reselect.
     */
    public void actionPerformed(ActionEvent event) {
        int i = list.getSelectedIndex();
        // Pressing Enter in the name field acts like the add button. Empty text adds nothing and
        // keeps the old selection.
        if (event.getSource() == addButton || event.getSource() == nameField) {
            if (nameField.getText().length() > 0) {
                result.pages.add(nameField.getText());
                nameField.setText("");
                i = result.pages.size() - 1;
            }
        } else if (event.getSource() == deleteButton) {
            if (i >= 0) {
                result.pages.remove(i);
                // Removing the last entry moves the selection to the new last one, and removing
                // the only entry gives -1, which clears it. Example: with 3 pages and index 2
                // selected, 2 pages remain and index 1 is selected.
                i = Math.min(i, result.pages.size() - 1);
            }
        } else if (event.getSource() == upButton) {
            // Removing at i and reinserting at i-1 swaps the entry with its predecessor; the top
            // entry, or no selection, is left alone.
            if (i > 0) {
                result.pages.add(i - 1, result.pages.remove(i));
                i--;
            }
        } else if (i >= 0 && i < result.pages.size() - 1) {
            result.pages.add(i + 1, result.pages.remove(i));
            i++;
        }
        // The list is reloaded after every action, even when nothing changed, so the view always
        // matches result.pages.
        list.setListData(result.pages);
        list.setSelectedIndex(i);
    }

    /**
     * Returns the dialog's name field, not its content panel.
     */
    public static JTextField getContentPanel(ColorPanel panel) {
        return panel.nameField;
    }
}
