/*
 * Shows the file system's directories as a lazily loaded tree. Each directory node gets a
 * placeholder DUMMY child so the expand handle appears; treeWillExpand replaces it with the real
 * subdirectories through expandTo, and treeWillCollapse puts the placeholder back so the next
 * expansion reads the disk again. Selecting a node stores it in selected and passes its directory
 * to Services.localFiles, except while selectFile has cleared listening, which also stops
 * expansion events from reloading nodes.
 */
package unnamed;

import java.io.File;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FileTree2 extends JTree implements TreeWillExpandListener, TreeSelectionListener {

   private FileSystemView fileSystem;
   private FileNode2 selected;
   private boolean listening = true;
   
   
   /**
    * The root is a hidden plain node, so the visible top level is the file system roots, and only
    * one directory can be selected at a time.
    */
   public FileTree2() {
      super(new DefaultTreeModel(null));
      setCellRenderer(new TreeNodeRenderer2());
      setEditable(false);
      setRootVisible(false);
      setRowHeight(18);
      setScrollsOnExpand(true);
      getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      addTreeWillExpandListener(this);
      addTreeSelectionListener(this);
      fileSystem = FileSystemView.getFileSystemView();
   }

   public void refreshRoots() {
      File roots[];
      FileNode2 firstNode = null;
      FileNode2 child;
      DefaultMutableTreeNode root;

      roots = fileSystem.getRoots();
      root = new DefaultMutableTreeNode();
      for (int i = 0; i < roots.length; i++) {
         child = new FileNode2(roots[i]);
         root.add(child);
         /* put dummy to trigger '+' */
         child.add(new DefaultMutableTreeNode("DUMMY") {
         });
         if (i == 0) {
            firstNode = child;
         }
      }
      // Expanding and selecting the first root fires treeWillExpand and valueChanged, which load
      // its subdirectories and report it as the current directory.
      setModel(new DefaultTreeModel(root));
      if (firstNode != null) {
         TreePath pth;
         DefaultMutableTreeNode[] path
                 = {root, firstNode};
         pth = new TreePath(path);
         expandPath(pth);
         setSelectionPath(pth);
      }
   }

   public void reload() {
      // Requires a selection; selected stays null until valueChanged has run once.
      expandTo(selected, null, true);
   }

   /**
    * Rebuilds top's children when reload is set or top is collapsed, otherwise searches the
    * already loaded subtree for select. getFiles is called with file hiding off, so hidden
    * directories are listed too, while plain files are skipped. A found node is selected and its
    * own children loaded by a second call with select null, which ends the recursion there.
    */
   private void expandTo(FileNode2 top, File select, boolean reload) {
      FileNode2 found, child;
      File files[];

      found = null;
      if (reload || !isExpanded(new TreePath(top.getPath()))) {
         /* reset expanded: delete subdirs & put new subdirs again */
         top.removeAllChildren();
         files = FileSystemView.getFileSystemView().getFiles(top.getFile(), false);
         if (files != null) {
            for (int i = 0; i < files.length; i++) {
               if (files[i].isDirectory()) {
                  child = new FileNode2(files[i]);
                  top.add(child);
                  child.add(new DefaultMutableTreeNode("DUMMY") {
                  });
                  if (select != null && files[i].equals(select)) {
                     found = child;
                  }
               }
            }
         }
         ((DefaultTreeModel) getModel()).nodeStructureChanged(top);
      } else {
         if (select != null) {
            // Breadth-first order starts at top itself and also passes DUMMY placeholders, which
            // are skipped.
            for (Enumeration e = top.breadthFirstEnumeration(); e.hasMoreElements();) {
               Object element = e.nextElement();
               if (!(element instanceof FileNode2)) {
                  continue;
               }
               child = (FileNode2) element;
               if (child.getFile().equals(select)) {
                  found = child;
                  break;
               }
            }
         }
      }
      if (found != null) {
         TreePath pth;
         pth = new TreePath(found.getPath());
         setSelectionPath(pth);
         expandTo(found, null, false);
         expandPath(pth);
      }
   }

    /* notification when directory selected in tree */

   public void valueChanged(TreeSelectionEvent e) {
      TreePath path;
      path = e.getPath();
      // Assumes every selectable node is a FileNode2, which holds since the plain root is hidden.
      selected = (FileNode2) path.getLastPathComponent();

      if (listening) {
         Services.localFiles.setDirectory(selected.getFile(), false);
      }
      
   }
   
   public void selectFile(File select) {
      // With listening off, the selection made in expandTo still updates selected through
      // valueChanged, so the following expandPath opens the node just found, or the old one if
      // select was not found.
      listening = false;
      expandTo(selected, select, false);
      expandPath(new TreePath(selected.getPath()));
      listening = true;
   }

   public void treeWillExpand(TreeExpansionEvent e) {
      FileNode2 node;

      if (listening) {
         node = (FileNode2) e.getPath().getLastPathComponent();
         expandTo(node, null, false);
      }
   }

   public void treeWillCollapse(TreeExpansionEvent e) {
      FileNode2 node;

      if (listening) {
         node = (FileNode2) e.getPath().getLastPathComponent();
         // Dropping the loaded children means the next expansion lists the directory afresh.
         node.removeAllChildren();
         node.add(new DefaultMutableTreeNode("DUMMY") {
         });
         ((DefaultTreeModel) getModel()).nodeStructureChanged(node);
      }
   }

   /**
    * Stops at the top level, since a root's parent is the plain hidden node and not a FileNode2.
    */
   public void selectParent() {
      FileNode2 node, parent;
      if (selected != null) {
         node = selected;
         parent = node.getParent() instanceof FileNode2 ? (FileNode2) node.getParent() : null;
         if (parent != null) {
            setSelectionPath(new TreePath(parent.getPath()));
         }
      }
   }
}
