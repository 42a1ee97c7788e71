/*
 * Shows ItemTreeNode rows in a six-column JTable through a RecordTableModel. Header texts are six
 * lines of a resource, read once in the constructor. setRecords replaces the model for each
 * listing, restores column widths and installs renderers. On its first call only, it also hooks
 * header clicks that toggle the sort state and call sortByColumn. Selection changes send a count
 * and size summary to Services.remoteFiles.statusBar and enable the delete, download and rename
 * actions. A double-click on a row whose record isTypeOne goes to
 * Services.remoteFiles.addFileToList, and a right press shows a popup of the shared actions.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;

public class FileTable3 extends JTable implements MouseListener, DragSourceListener {
    private SortableHeaderRenderer headerRenderer = null;
    /**
     * One text per column; entries stay null if the resource cannot be read.
     */
    private String[] headers = new String[6];
    private boolean widthsInitialized = false;
    private boolean sortable = false;
    private boolean headerListenerAdded = false;
    /**
     * Widths captured just before each model swap, so the user's column sizes survive a reload.
     */
    private int[] savedWidths;
    private DragSource dragSource;

    private JPopupMenu popupMenu;

    public FileTable3() {
        // Zero rows and six columns, so the column model already has the six columns that
        // setRecords reads before installing its first real model.
        super(0, 6);

        try {
            // Any failure opening or reading the resource is ignored; the headers left unread stay
            // null and construction continues.
            BufferedReader infoStream =
                ServiceRegistry.resourceLoader.openResource("#start ftp_remoteview tableheader");
            for (int i = 0; i < headers.length; i++) {
                headers[i] = infoStream.readLine();
            }
            infoStream.close();
        }
        catch (Exception e) {
        }

        headerRenderer = new SortableHeaderRenderer();
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 1));
        setColumnSelectionAllowed(false);
        setRowSelectionAllowed(true);

        getTableHeader().setReorderingAllowed(false);
        // Columns keep their preferred widths, and the table scrolls horizontally instead of
        // squeezing them.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        setAutoscrolls(true);
        savedWidths = new int[6];

        setRowHeight(18);

        addMouseListener(this);

        dragSource = new DragSource();
        dragSource.addDragSourceListener(this);

        popupMenu = new JPopupMenu();
        popupMenu.add(ServiceRegistry.ftpActions.remoteParentAction);
        popupMenu.add(ServiceRegistry.ftpActions.remoteNewFolderAction);
        popupMenu.add(ServiceRegistry.ftpActions.remoteDeleteAction);
        popupMenu.add(ServiceRegistry.ftpActions.remoteRefreshAction);
        popupMenu.add(ServiceRegistry.ftpActions.remoteRenameAction);
        add(popupMenu);

        // An empty RecordTableModel from the start, so casts of getModel elsewhere hold before the
        // first setRecords.
        setModel(new RecordTableModel(new ItemTreeNode[0], headers));
    }

    public void updateUI() {
        super.updateUI();

        // JTable's constructor calls updateUI before this field is assigned, hence the null check;
        // afterwards the popup follows look-and-feel changes.
        if (popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(popupMenu);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        // Services.remoteFiles may not exist yet during start-up, so the status update is skipped
        // until it does.
        if (Services.remoteFiles != null) {
            ItemTreeNode[] selected = getSelectedRecords();

            if (selected != null && selected.length > 0) {
                int selectedCount = selected.length;
                Record[] selectedInfos = new Record[selectedCount];
                for (int i = 0; i < selectedCount; i++) {
                    selectedInfos[i] = selected[i].getNode();
                }

                String detail = ServiceRegistry.fileFormatter.formatEntriesSize(selectedInfos);
                Services.remoteFiles.statusBar.setDetail(selectedCount, detail);
            }
            else {
                Services.remoteFiles.statusBar.setDetail(0, "");
            }
        }

        int selected = getSelectedRowCount();
        // Delete and download need any selection, while rename needs exactly one row, which
        // renameSelected relies on.
        ServiceRegistry.ftpActions.remoteDeleteAction.setEnabled(selected > 0);
        ServiceRegistry.ftpActions.downloadAction.setEnabled(selected > 0);
        ServiceRegistry.ftpActions.remoteRenameAction.setEnabled(selected == 1);

        // Called last, so JTable's own selection handling and repaint still run.
        super.valueChanged(e);
    }

    public void setRecords(ItemTreeNode[] records) {
        if (records == null) {
            records = new ItemTreeNode[0];
        }

        int length = records.length;

        if (length > 0) {
            // The row height comes from the first record's icon plus 1 pixel, on the assumption
            // that all rows share an icon size.
            setRowHeight(records[0].getNode().getIcon().getIconHeight() + 1);
        }

        Services.remoteFiles.statusBar.setCount(length);

        // Saved before setModel, because setting a new model rebuilds the columns with default
        // widths.
        for (int i = 0; i < 6; i++) {
            savedWidths[i] = getColumnModel().getColumn(i).getPreferredWidth();
        }

        RecordTableModel model = new RecordTableModel(records, headers);
        setModel(model);

        model.installRenderers(this);

        // First listing only: defaults of 160, 70, 100, 80, 80 and 80 pixels, 570 in total; later
        // listings restore the saved widths.
        if (!widthsInitialized) {
            getColumnModel().getColumn(0).setPreferredWidth(160);
            getColumnModel().getColumn(1).setPreferredWidth(70);
            getColumnModel().getColumn(2).setPreferredWidth(100);
            getColumnModel().getColumn(3).setPreferredWidth(80);
            getColumnModel().getColumn(4).setPreferredWidth(80);
            getColumnModel().getColumn(5).setPreferredWidth(80);
            widthsInitialized = true;
        }
        else {
            for (int i = 0; i < 6; i++) {
                getColumnModel().getColumn(i).setPreferredWidth(savedWidths[i]);
            }
        }

        // Rebuilt columns lose their header renderer, so it is set again on each call.
        for (int i = 0; i < getColumnCount(); i++) {
            getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
        }

        final JTableHeader tableHeader = getTableHeader();

        // The header mouse listener is added only on the first call, so a click runs one toggle.
        if (headerListenerAdded) {
            return;
        }
        headerListenerAdded = true;
        tableHeader.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int col = tableHeader.columnAtPoint(e.getPoint());
                // Column reordering is off, so the view and model indices are equal here, but the
                // model index is what sortByColumn expects.
                int sortCol = tableHeader.getTable().convertColumnIndexToModel(col);

                headerRenderer.setSelectedRow(col);
                // The renderer tracks a per-column state: a state of 1 after the toggle sorts
                // ascending, and any other value sorts descending.
                headerRenderer.toggleRow(col);

                tableHeader.repaint();

                // An open cell editor is stopped before sorting, so it does not write into a row
                // that has moved.
                if (tableHeader.getTable().isEditing()) {
                    tableHeader.getTable().getCellEditor().stopCellEditing();
                }

                boolean isAscent;
                if (1 == headerRenderer.getState(col)) {
                    isAscent = true;
                }
                else {
                    isAscent = false;
                }

                ((RecordTableModel)tableHeader.getTable().getModel()).sortByColumn(sortCol, isAscent);
            }

            public void mouseReleased(MouseEvent e) {
                // Release clears the pressed look that mousePressed set.
                headerRenderer.setSelectedRow(-1);
                tableHeader.repaint();
            }
        });
    }

    private ItemTreeNode getRecord(int row) {
        // Returns null whenever the table has no selection, whatever row is asked for.
        if (getSelectedRow() < 0) {
            return null;
        }

        return ((RecordTableModel)getModel()).getRecord(row);
    }

    public ItemTreeNode[] getSelectedRecords() {
        int[] selected = getSelectedRows();
        // Null rather than an empty array when nothing is selected, so callers must check before
        // using the result.
        if (selected.length == 0) {
            return null;
        }

        ItemTreeNode[] list = new ItemTreeNode[selected.length];
        for (int i = 0; i < selected.length; i++) {
            list[i] = getRecord(selected[i]);
        }

        return list;
    }

    public void mouseClicked(MouseEvent e) {
        // A left or middle double-click with exactly one row selected; a right double-click only
        // opens the popup.
        if (e.getClickCount() == 2 && getSelectedRowCount() == 1 && !SwingUtilities.isRightMouseButton(e)) {
            ItemTreeNode current = getRecord(getSelectedRow());
            if (current.getNode().isTypeOne()) {
                Services.remoteFiles.addFileToList(current);
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            // Select the table row under the mouse cursor
            int index = rowAtPoint(e.getPoint());
            // Right-pressing a row that is already selected keeps a multi-row selection, so the
            // popup actions apply to all of it.
            if (!isRowSelected(index)) {
                getSelectionModel().setSelectionInterval(index, index);
            }
            popupMenu.show(this, e.getX(), e.getY());
        }
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void dragEnter(DragSourceDragEvent e){
        System.out.println(e.getDragSourceContext());
    }

    public void dragOver(DragSourceDragEvent e){
    }

    public void dropActionChanged(DragSourceDragEvent e){
    }

    public void dragExit(DragSourceEvent e){
    }

    public void dragDropEnd(DragSourceDropEvent e){
    }
}
