/*
 * Builds a panel with a toolbar on top, a status panel at the bottom and a horizontal split
 * holding a captioned tree on the left and a six-column table on the right. The tree and table are
 * private, so other code works through this panel. showNodes fills the table, and addFileToList
 * and clearList move the tree selection. createFolder, deleteSelected and renameSelected prompt
 * the user, call ServiceRegistry.fileTransfer, then refresh the tree. setActive(true) loads the
 * tree root and matches backgrounds, while setActive(false) empties the tree, table and count and
 * greys both views.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.table.TableModel;

public class ContentPanel2 extends JPanel {
    /**
     * Created by the field initialiser, so it already exists when the constructor body first sets
     * its border.
     */
    private FileTable3 table = new FileTable3();
    private RemoteFileTree list;
    private JScrollPane tableScroll;
    private JScrollPane listScroll;
    private JSplitPane splitPane;

    /**
     * Public because FileTable3 writes the row count and selection detail through
     * Services.remoteFiles.statusBar.
     */
    public StatusPanel2 statusBar;
    
    public ContentPanel2() {
        super(new BorderLayout());
        
        table.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
        
        list = new RemoteFileTree();
        list.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
                
        tableScroll = new JScrollPane(table);
        tableScroll.setBorder(BorderFactory.createEmptyBorder());
        
        listScroll = new JScrollPane(list);
        listScroll.setBorder(BorderFactory.createEmptyBorder());
        
        JComponent label = new JLabel(MessageStrings3.messages[3]); 
        label.setBorder(BorderFactory.createEtchedBorder());
        
        // The caption and the tree's scroll pane share their own panel, so the caption stays fixed
        // while the tree scrolls.
        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.add(label, "North");
        listPanel.add(listScroll, "Center");
        
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listPanel, tableScroll);

        statusBar = new StatusPanel2();
        
        add(new Toolbar(), "North");
        add(splitPane, "Center");
        add(statusBar, "South");
    }

    public void resetSplit() {
        // The proportional location gives the tree about 30% of the split's width; it only has an
        // effect once the split pane has been laid out with a size.
        splitPane.setDividerLocation(0.3);
    }

    public void addFileToList(ItemTreeNode node) {
        list.selectNode(node);
    }

    public void showNodes(ItemTreeNode[] records) {
        table.setRecords(records);
    }

    public void createFolder() {
        String result = JOptionPane.showInputDialog(Services.ftpFrame,
                ServiceRegistry.ftpMessages.getMessage(0),
                ServiceRegistry.ftpMessages.getTitle(0),
                JOptionPane.PLAIN_MESSAGE);

        // A null result means the dialog was cancelled and nothing is created; an empty string is
        // still passed to ensureDirectory.
        if (result != null) {
            boolean success = true;

            try {
                success = ServiceRegistry.fileTransfer.ensureDirectory(result);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            // The tree is reloaded only on success; otherwise message 1 is shown as an error
            // dialog.
            if (success) {
                refreshList();
            }
            else {
                JOptionPane.showMessageDialog(Services.ftpFrame,
                        ServiceRegistry.ftpMessages.getMessage(1),
                        ServiceRegistry.ftpMessages.getTitle(1),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void deleteSelected() {
        int selected = JOptionPane.showConfirmDialog(Services.ftpFrame,
                                ServiceRegistry.ftpMessages.getMessage(2),
                                ServiceRegistry.ftpMessages.getTitle(2),
                                JOptionPane.OK_CANCEL_OPTION,
                                JOptionPane.WARNING_MESSAGE);
        // Deletion runs only on OK; Cancel or closing the dialog leaves everything as it is.
        if (selected == JOptionPane.OK_OPTION) {
            // Sends the selected table rows together with the path selected in the tree, then
            // reloads the tree to show the result.
            ServiceRegistry.fileTransfer.deleteFiles(table.getSelectedRecords(), list.getSelectedPath());
            refreshList();
        }
    }

    public void clearList() {
        list.selectParent();
    }

    public void refreshList() {
        list.refresh();
    }

    public void renameSelected() {
        // Needs at least one selected row, because getSelectedRecords returns null with no
        // selection; FileTable3 enables the rename action only when exactly one row is selected.
        String oldName = table.getSelectedRecords()[0].getNode().getTitle();
        String result = JOptionPane.showInputDialog(Services.ftpFrame,
                            ServiceRegistry.ftpMessages.getMessage(4),
                            oldName);
        if (result != null) {
            boolean success = true;

            try {
                ServiceRegistry.fileTransfer.rename(oldName, result);
                // rename reports its outcome through getReply; any exception counts as failure
                // and shows the error dialog.
                success = ServiceRegistry.fileTransfer.getReply().isOk();
            }
            catch (Exception e) {
                success = false;
            }

            if (success) {
                refreshList();
            }
            else {
                JOptionPane.showMessageDialog(Services.ftpFrame,
                        ServiceRegistry.ftpMessages.getMessage(5),
                        ServiceRegistry.ftpMessages.getTitle(5),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void setActive(boolean flag) {
        // On activation the tree and table viewport take the table's background, so empty areas
        // match the rows.
        if (flag) {
            list.loadRoot();
            list.setBackground(table.getBackground());
            tableScroll.getViewport().setBackground(table.getBackground());
        }
        else {
            // On deactivation the count is zeroed, the tree model dropped and the table rows
            // cleared before both views take the UI "control" colour.
            statusBar.setCount(0);
            list.setModel(null);
            TableModel model = table.getModel();
            // The table installs a RecordTableModel in its constructor and in each setRecords
            // call, so this check normally passes.
            if (model instanceof RecordTableModel) {
                ((RecordTableModel)model).clearRows();
            }
            list.setBackground(UIManager.getColor("control"));
            tableScroll.getViewport().setBackground(UIManager.getColor("control"));
        }
    }

    /**
     * Unwraps each selected node into its Record, keeping selection order; like renameSelected,
     * this needs a non-empty table selection.
     */
    public Record[] getSelectedInfos() {
        ItemTreeNode[] selRecords = table.getSelectedRecords();
        int size = selRecords.length;
        Record[] rets = new Record[size];

        for (int i = 0; i < size; i++) {
            rets[i] = selRecords[i].getNode();
        }

        return rets;
    }

    public String getCurrentPath() {
        return list.getSelectedPath();
    }
}
