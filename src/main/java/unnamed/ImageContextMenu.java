/*
 * One shared context menu for images, built on the first forTarget call. It holds an original-size
 * item, an edit item when image editing is enabled, the shared actions and, if enabled, extended
 * menus. Later calls only refresh its look and feel, and every call retargets it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/*
 *	A Context menu for an image 
 */

public class ImageContextMenu extends JPopupMenu
                              implements ActionListener,IdConstants {

private static ImageContextMenu instance;

private JMenuItem originalSizeItem;  /* Set image back to its original size */
private JMenuItem editItem;
private ImageView target;

public static ImageContextMenu forTarget( ImageView target) {
	if( instance == null) {
		instance = new ImageContextMenu( );
		instance.originalSizeItem = new JMenuItem( StringTable3.strings[6], 
										Globals.imageLoader.getIcon( "imgorigsize.gif"));
		instance.originalSizeItem.addActionListener( instance);
		instance.add( instance.originalSizeItem);
		
		// Feature flags are read only while building, so later flag changes do not alter the menu.
		if( FeatureFlags.isImageEditingEnabled( )) {
			instance.editItem = new JMenuItem( StringTable3.strings[11], Globals.imageLoader.getIcon( "edit.gif"));
			instance.editItem.addActionListener( instance);
			instance.add( instance.editItem);
    }
		instance.addSeparator( );
		instance.add( Globals.actionSet.cutAction.createMenuItem( ));
		instance.add( Globals.actionSet.editSourceAction.createMenuItem( ));
		instance.add( Globals.actionSet.previewAction.createMenuItem( ));
		instance.add( Globals.actionSet.pasteIntoAction.createMenuItem( ));
		instance.add( Globals.actionSet.exportAction.createMenuItem( ));
		instance.add( Globals.actionSet.propertiesAction.createMenuItem( ));
		if( FeatureFlags.isExtendedMenuEnabled( )) {
			instance.addSeparator( );
			Globals.actionSet.addMenus( instance);
			instance.addSeparator( );
			Globals.actionSet.createMenu( instance);
		}
	} else {
		SwingUtilities.updateComponentTreeUI( instance);
	}
	instance.target = target;
	return instance;
}

public void actionPerformed( ActionEvent ev) {
	// Only the two items above register this listener, so any other source is the edit item. That
	// opens the target's image in the image editor along with its code84 string setting.
	if( ev.getSource( ).equals( originalSizeItem)) {
		target.resizeToImage( );
	} else {
		ImageEditor.getInstance( ).openImage( target.image, target.settings.getString( code84));		
	}
}

}
