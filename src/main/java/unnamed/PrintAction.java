/*
 * Toolbar action with a Ctrl+P accelerator, whose icon field is replaced by an image from the
 * shared loader; firing it calls SystemLauncher.openSelectedProject.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class PrintAction extends ToolbarAction {

public PrintAction( String name, Icon normal, String toolTip) {
	super( name, normal, toolTip);
	putValue( ACCELERATOR_KEY, KeyStroke.getKeyStroke( KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK));
	icon = Globals.imageLoader.getIcon( "print24.gif");
}

public void actionPerformed( ActionEvent ev) {
  // Prints the current page (openSelectedProject builds the ComponentPrinter).
  SystemLauncher.openSelectedProject( );
}

}
