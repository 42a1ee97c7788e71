/*
 * Shows a table of templates beside a tree of the selected template's model, with buttons to
 * insert, delete and save the chosen template. Selecting a table row binds that template's tree
 * and enables the buttons. Selecting tree nodes forwards the matching views to
 * Session.selectionManager. The attach, detach and clear methods copy selection made elsewhere
 * into the tree under the ignoreTreeEvents guard. After each tree selection event, values held by
 * type 14 and 15 nodes are copied into their parents. When FeatureFlags disables templates, a
 * placeholder image takes the split pane's place.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ToolkitPanel extends ComponentBase implements TreeSelectionListener, 
                                                                 ListSelectionListener, 
																 ActionListener,
                                                                 IdConstants,
																 MouseListener {

  private JButton insertObjectButton;
  private JButton insertTemplateButton;
  private JButton deleteButton;
  private JButton saveButton;
  private JTable table;
  private JTree tree;
  private JSplitPane splitPane;
  
  /**
   * True means valueChanged forwards tree selections to Session.selectionManager. The methods below set it
   * false around their own tree changes so those changes are not sent back, and they always
   * restore it to true.
   */
  private boolean ignoreTreeEvents = true;	  

  public ToolkitPanel() {
    super((byte) 3); 
    
    // Objekt Baum
    tree = new JTree((DefaultTreeModel)null) {
      
	  // JTree calls updateUI while it is being constructed and on every look-and-feel change, so
	  // the full-width UI, renderer and 18-pixel rows are reapplied each time.
	  public void updateUI() {
		setUI(new FullWidthTreeUI());
		setCellRenderer(new TreeNodeRenderer3());	
		setRowHeight(18);				
	    invalidate();
	  }
      
    };
    // The tree starts with no model; one is bound only when a table row is selected.
    tree.setBorder(BorderFactory.createEmptyBorder());			
    tree.setSelectionModel(new GuardedTreeSelectionModel());	
    tree.setRootVisible(true);
    tree.addTreeSelectionListener(this);	
    tree.addMouseListener(this);
	tree.setEditable(false);
    
    // View Namen Liste
    table = new JTable(new NameTableModel(new ElementList2(0)));
	// The table starts on an empty ElementList2 until setTableSource supplies real elements.
	table.setBorder(BorderFactory.createEmptyBorder());
    // Single selection makes getSelectedRow the one row that every button acts on.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getTableHeader().setVisible(false);
    table.getSelectionModel().addListSelectionListener(this);    
    
  //Buttons
	
	// Insert Object
    insertObjectButton = new JButton(Globals.imageLoader.getIcon("insertobject.gif"));
    insertObjectButton.setToolTipText(StringTable.strings[3]);
    insertObjectButton.setMargin(new Insets(0,0,0,0));	
    insertObjectButton.addActionListener(this);
	// All four buttons start disabled. The list selection listener enables them only while a row
	// is selected, and the action handlers rely on that when they read getSelectedRow.
	insertObjectButton.setEnabled(false);
	
	// Insert Template
    insertTemplateButton = new JButton(Globals.imageLoader.getIcon("inserttemplate.gif"));
    insertTemplateButton.setToolTipText(StringTable.strings[6]);
    insertTemplateButton.setMargin(new Insets(0,0,0,0));	
    insertTemplateButton.addActionListener(this);
	insertTemplateButton.setEnabled(false);
	
	// Delete
    deleteButton = new JButton(Globals.imageLoader.getIcon("delete.gif"));
    deleteButton.setToolTipText(StringTable.strings[4]);
    deleteButton.setMargin(new Insets(0,0,0,0));	
    deleteButton.addActionListener(this);
	deleteButton.setEnabled(false);
	
	// Save
    saveButton = new JButton(Globals.imageLoader.getIcon("save.gif"));
    saveButton.setToolTipText(StringTable.strings[5]);
    saveButton.setMargin(new Insets(0,0,0,0));
    saveButton.addActionListener(this);
	saveButton.setEnabled(false);
	
	JToolBar toolbar = new JToolBar();	
	toolbar.setFloatable(false);
    toolbar.setRollover(true);
    
	toolbar.add(insertObjectButton);
	toolbar.add(insertTemplateButton);
	toolbar.add(deleteButton);
    toolbar.add(saveButton);
    toolbar.add(Globals.actionSet.consoleAction.createButton());

	JScrollPane scrollPane;	
	
	// Objekt Namen Liste mit Buttons
	scrollPane = new JScrollPane(table);
	scrollPane.setBorder(AppSettings2.etchedBorder());

    JPanel browserPanel = new JPanel(new BorderLayout());
    browserPanel.add(toolbar, BorderLayout.NORTH);
    browserPanel.add(scrollPane, BorderLayout.CENTER);

    // Objekt Baum 
	scrollPane = new JScrollPane(tree);
	scrollPane.setBorder(AppSettings2.etchedBorder());
	
    JPanel treePanel = new JPanel(new BorderLayout(0, 5));
    treePanel.add(scrollPane, BorderLayout.CENTER);
    	
    // The split pane is built in both branches but is added only when templates are enabled;
    // update still moves its divider either way.
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, browserPanel, treePanel);
    
	setLayout(new BorderLayout());
	
	if (FeatureFlags.templatesEnabled()) {
	  add(splitPane, BorderLayout.CENTER);
	} else {
	// Placeholder image instead of the browser
	  JComponent panel3 = new JPanel();
	  panel3.setBackground(Color.white);
	  JComponent panel4 = new JPanel();
	  panel4.setBackground(Color.white);
	  JPanel demoPanel = new JPanel();
	  demoPanel.setBackground(Color.white);
	  demoPanel.setLayout(new GridBagLayout());
	  // One shared constraints object is reconfigured before each add. GridBagLayout keeps its own
	  // copy per component, so later changes do not move components added earlier.
	  GlobalHelper gridbag = AppSettings2.helper;

      // The image sits at column 1, row 1 without stretching. A white filler to its right takes
      // the spare width and one below it the spare height, which keeps the image at the top left.
      gridbag.setConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
      demoPanel.add(new JLabel(Globals.imageLoader.getIcon("prof_templates.jpg")), gridbag);
      gridbag.setConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
      demoPanel.add(panel3, gridbag);
      gridbag.setConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
      demoPanel.add(panel4, gridbag);
      add(new JScrollPane(demoPanel), BorderLayout.CENTER);
	}
  }

  // Zeilenwechsel
  public void selectRow(short typeId) {
    // The typeId must be present in the model, since the found row is selected directly. The
    // selection changes only when it differs, so reselecting the current row raises no list event
    // and does not rebind the tree.
    int row = ((NameTableModel)table.getModel()).findIndex(typeId);
	if (table.getSelectedRow() != row) {	
      table.setRowSelectionInterval(row, row);
	}	  
  }

  public void setTableSource(ElementList2 elements) {
    // Wraps the given elements in a fresh NameTableModel.
    table.setModel(new NameTableModel(elements));
  }

  public void refreshTable() {
	((NameTableModel)table.getModel()).fireTableDataChanged();
  }		
  
  public void detachHandles(ViewPanel panel) {
	// Clearing the flag keeps the selection event raised here from being forwarded to
	// Session.selectionManager.
	ignoreTreeEvents = false;
    tree.getSelectionModel().removeSelectionPath(new TreePath(panel.host.getPath()));
	ignoreTreeEvents = true;
  }
  
  public void attachSecondaryHandles(ViewPanel panel) {
	ignoreTreeEvents = false;
    // Parent values are copied along the panel's path even when no tree is bound.
    applyNodeValues(panel.host.getPath());
    // Until selectRow has bound a template to the tree it has no model, and selecting would throw.
    if (tree.getModel() != null)
      tree.getSelectionModel().addSelectionPath(new TreePath(panel.host.getPath()));
	ignoreTreeEvents = true;
  }
  
  public void attachPrimaryHandles(ViewPanel panel) {
	ignoreTreeEvents = false;
    applyNodeValues(panel.host.getPath());
    if (tree.getModel() != null)
      tree.getSelectionModel().setSelectionPath(new TreePath(panel.host.getPath()));
	ignoreTreeEvents = true;
  }
  
  public void clearHandles() {
	ignoreTreeEvents = false;
    tree.getSelectionModel().clearSelection();	
	ignoreTreeEvents = true;
  }

  public void removeNode(ModelNode node, DefaultTreeModel model) {
    ignoreTreeEvents = false;
    // Removing a selected node also changes the selection, hence the guard.
    model.removeNodeFromParent(node);
	ignoreTreeEvents = true;
  }
  
  public void valueChanged(TreeSelectionEvent evt) {
  
    // In mode 3 tree selection is ignored; clicks are handled in mousePressed instead.
    if (AppSettings.defaultMode==3) {
 	  return;
	}
  
    if (ignoreTreeEvents) {
	  // With more or fewer than one selected path, each path in the event, added or removed,
	  // toggles its view. With exactly one, that node's view becomes the only selection. Nodes
	  // without a view are passed over.
	  if (tree.getSelectionCount()!=1) {
	    TreePath[] paths = evt.getPaths();
	    for (int i=0; i<paths.length; i++) {
		  Object path = paths[i].getLastPathComponent();
		  if (path instanceof ModelNode) {
		    ModelNode node = (ModelNode)path;
		    if (node.element.view!=null) {
			  Session.selectionManager.toggleSelection(node.element.view, true, false);
			}	  
          }
        }
      } else {
	    Object item = tree.getSelectionPath().getLastPathComponent();
	    if (item instanceof ModelNode) {
		  ModelNode node = (ModelNode)item;
	      if (node.element.view != null) {
	        Session.selectionManager.setSingleSelection(node.element.view, true, false);
          }	
        }  
      }	  	
	}

    // Runs for guarded changes too, so each selected path copies its values to its parents; null
    // means nothing is selected.
    TreePath[] paths = tree.getSelectionPaths();
	if (paths==null) {
	  return;	
	}
	
	for(int i=0; i<paths.length; i++) {
	  applyNodeValues(paths[i].getPath());	
	}
  }
      
  public void valueChanged(ListSelectionEvent evt) {
    // Without a selection the row is -1, which disables all four buttons and unbinds the tree,
    // leaving getModel null for the attach methods.
    int row = table.getSelectedRow();
    boolean enabled = row >= 0;
    insertObjectButton.setEnabled(enabled);
    insertTemplateButton.setEnabled(enabled);
    deleteButton.setEnabled(enabled);
    saveButton.setEnabled(enabled);
		
    if (enabled) {
      Document2 elm = ((NameTableModel)table.getModel()).getItemAt(row);	
	  elm.bindTree(tree);
    } else {
      tree.setModel(null);				
	} 
  }

  public void actionPerformed(ActionEvent e) {
    
    // Insert Object
    if (e.getSource().equals(insertObjectButton)) {
	  // Inserting needs a current page; without one the click does nothing.
	  PageTree model = Session.documents.getCurrentPageObject();
	  if (model!=null) {
        Document2 elm = ((NameTableModel)table.getModel()).getItemAt(table.getSelectedRow());
        // A page that already contains this template's layer gets a notice. Otherwise the template
        // is stored in AppSettings.pendingTemplate, and Session.mode and the view manager mode are
        // switched to 16 and 1.
        if (model.containsType(elm.getLayer())) {
		  JOptionPane.showMessageDialog(AppSettings2.mainWindow, DemoNotice.messages[2], DemoNotice.titles[2], JOptionPane.INFORMATION_MESSAGE);	
		} else {
		  Session.mode = 16;
		  AppSettings.pendingTemplate = elm;
		  Globals.viewManager.setMode((byte) 1);  
		}
      }	
	} else if (e.getSource().equals(insertTemplateButton)) {
        Document2 elm = ((NameTableModel)table.getModel()).getItemAt(table.getSelectedRow());
	    // The # in the prompt is replaced with the template title, and the document title heads
	    // the dialog.
	    int result = JOptionPane.showConfirmDialog(AppSettings2.mainWindow, StringTable.strings[7].replaceAll("#", elm.getTitle()), Session.documents.getTitle(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result==JOptionPane.YES_OPTION) {
          Session.documents.insertTemplate(elm);		  
		}
	} else if (e.getSource().equals(deleteButton)) {
	    int result;
        Document2 elm = ((NameTableModel)table.getModel()).getItemAt(table.getSelectedRow());
        String msg = DemoNotice.messages[4].replaceAll("#", elm.getTitle());
        // Underscores in the message become line breaks. The dialog offers OK and Cancel, and
        // OK_OPTION and YES_OPTION are both 0, so OK confirms the delete.
        msg = msg.replaceAll("_", "\n");
	    result = JOptionPane.showConfirmDialog(AppSettings2.mainWindow, msg, DemoNotice.titles[4], JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        if (result==JOptionPane.YES_OPTION) {
		  Session.documents.deleteTemplate(elm);		  
        } 		
	} else if (e.getSource().equals(saveButton)) {
	  // A null result from the chooser ends the save with nothing written.
	  File f = FileChooserHolder.getInstance().chooseSaveFile(AppSettings2.mainWindow);
	  if (f != null) {
	    boolean ok = true;
		// An existing file is overwritten only after the user confirms; any other answer,
		// including closing the dialog, cancels.
		if (f.exists()) {
	      String msg = DemoNotice.messages[3].replaceAll("#", f.getName());
	      int result = JOptionPane.showConfirmDialog(AppSettings2.mainWindow, msg, DemoNotice.titles[3], JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	      if (result != JOptionPane.OK_OPTION) {
		    ok = false;
		  } 			  
		}
		if (ok) {
          Document2 elm = ((NameTableModel)table.getModel()).getItemAt(table.getSelectedRow());
          Globals.tableModels.writeToFile(elm, f, Session.documents);	
		}
	  }  
	}
  }

  /**
   * Walks the path from the leaf towards the root and stops before index 0, so the root is never a
   * source but can be a target. A type 14 node copies its int under code53 into its parent under
   * code51. A type 15 node copies its byte under code64 into its parent under code63. Other types
   * and entries that are not ModelNodes are passed over.
   */
  private void applyNodeValues(Object[] values) {
    ModelNode node;
	byte type;      
    for (int i=values.length-1; i>0; i--) {
      node = (values[i] instanceof ModelNode) ? (ModelNode)values[i] : null;
      if (node != null) {
	    type = node.element.getType();
	    if (type==14) {
		  ((ModelNode)node.getParent()).element.putInt(code51, node.element.getInt(code53));
	    } else if (type==15) {
	      ((ModelNode)node.getParent()).element.putByte(code63, node.element.getByte(code64));				
        }
	  }    
    }	
  }

  public void mousePressed(MouseEvent evt) {
	// In mode 3 a press on a node whose type is enabled in Session.enabledTypes applies that
	// element to the current document and consumes the event. It needs a current document, and
	// presses off any row do nothing.
	if (AppSettings.defaultMode==3) {  
	  TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());	
	  if (path == null) {
	    return;
	  }
	  Object item = path.getLastPathComponent();
	  if (item instanceof ModelNode) {
        ModelNode node = (ModelNode)item;
	    if (Session.enabledTypes[node.element.getType()] && AppSettings2.currentDocument != null) {
	  	  evt.consume();		
		  AppSettings2.currentDocument.apply(node.element);
		}  
	  }
	} else if (SwingUtilities.isRightMouseButton(evt)) {
	  TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());
	  if (path == null) {
	    return;
	  }
	  Object item = path.getLastPathComponent();
	  if (item instanceof ModelNode) {
        ModelNode node = (ModelNode)item;
		if (node.element.view!=null && node.element.view.container!=null) {
	      // An unselected view is first made the only selection, with the guard cleared so the
	      // tree event this causes is not forwarded again.
	      if (node.element.view.getSelectionState() == 0) {
			ignoreTreeEvents = false;
	        Session.selectionManager.setSingleSelection(node.element.view, true, true);
		    ignoreTreeEvents = true;
		  }
          // The view then receives the press point in the tree's coordinates.
          node.element.view.onChildChanged(evt.getX(), evt.getY(), tree);
	    }
	  }
	}  
  }
  
  public void mouseReleased(MouseEvent evt) {
  }
  
  public void mouseExited(MouseEvent evt) {
  }
  
  public void mouseEntered(MouseEvent evt) {
  }
  
  public void mouseClicked(MouseEvent evt) {
  }
  
  public void release() {
  }
  
  public void update() {
    // Puts the divider at 30 percent of the split pane's width.
    splitPane.setDividerLocation(0.3);	  
  }
  
  }
