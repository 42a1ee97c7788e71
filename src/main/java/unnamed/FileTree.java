/*
 * Shows the document file structure as a tree whose folder names can be renamed in place, with a
 * right-click popup whose items depend on the clicked node. mouseClicked records the clicked node
 * (and, for file entries, its file) in fields and shows the menu. actionPerformed later acts on
 * those fields: it adds or removes folder nodes through Session.documents, deletes files, or opens
 * a file in the text editor, the image manager or the image editor. The menu must therefore be
 * raised by a right-click before any of its actions can run.
 */
package unnamed;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class FileTree extends BaseTree implements ActionListener, MouseListener
{
  public boolean enabled = true;
  
  private JPopupMenu popupMenu;
  private JMenuItem deleteFileItem;
  private JMenuItem newFolderItem;
  private JMenuItem deleteNodeItem;
  private JMenuItem editFileItem;
  private JMenuItem viewItem;
  private JMenuItem previewItem;
  private JPopupMenu.Separator separator;
  /**
   * Set by the last right-click on a row and read by every menu action, so it always refers to the
   * node under that click.
   */
  private DefaultMutableTreeNode selectedNode;
  /**
   * Only updated when a file entry is right-clicked, so after a folder click it still holds the
   * previous file; only the file-only items use it.
   */
  private File selectedFile;
  
  public FileTree()
  {
    // create popup menu items
    newFolderItem = new JMenuItem(LabelStrings3.labels[2], Globals.imageLoader.getIcon("closedfolder.gif"));
    newFolderItem.addActionListener(this);
    
    deleteNodeItem = new JMenuItem(LabelStrings3.labels[3], Globals.imageLoader.getIcon("delete.gif"));
    deleteNodeItem.addActionListener(this);
    
    deleteFileItem = new JMenuItem(LabelStrings3.labels[11], Globals.imageLoader.getIcon("delete.gif"));
    deleteFileItem.addActionListener(this);
    
    editFileItem = new JMenuItem(StringTable8.values[19], Globals.imageLoader.getIcon("empty.gif"));
    editFileItem.addActionListener(this);
    
    viewItem = new JMenuItem(StringTable8.values[20], Globals.imageLoader.getIcon("empty.gif"));
    viewItem.addActionListener(this);
    
    previewItem = new JMenuItem(StringTable8.values[24], Globals.imageLoader.getIcon("empty.gif"));
    previewItem.addActionListener(this);
    
    // create popup menu
    popupMenu = new JPopupMenu();
    popupMenu.add(newFolderItem);
    popupMenu.add(deleteNodeItem);
    popupMenu.add(deleteFileItem);
    popupMenu.add(separator = new JPopupMenu.Separator());
    popupMenu.add(editFileItem);
    popupMenu.add(previewItem);
    popupMenu.add(viewItem);
    
    addMouseListener(this);
    
    // this is for the NODE RENAME functionality
    setEditable(true);
  }
  
  // this is for the NODE RENAME functionality
  public void startEditingAtPath(TreePath path)
  {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
    // Only nodes carrying a plain String (folder names) can be renamed; FileNode entries and the
    // root ignore the edit request.
    if(!(node.getUserObject() instanceof String) || node.isRoot())
      return;
    super.startEditingAtPath(path);
  }
  
  public void updateUI()
  {
    // Resets the UI delegate, renderer and 18-pixel row height each time the look and feel
    // changes, so a theme switch cannot restore the defaults.
    setUI(new FullWidthTreeUI());
    setCellRenderer(new FolderTreeCellRenderer());
    setRowHeight(18);
    
    // update pop-up menu
    if(popupMenu != null)
    {
      // The null check covers a call made before the constructor has built the menu; afterwards
      // the popup, which is not part of the tree's component hierarchy, is brought up to date
      // here.
      SwingUtilities.updateComponentTreeUI(popupMenu);
    }
    
    invalidate();
  }
  
  public void actionPerformed(ActionEvent event)
  {
    if(event.getSource().equals(newFolderItem))
    {
      // The new folder gets a default label and becomes the last child of the clicked node.
      DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(LabelStrings3.labels[6]);
      selectedNode.add(newNode);
      // The model must learn about the insert before the new node's path can be edited.
      Session.documents.fileStructureChanged((TreeNode)selectedNode); // just insert the new tree node into the tree model
      // The new node holds a String and is not the root, so it passes the rename check and editing
      // starts right away.
      startEditingAtPath(new TreePath(newNode.getPath())); // automatically start editing the new node
    }
    else if(event.getSource().equals(deleteNodeItem))
    {
      Session.documents.removeNode(selectedNode);
      validate();
      repaint();
    }
    else if(event.getSource().equals(deleteFileItem))
    {
      // This item is visible only for FileNode entries, so the cast holds for nodes chosen by
      // right-click.
      FileNode node = (FileNode)selectedNode.getUserObject();
      // The file is removed from disk first, and then its node is removed from the document tree.
      node.file.delete();
      Session.documents.deleteNode(selectedNode);
    }
    else if(event.getSource().equals(editFileItem))
    {
      TextEditorDialog.getInstance().openFile(selectedFile);
    }
    
    else if(event.getSource().equals(viewItem))
    {
      // Adds the image to the album shown in the image manager.
      if(AppSettings2.styles.imageManager.hasAlbum())
        AppSettings2.styles.imageManager.addImage(selectedFile, false);
    }
    
    else if(event.getSource().equals(previewItem))
    {
      // No Image object is passed; the editor is given only the file path to load.
      ImageEditor.getInstance().openImage((Image)null, selectedFile.getPath());
    }
  }
  
  public void mouseClicked(MouseEvent event)
  {
    if(SwingUtilities.isRightMouseButton(event))
    {
      // A click outside any row gives a null path, and then no menu appears.
      TreePath path = getPathForLocation(event.getX(), event.getY());
      if(path != null)
      {
        selectedNode = (DefaultMutableTreeNode)path.getLastPathComponent();
        Object value = selectedNode.getUserObject();
        
        // configure item visibility based on node context
        if(value instanceof FileNode)
        {
          deleteFileItem.setVisible(true);
          deleteNodeItem.setVisible(false);
          newFolderItem.setVisible(false);
          separator.setVisible(true);
          
          FileNode node = (FileNode)value;
          selectedFile = node.file;
          String filename = node.file.getName().toUpperCase();
          
          // Uppercasing makes the match case-insensitive: "photo.jpeg" becomes "PHOTO.JPEG" and
          // counts as an image, while "logo.png" does not and gets the text edit item.
          boolean isImage = filename.endsWith(".JPG") || filename.endsWith(".JPEG") || filename.endsWith(".JPE") || filename.endsWith(".GIF");
          editFileItem.setVisible(!isImage);
          viewItem.setVisible(isImage);
          previewItem.setVisible(isImage);
        }
        else
        {
          deleteFileItem.setVisible(false);
          // The root folder can get new subfolders but can never be removed.
          deleteNodeItem.setVisible(!selectedNode.isRoot());
          newFolderItem.setVisible(true);
          // The separator is hidden because every item below it is hidden for folders.
          separator.setVisible(false);
          editFileItem.setVisible(false);
          previewItem.setVisible(false);
          viewItem.setVisible(false);
        }
        
        // show popup menu
        popupMenu.show(this, event.getX(), event.getY());
      }
    }
  }
  
  /**
   * Only complete clicks open the menu; the other mouse events are ignored.
   */
  public void mouseReleased(MouseEvent event) {}
  public void mousePressed(MouseEvent event) {}
  public void mouseEntered(MouseEvent event) {}
  public void mouseExited(MouseEvent event) {}
}
