/*
 * Modal dialog that lists the form entries of a Settings object in a two-column table and edits
 * its title and author in two text fields. commitResult must run before show so the table model
 * and fields have a result to read. cancel writes the fields back into that result, hides the
 * dialog and starts a LayoutBuilderThread with it and the parent dialog. The static class fields
 * are caches filled by the table model.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ItemEditorDialog2 extends BaseDialog {

    private JTable table;
    private JTextField nameField;
    private JTextField valueField;
    public static Class booleanClass;
    public static Class stringClass;

    public ItemEditorDialog2(Frame frame, BaseDialog basedialog) {
        super(frame, true, basedialog, 8);
        table = new JTable(new ItemEditorTableModel(this));
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        nameField = new JTextField(30);
        valueField = new JTextField(30);
        // Its preferred width follows nameField's width, so the table and the fields line up.
        TableScrollPane scrollPane = new TableScrollPane(this, table);
        contentPanel.setLayout(new GridBagLayout());
        // Each setConstraints call reconfigures the shared AppSettings2.helper, so it must come
        // directly before the add it is meant for.
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0D, 0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(new JLabel(MessageStrings.values[38]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0D, 0D, 10, 2, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(scrollPane, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 3, 1, 1, 0D, 0D, 17, 0, new Insets(20, 1, 1, 1), 0, 0);
        contentPanel.add(new JLabel(MessageStrings.values[39]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 4, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(1, 1, 1, 1), 0, 0);
        contentPanel.add(nameField, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 5, 1, 1, 0D, 0D, 17, 0, new Insets(20, 1, 1, 1), 0, 0);
        contentPanel.add(new JLabel(MessageStrings.values[40]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 6, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(1, 1, 20, 1), 0, 0);
        contentPanel.add(valueField, AppSettings2.helper);
        pack();
        setResizable(false);
        setLocationRelativeTo(frame);
    }

    public void show() {
        // Reapplied on every show so the Boolean column stays narrow.
        table.getColumnModel().getColumn(0).setPreferredWidth(25);
        super.show();
    }

    public void commitResult(Settings settings) {
        result = settings;
        nameField.setText(result.title);
        valueField.setText(result.author);
    }

    public void cancel() {
        // Stores the typed text into result before the layout thread starts, so that thread sees
        // the edits.
        result.title = nameField.getText();
        result.author = valueField.getText();
        setVisible(false);
        (new LayoutBuilderThread(result, parentDialog)).start();
    }

    public static JTextField getNameField(ItemEditorDialog2 itemeditordialog2) {
        return itemeditordialog2.nameField;
    }

    public static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception) {
            // Turns the checked lookup failure into an unchecked error, so callers need no try
            // block.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
