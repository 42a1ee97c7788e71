/*
 * Side panel with tabs for the project tree, a path tree of model nodes and, when a feature flag
 * allows, an archive tree with a checkbox. User selections in the project tree open pages or clear
 * the selection. Selections in the path tree are mirrored into the session's selection manager,
 * and values of some node types are then copied up to their parents. Every method that changes a
 * model or a selection in code clears the public updating flag first and sets it again afterwards,
 * so valueChanged does not feed those changes back. Right-clicking a project node shows a popup
 * whose items depend on the node's user object, and the chosen item acts on the node kept from
 * that click.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ProjectTreePanel extends ComponentBase
    implements TreeSelectionListener, MouseListener,
               ActionListener, IdConstants
{
  private JTree mainTree;
  private JTree pathTree;
  private JTree archiveTree;
  private JPopupMenu popupMenu;
  private JMenuItem addItem;
  private JMenuItem deleteItem;
  private JMenuItem newItem;
  private JMenuItem removeItem;
  private JMenuItem saveItem;
  private JMenuItem projectItem;
  private JMenuItem infoItem;
  /**
   * Node under the last right-click in the project tree. The menu handlers act on it, and they
   * cast it to OptionNode for page items.
   */
  private DefaultMutableTreeNode selectedNode;

  private JCheckBox archiveCheckBox;

  /**
   * True means selection events come from the user and should be forwarded. The setters below set
   * it to false while they change models or selections.
   */
  public boolean updating = true;
  /**
   * Page of the last right-clicked page node, shown by the info item.
   */
  private PageTree selectedInfo;

  public ProjectTreePanel()
  {
    super((byte)1);

    pathTree = new JTree((DefaultTreeModel)null)
    {
      // Reinstalls the custom UI, renderer and row height on each look-and-feel change, so the
      // defaults do not replace them.
      public void updateUI()
      {
        setUI(new FullWidthTreeUI());
        setCellRenderer(new TreeNodeRenderer3());
        setRowHeight(18);
        invalidate();
      }
    };
    pathTree.setBorder(BorderFactory.createEmptyBorder());
    pathTree.setSelectionModel(new GuardedTreeSelectionModel());
    pathTree.setRootVisible(true);
    pathTree.addTreeSelectionListener(this);
    pathTree.addMouseListener(this);

    mainTree = new BaseTree()
    {
      // Inline editing starts only for nodes whose user object is a String; page and project nodes
      // cannot be renamed this way.
      public void startEditingAtPath(TreePath path)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        if(node.getUserObject() instanceof String)
          super.startEditingAtPath(path);
      }

      public void updateUI()
      {
        setUI(new FullWidthTreeUI());
        setCellRenderer(new ProjectTreeCellRenderer());
        invalidate();
      }
    };
    mainTree.setBorder(BorderFactory.createEmptyBorder());
    mainTree.setModel(null);
    mainTree.setRootVisible(true);
    mainTree.addTreeSelectionListener(this);
    mainTree.addMouseListener(this);
    // Single selection means getSelectionPath in valueChanged and getSelectedNode names the one
    // selected node.
    mainTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    mainTree.setEditable(true);

    archiveTree = new FileTree();
    archiveTree.setBorder(BorderFactory.createEmptyBorder());
    archiveTree.setModel(null);
    archiveTree.setRootVisible(true);
    archiveTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    archiveCheckBox = new JCheckBox(LabelStrings3.labels[12]);
    archiveCheckBox.setToolTipText(LabelStrings3.labels[13]);
    archiveCheckBox.addActionListener(this);

    JScrollPane mainScroller = new JScrollPane(mainTree);
    mainScroller.setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlHighlight"), 3));
    Container panel = new JPanel(new BorderLayout());
    panel.add(mainScroller, BorderLayout.CENTER);

    JScrollPane pathScroller = new JScrollPane(pathTree);
    pathScroller.setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlHighlight"), 3));
    Container pathPanel = new JPanel(new BorderLayout());
    pathPanel.add(pathScroller, BorderLayout.CENTER);

    JScrollPane archiveScroller = new JScrollPane(archiveTree);
    archiveScroller.setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlHighlight"), 3));
    Container archivePanel = new JPanel(new BorderLayout());
    archivePanel.add(archiveScroller, BorderLayout.CENTER);
    archivePanel.add(archiveCheckBox, BorderLayout.SOUTH);

    JTabbedPane tabs = new JTabbedPane();
    tabs.setBorder(BorderFactory.createEmptyBorder());
    tabs.add(LabelStrings3.labels[0], panel);
    tabs.add(LabelStrings3.labels[1], pathPanel);
    if(FeatureFlags.isFeature30()) tabs.add(LabelStrings3.labels[10], archivePanel);

    setLayout(new BorderLayout());
    add(tabs, BorderLayout.CENTER);

    addItem = new JMenuItem(LabelStrings3.labels[2],
                            Globals.imageLoader.getIcon("closedfolder.gif"));
    addItem.addActionListener(this);
    deleteItem = new JMenuItem(LabelStrings3.labels[3],
                               Globals.imageLoader.getIcon("delete.gif"));
    deleteItem.addActionListener(this);
    newItem = new JMenuItem(LabelStrings3.labels[4],
                               Globals.imageLoader.getIcon("new.gif"));
    newItem.addActionListener(this);
    removeItem = new JMenuItem(LabelStrings3.labels[5],
                               Globals.imageLoader.getIcon("delete.gif"));
    removeItem.addActionListener(this);
    saveItem = new JMenuItem(LabelStrings3.labels[8],
                               Globals.imageLoader.getIcon("save.gif"));
    saveItem.addActionListener(this);
    projectItem = new JMenuItem(LabelStrings3.labels[9],
                               Globals.imageLoader.getIcon("project.gif"));
    projectItem.addActionListener(this);
    infoItem = new JMenuItem(Strings3.values[3],
                             Globals.imageLoader.getIcon("info.gif"));
    infoItem.addActionListener(this);

    popupMenu = new JPopupMenu();
    popupMenu.add(projectItem);

    // Without this flag, addItem and deleteItem are never added to the menu, so the setVisible
    // calls on them in mousePressed have no visible effect.
    if(FeatureFlags.isFeature13())
    {
      popupMenu.add(addItem);
      popupMenu.add(deleteItem);
    }

    popupMenu.add(newItem);
    popupMenu.add(removeItem);
    popupMenu.add(saveItem);
    popupMenu.add(infoItem);
    mainTree.add(popupMenu);
  }

  /**
   * Refreshes the popup's look and feel and gives the project tree a fresh renderer after a theme
   * change.
   */
  public void updateUI()
  {
    super.updateUI();
    SwingUtilities.updateComponentTreeUI(popupMenu);
    mainTree.setCellRenderer(new ProjectTreeCellRenderer());
  }

  public void setPathModel(DefaultTreeModel treeModel)
  {
    // Swapping the model can fire selection events, and clearing updating keeps valueChanged from
    // forwarding them.
    updating = false;
    pathTree.setModel(treeModel);
    updating = true;
  }

  public void setMainModel(DefaultTreeModel treeModel)
  {
    updating = false;
    mainTree.setModel(treeModel);
    updating = true;
  }

  public void setArchiveModel(DefaultTreeModel archiveModel, boolean updateCheckbox)
  {
    updating = false;
    archiveTree.setModel(archiveModel);
    updating = true;
    // A null model disables the checkbox.
    archiveCheckBox.setEnabled(archiveModel != null);
    archiveCheckBox.setSelected(updateCheckbox);
  }

  public void selectNode(DefaultMutableTreeNode host)
  {
    // Expands the path and selects the node without forwarding the event, so the node's page is
    // not opened.
    updating = false;
    TreePath treePath = new TreePath(host.getPath());
    mainTree.expandPath(treePath);
    mainTree.setSelectionPath(treePath);
    updating = true;
  }

  public void removeTarget(ViewPanel panel)
  {
    updating = false;
    TreePath treePath = new TreePath(panel.host.getPath());
    pathTree.getSelectionModel().removeSelectionPath(treePath);
    updating = true;
  }

  public void addTarget(ViewPanel panel)
  {
    updating = false;
    TreePath treePath = new TreePath(panel.host.getPath());
    pathTree.getSelectionModel().addSelectionPath(treePath);
    updating = true;
  }

  public void addPrimaryTarget(ViewPanel panel)
  {
    // Replaces the whole path-tree selection with this one path; any exception is swallowed.
    try
    {
      updating = false;
      TreePath treePath = new TreePath(panel.host.getPath());
      pathTree.getSelectionModel().setSelectionPath(treePath);
      updating = true;
    } catch(Exception x) {}
  }

  public void clearTargets()
  {
    updating = false;
    pathTree.getSelectionModel().clearSelection();
    updating = true;
  }

  public void removeNode(ModelNode node, DefaultTreeModel treeModel)
  {
    updating = false;
    treeModel.removeNodeFromParent(node);
    updating = true;
  }

  public void setArchiveFlag(boolean status)
  {
    // True only when the checkbox state differs from status: unselected with status true selects
    // it, and selected with status false clears it. setSelected fires no ActionEvent, so the
    // modified flag is not touched.
    if(!archiveCheckBox.isSelected() ? status : !status)
    {
      archiveCheckBox.setSelected(status);
    }
  }

  /**
   * Walks from the selected node toward the root and returns the deepest node whose user object is
   * not a PageTree. For a selection of root, then a String node, then a page, it returns the
   * String node. With nothing selected it returns the root.
   */
  public DefaultMutableTreeNode getSelectedNode()
  {
    TreePath path = mainTree.getSelectionPath();
    if(path != null)
    {
      Object[] nodes = path.getPath();
      for(int n = nodes.length - 1; n >= 0; n--)
      {
        DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)nodes[n];

        if(!(currentNode.getUserObject() instanceof PageTree))
          return currentNode;
      }
    }
    return (DefaultMutableTreeNode)mainTree.getModel().getRoot();
  }

  private void fireStructureChanged(TreeNode node)
  {
    // notify all influenced nodes
    DefaultTreeModel treeModel = (DefaultTreeModel)mainTree.getModel();
    // Makes the tree reload the node's whole subtree.
    treeModel.nodeStructureChanged(node);
  }

  public void valueChanged(TreeSelectionEvent e)
  {
    // Only the project tree and the path tree register this listener, so the else branch handles
    // the path tree.
    if(e.getSource().equals(mainTree))
    {
      if(updating)
      {
        if(mainTree.getSelectionCount() > 0)
        {
          TreePath treePath = mainTree.getSelectionPath();
          Object lastNode = treePath.getLastPathComponent();
          // With the double-click setting on, single selection does not open a page; mousePressed
          // opens it on a double click instead.
          if(lastNode instanceof OptionNode)
          {
            if(!Globals.settings.pageOpenDoubleClick)
              openNode((OptionNode)lastNode);
          }
          else if(((DefaultMutableTreeNode)lastNode).isRoot())
          {
            Session.selectionManager.clearSelection(true, true, false);
          }
        }
      }
      repaint();
    }
    else if(AppSettings.defaultMode != 3)
    {
      if(updating)
      {
        // With zero or several paths selected, each path in the event is toggled. The event lists
        // both added and removed paths, so each one flips its view's selection state.
        if(pathTree.getSelectionCount() != 1)
        {
          TreePath[] paths = e.getPaths();
          for(int i = 0; i < paths.length; i++)
          {
            ModelNode node = (ModelNode)paths[i].getLastPathComponent();
            Session.selectionManager.toggleSelection(node.element.view, true, false);
          }
        }
        else
        {
          TreePath treePath = pathTree.getSelectionPath();
          ModelNode node = (ModelNode)treePath.getLastPathComponent();
          Session.selectionManager.setSingleSelection(node.element.view, true, false);
        }
      }

      // Runs even when updating is false, so values are copied up after programmatic selection
      // changes as well.
      TreePath[] paths = pathTree.getSelectionPaths();
      if(paths != null)
      {
        for(int n = 0; n < paths.length; n++)
        {
          applyNodeProperties(paths[n].getPath());
        }
      }
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource().equals(addItem))
    {
      // The new child gets a String user object, so the editing call below is allowed by the
      // startEditingAtPath override.
      DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(LabelStrings3.labels[6]);
      selectedNode.add(newNode);
      Session.documents.pageStructureChanged((TreeNode)selectedNode);
      mainTree.startEditingAtPath(new TreePath(newNode.getPath()));
    }
    else if(e.getSource().equals(deleteItem))
    {
      // In the message template, '#' is replaced by the node's name and each '_' by a line break.
      if(JOptionPane.showConfirmDialog(AppSettings2.mainWindow,
                                          (DemoNotice.messages[8])
                                          .replaceAll("#", (String)selectedNode.getUserObject())
                                          .replaceAll("_", "\n"),
                                          (DemoNotice.titles[8]),
                                          JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION)
        Session.documents.removeSubtree(selectedNode);
    }
    else if(e.getSource().equals(newItem))
    {
      // Sets the page counter's rotation to the id of the page's root info, then reloads the
      // node's subtree in the tree.
      OptionNode node = (OptionNode)selectedNode;
      SlotKey info = node.item.getRootInfo();

      Session.documents.getPageCounter().rotation = info.id;
      fireStructureChanged((TreeNode)node);
    }
    else if(e.getSource().equals(removeItem))
    {
      OptionNode node = (OptionNode)selectedNode;
      PageTree pageCode = node.item;

      if(JOptionPane.showConfirmDialog(AppSettings2.mainWindow,
                                          (DemoNotice.messages[7])
                                          .replaceAll("#", pageCode.getProject().settings.getString(IdConstants.code3))
                                          .replaceAll("_", "\n"),
                                          (DemoNotice.titles[7]),
                                          JOptionPane.OK_CANCEL_OPTION,
                                          JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION)
        Session.documents.removePage(pageCode, true);
    }
    else if(e.getSource().equals(saveItem))
    {
      // A null file means the chooser was cancelled.
      File fileHandle = XppFileChooser.getInstance().chooseSaveFile(AppSettings2.mainWindow);
      if(fileHandle != null)
      {
        boolean save = true;

        if(fileHandle.exists())
        {
          int answer = JOptionPane.showConfirmDialog(AppSettings2.mainWindow,
                                                        DemoNotice.messages[3].replaceAll("#", fileHandle.getName()),
                                                        DemoNotice.titles[3],
                                                        JOptionPane.OK_CANCEL_OPTION,
                                                        JOptionPane.QUESTION_MESSAGE);
          // Only an explicit OK overwrites; Cancel or closing the dialog stops the save.
          save = (answer == JOptionPane.OK_OPTION);
        }

        if(save)
        {
          OptionNode node = (OptionNode)selectedNode;
          Globals.tableModels.exportPage(node.item, fileHandle, Session.documents);
        }
      }
    }
    else if(e.getSource().equals(projectItem))
    {
      EditorDialog2.getInstance().loadRecord(Session.documents);
    }
    else if(e.getSource().equals(infoItem))
    {
      Selections.getInstance().showFor(selectedInfo);
    }
    else if(e.getSource().equals(archiveCheckBox))
    {
      // The document's modified flag is set to the checkbox state.
      Session.documents.setModified(archiveCheckBox.isSelected());
    }
  }

  public void mousePressed(MouseEvent e)
  {
    if(e.getSource().equals(pathTree))
    {
      // In mode 3, clicking a path node whose element type is enabled applies that element to the
      // current document, consumes the event and switches back to mode 0.
      if(AppSettings.defaultMode == 3)
      {
        TreePath selectedPath = pathTree.getPathForLocation(e.getX(), e.getY());
        Object selectedNode = selectedPath == null ? null : selectedPath.getLastPathComponent();
        if(selectedNode instanceof ModelNode)
        {
          ModelNode node = (ModelNode)selectedNode;
          if(Session.enabledTypes[node.element.getType()] && AppSettings2.currentDocument != null)
          {
            e.consume();
            AppSettings2.currentDocument.apply(node.element);
            Globals.viewManager.setMode((byte)0);
          }
        }
      }
      else if(SwingUtilities.isRightMouseButton(e))
      {
        TreePath selectedPath = pathTree.getPathForLocation(e.getX(), e.getY());
        Object selectedNode = selectedPath == null ? null : selectedPath.getLastPathComponent();
        if(selectedNode instanceof ModelNode)
        {
          ModelNode node = (ModelNode)selectedNode;
          if(node.element.view != null)
          {
            // An unselected view is selected alone first. updating is cleared so the tree
            // selection this causes is not sent back to the selection manager.
            if(node.element.view.getSelectionState() == 0)
            {
              updating = false;
              Session.selectionManager.setSingleSelection(node.element.view, true, true);
              updating = true;
            }

            // Passes the click position relative to the path tree to the view.
            node.element.view.onChildChanged(e.getX(), e.getY(), pathTree);
          }
        }
      }
    }
    else
    {
      if(SwingUtilities.isRightMouseButton(e))
      {
        TreePath selectedPath = mainTree.getPathForLocation(e.getX(), e.getY());
        if(selectedPath != null)
        {
          // The popup acts on the node under the mouse, which need not be the tree's selected
          // node.
          selectedNode = (DefaultMutableTreeNode)selectedPath.getLastPathComponent();
          Object nodeContents = selectedNode.getUserObject();
          if(nodeContents instanceof DocumentManager)
          {
            projectItem.setVisible(true);
            addItem.setVisible(true);
            deleteItem.setVisible(false);

            newItem.setVisible(false);
            removeItem.setVisible(false);
            saveItem.setVisible(false);
            infoItem.setVisible(false);
          }
          else if(nodeContents instanceof PageTree)
          {
            PageTree pageCode = (PageTree)nodeContents;
            selectedInfo = pageCode;

            projectItem.setVisible(false);
            addItem.setVisible(false);
            deleteItem.setVisible(false);

            newItem.setVisible(true);
            // Remove is shown only while there is more than one page, so the last page cannot be
            // removed from here.
            removeItem.setVisible(Session.documents.countPages() > 1);
            saveItem.setVisible(true);
            infoItem.setVisible(true);
          }
          else if(nodeContents instanceof String)
          {
            projectItem.setVisible(false);
            addItem.setVisible(true);
            deleteItem.setVisible(true);

            newItem.setVisible(false);
            removeItem.setVisible(false);
            saveItem.setVisible(false);
            infoItem.setVisible(false);
          }

          popupMenu.show(mainTree, e.getX(), e.getY());
        }
      }
      else if(e.getClickCount() == 2 && Globals.settings.pageOpenDoubleClick)
      {
        TreePath selectedPath = mainTree.getPathForLocation(e.getX(), e.getY());
        Object selectedNode = selectedPath == null ? null : selectedPath.getLastPathComponent();
        if(selectedNode instanceof OptionNode)
        {
          openNode((OptionNode)selectedNode);
        }
      }
    }
  }

  private void openNode(OptionNode node)
  {
    // If the page is already current, its project is selected instead of reopening the page.
    if(Session.documents.getCurrentPageObject() == node.item)
      Session.selectionManager.setSingleSelection(node.item.getProject(), true, false);
    else
      Session.documents.openPage(node.item, true);
  }

  /**
   * Empty bodies required by MouseListener; only presses are handled.
   */
  public void mouseEntered(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseClicked(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}

  public void release()
  {
  }

  public void update()
  {
  }

  // copies value and text operations of the path's nodes up to their parents
  private void applyNodeProperties(Object[] path)
  {
    try
    {
      // Goes from the leaf up to index 1, so the root is never handled as a child, though it can
      // receive values as a parent. Types 14 and 15 copy an int and a byte between different keys;
      // other types are skipped. Any exception, such as a parent that is not a ModelNode, is
      // printed and stops the rest of the walk.
      for(int n = path.length - 1; n > 0; n--)
      {
        if(path[n] instanceof ModelNode)
        {
          ModelNode node = (ModelNode)path[n];
          byte operation = node.element.getType();

          switch(operation)
          {
            case 14:
            {
              ModelNode parent = (ModelNode)node.getParent();
              parent.element.putInt(code51, node.element.getInt(code53));
              break;
            }

            case 15:
            {
              ModelNode parent = (ModelNode)node.getParent();
              parent.element.putByte(code63, node.element.getByte(code64));
              break;
            }
          }
        }
      }
    }
    catch(Exception x)
    {
      x.printStackTrace();
    }
  }
}
