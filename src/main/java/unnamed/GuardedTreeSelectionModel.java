package unnamed;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Blocks adding and removing selection paths while mode 3 is active.
 */
public class GuardedTreeSelectionModel extends DefaultTreeSelectionModel {

  /**
   * In mode 3 the tree selection can be neither extended nor reduced here, and the call is
   * dropped.
   */
  public void addSelectionPaths(TreePath[] paths) {
    if (AppSettings.defaultMode!=3) {	  
	  super.addSelectionPaths(paths);
	}
  }
  
  public void removeSelectionPaths(TreePath[] paths) {
    if (AppSettings.defaultMode!=3) {	  
	  super.removeSelectionPaths(paths);
	}
  }
  
  }
