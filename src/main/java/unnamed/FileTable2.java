/*
 * Swing table that lists a local folder in four columns, folders first and then files, with header
 * titles read from a resource at construction. loadDirectory builds a new FileTableModel for each
 * folder while keeping the user's column widths, and one header listener sorts that model on each
 * header press. Selection changes put the count and total size on the local view's status bar and
 * enable or disable the shared delete, upload and rename actions. A right-click opens a popup of
 * local file actions, and a double-click on a single folder row opens it through
 * Services.localFiles.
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
import java.io.File;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileSystemView;
import javax.swing.table.JTableHeader;

public class FileTable2 extends JTable implements MouseListener, DragSourceListener {

  private SortableHeaderRenderer headerRenderer = null;
  private String [] headerTitles;
  /**
   * False until the first loadDirectory applies the fixed default widths; after that, each load
   * restores the widths saved from the previous columns.
   */
  private boolean widthsApplied = false;
  private boolean sortEnabled = false;
  /**
   * Preferred widths of the four columns, captured just before a new model replaces them.
   */
  private int [] columnWidths;
  private DragSource dragSource;
  private JPopupMenu popupMenu;

  private FileSystemView fileSystemView = FileSystemView.getFileSystemView();


  public FileTable2() {

    // The table starts with no rows and four columns, so loadDirectory can read widths from them
    // before any model is set.
    super(0, 4);
    headerTitles = new String[4];
    try {
      // Reads the four titles one line each, in column order. Any exception is swallowed, leaving
      // unread titles null, and a resource with fewer lines also yields null titles because
      // readLine returns null at its end.
      BufferedReader reader = ServiceRegistry.resourceLoader.openResource("#start ftp_localview tableheader");
      for (int i = 0 ; i < headerTitles.length ; i++) {
        headerTitles[i] = reader.readLine();
      }
      reader.close();
    } catch (Exception e) {}

    headerRenderer = new SortableHeaderRenderer();
    setColumnSelectionAllowed(false);
    setRowSelectionAllowed(true);
    setShowGrid(false);
    setIntercellSpacing(new Dimension(0, 1));
    getTableHeader().setReorderingAllowed(false);
    // With auto resize off, the columns keep the widths set in loadDirectory instead of being
    // stretched to the table's width.
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    setAutoscrolls(true);
    columnWidths = new int[4];
    setRowHeight(18);
    addMouseListener(this);
    dragSource = new DragSource();
    dragSource.addDragSourceListener(this);
    popupMenu = new JPopupMenu();
    popupMenu.add(ServiceRegistry.ftpActions.localParentAction);
    popupMenu.add(ServiceRegistry.ftpActions.localNewFolderAction);
    popupMenu.add(ServiceRegistry.ftpActions.localDeleteAction);
    popupMenu.add(ServiceRegistry.ftpActions.localRefreshAction);
    popupMenu.add(ServiceRegistry.ftpActions.localRenameAction);
    add(popupMenu);
  }


  public void updateUI() {
    super.updateUI();
    // JTable's constructor calls updateUI before this class's fields are initialised, so popupMenu
    // can still be null here; later calls keep the popup's look and feel in step with the table.
    if (popupMenu != null) {
      SwingUtilities.updateComponentTreeUI(popupMenu);
    }
  }


  public void valueChanged(ListSelectionEvent e) {

    // Skipped until Services.localFiles exists, because the status bar belongs to it; the menu
    // update and the base selection handling still run.
    if (Services.localFiles != null) {
      FileNode2[] selection = selectedEntries();

      if (selection != null && selection.length > 0) {
         int entryCount = selection.length;
         File [] files = new File[entryCount];

         for (int i = 0 ; i < entryCount ; i++) {
            files[i] = selection[i].getFile();
         }
         // One formatted size covers all selected entries. With no selection, the status bar shows
         // zero and an empty detail.
         String totalSize = ServiceRegistry.fileFormatter.formatTotalSize(files);
         Services.localFiles.statusBar.setDetail(entryCount, totalSize);

      } else {
         Services.localFiles.statusBar.setDetail(0, "");
      }
    }

    updateMenuState();
    super.valueChanged(e);
  }



  /**
   * Delete needs at least one selected row, upload also needs an active session, and rename needs
   * exactly one row; for example, two selected rows enable delete, and upload when connected, but
   * not rename.
   */
  public void updateMenuState() {

    int rowsSelected = getSelectedRowCount();
    ServiceRegistry.ftpActions.localDeleteAction.setEnabled(rowsSelected > 0);
    ServiceRegistry.ftpActions.uploadAction.setEnabled( rowsSelected > 0 &&
                                            ServiceRegistry.session.isActive());
    ServiceRegistry.ftpActions.localRenameAction.setEnabled(rowsSelected == 1);
  }



 /**
  *  Read and list the contents of a folder
  */
  public void loadDirectory(File directory) {

    File [] fileList;
    FileNode2 [] entries;

    // The false argument turns file hiding off, so hidden entries are listed too; a null result
    // gives an empty table with a count of zero.
    fileList = fileSystemView.getFiles(directory, false);

    if (fileList != null) {

      entries = new FileNode2[fileList.length];
      int ix = 0;

      // Two passes over the same listing put all folders before all files, each group keeping the
      // listing's order, and together they fill every slot of entries exactly once.
      for (int i = 0 ; i < fileList.length ; i++) {
        if(fileList[i].isDirectory()) {
          entries[ix] = new FileNode2(fileList[i]);
          ix++;
        }
      }

      for (int i = 0 ; i < fileList.length ; i++) {
        if(!fileList[i].isDirectory()) {
          entries[ix] = new FileNode2(fileList[i]);
          ++ix;
        }
      }
      Services.localFiles.statusBar.setCount(fileList.length);

    } else {
      entries = new FileNode2[0];
      Services.localFiles.statusBar.setCount(0);
    }

    if (entries.length > 0) {
      // Row height follows the first entry's icon, so a 16-pixel icon gives 17-pixel rows; an
      // empty folder keeps the previous height.
      setRowHeight(entries[0].getIcon().getIconHeight() + 1);
    }

    // setModel recreates the columns from the new model, so the current widths are saved first and
    // put back afterwards.
    for (int i = 0 ; i < 4 ; i++) {
      columnWidths[i] = getColumnModel().getColumn(i).getPreferredWidth();
    }

    FileTableModel model = new FileTableModel(entries, headerTitles);
    setModel(model);
    model.bind(this);

    if (! widthsApplied) {
      getColumnModel().getColumn(0).setPreferredWidth(160);
      getColumnModel().getColumn(1).setPreferredWidth(70);
      getColumnModel().getColumn(2).setPreferredWidth(100);
      getColumnModel().getColumn(3).setPreferredWidth(80);
      widthsApplied = true;
    } else {
      for (int i = 0; i < 4; i++) {
        getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
      }
    }

    // New columns come with the default header renderer, so the sortable renderer is set again
    // after every load.
    for (int i = 0; i < this.getColumnCount(); i++) {
      getColumnModel().getColumn(i).setHeaderRenderer(headerRenderer);
    }

    JTableHeader tableHeader = getTableHeader();

    // The header listener is added only on the first load, so the sort runs once per click.
    if (!sortEnabled) {
    sortEnabled = true;
    tableHeader.addMouseListener(new MouseAdapter() {

      // These capture the header and renderer at the first load; the listener is never replaced,
      // so later loads must keep using the same header and renderer.
      public JTableHeader header = tableHeader;
      public SortableHeaderRenderer renderer = headerRenderer;

      public void mousePressed(MouseEvent e) {

        // The view index drives the renderer's highlight and toggle, while the model index chooses
        // what to sort; the two stay equal because header reordering is switched off.
        int col = header.columnAtPoint(e.getPoint());
        int sortCol = header.getTable().convertColumnIndexToModel(col);
        renderer.setSelectedRow(col);
        renderer.toggleRow(col);
        header.repaint();
        // An open editor is stopped first, so its value is committed before the rows are
        // reordered.
        if (header.getTable().isEditing()) {
          header.getTable().getCellEditor().stopCellEditing();
        }
        boolean isAscent = false;

        // The toggle has just flipped the column's state; a state of 1 sorts ascending, and any
        // other value sorts descending.
        if (1 == renderer.getState(col)) {
          isAscent = true;
        }
        ((FileTableModel) header.getTable().getModel()).sort(sortCol, isAscent);
      }


      public void mouseReleased(MouseEvent e) {
        // -1 clears the pressed highlight set in mousePressed.
        renderer.setSelectedRow(-1);
        header.repaint();
      }
    });
    }
  }




 /**
  *  Fetch the ix'th entry in the file listing table.
  */
  private FileNode2 entryAt(int ix) {

    // Returns null only when nothing at all is selected; ix is not checked against the selection.
    if(getSelectedRow() < 0) {
      return null;
    }

    return ((FileTableModel) getModel()).getEntry(ix);
  }



 /**
  *  Returns an array of files selected in the file table.
  */
  public FileNode2[] selectedEntries() {

    int [] rows = getSelectedRows();

    // Returns null rather than an empty array, which is why valueChanged checks for both.
    if (rows.length == 0) {
      return null;
    }

    FileNode2[] selected = new FileNode2[rows.length];

    for (int i = 0 ; i < rows.length ; i++) {
      selected[i] = entryAt(rows[i]);
    }
    return selected;
  }



 /**
  *  Opens a folder on a double click.
  */
  public void mouseClicked(MouseEvent e) {

    if (e.getClickCount() == 2) {
      // Requires exactly one selected row and a button other than the right one, so entryAt cannot
      // return null here; files are ignored and only folders are opened.
      if (getSelectedRowCount() == 1 && !SwingUtilities.isRightMouseButton(e)) {

        FileNode2 selectedNode = entryAt(getSelectedRow());
        if (selectedNode.getFile().isDirectory()) {
           Services.localFiles.setDirectory(selectedNode.getFile(), true);
        }
      }
    }
  }


  public void mousePressed(MouseEvent e) {

    if (SwingUtilities.isRightMouseButton(e)) {

      int ix = rowAtPoint(e.getPoint());
      // A right-click on an unselected row selects only that row, while a right-click inside a
      // multi-row selection keeps it, so the popup actions apply to every selected row.
      if (!isRowSelected(ix)) {
        getSelectionModel().setSelectionInterval(ix, ix);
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

  public void dragEnter(DragSourceDragEvent e) {
     // Prints the drag context to standard output; the other drag callbacks do nothing.
     System.out.println(e.getDragSourceContext());
  }


  public void dragOver(DragSourceDragEvent e) {
  }


  public void dropActionChanged(DragSourceDragEvent e) {
  }

  public void dragExit(DragSourceEvent e) {
  }


  public void dragDropEnd(DragSourceDropEvent e) {
  }

}
