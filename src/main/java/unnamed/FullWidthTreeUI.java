/*
 * Alloy tree UI that stretches each row's bounds to the tree's right edge, both in getPathBounds
 * and in paintRow.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyTreeUI;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.plaf.ComponentUI;
import javax.swing.tree.TreePath;

public class FullWidthTreeUI extends AlloyTreeUI {

public static ComponentUI createUI( JComponent x) {
	return new FullWidthTreeUI( );
}

public Rectangle getPathBounds( JTree tree, TreePath path) {
	if( (tree != null) && (this.treeState != null) ) {
		Insets insets = tree.getInsets( );
		Rectangle bounds = this.treeState.getBounds( path, null);
		if( (bounds != null) && (insets != null) ) {
			// Width is set from the untranslated x, then x moves by the left inset and width
			// shrinks by it. A tree 200 wide with x 30 and inset 2 gives x 32 and width 168,
			// ending at 200.
			bounds.width = (tree.getWidth( ) - bounds.x);
			bounds.x += insets.left;
			bounds.width -= insets.left;
			bounds.y += insets.top;
		}
		return bounds;
	}
	return null;
} 

public void paintRow( Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf) {
	bounds.width = (tree.getWidth( ) - bounds.x - insets.left);
	super.paintRow( g, clipBounds, insets, bounds, path, row, isExpanded, hasBeenExpanded, isLeaf);
	
}

}
