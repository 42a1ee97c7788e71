/*
 * Builds a right-click popup menu for the current item once and reuses it afterwards. The first
 * getInstance call adds paste and shortcut items and a separator. When the feature flag is on, it
 * also adds an action submenu, and that submenu gets an HTML item if the plugin is installed. An
 * info item always comes last. Later calls only refresh the existing menu's look and feel.
 * actionPerformed shows selection info for the info item and calls saveAs on the current page
 * object for any other source.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
* The right click menu for the current item.
*/
public class ContextMenu4 extends JPopupMenu
  implements ActionListener {
  /**
   * Created on the first getInstance call and never replaced.
   */
  private static ContextMenu4 instance;
  public JMenuItem infoItem;
  public JMenuItem htmlItem;

  public static ContextMenu4 getInstance() {
    if (instance == null) {
      instance = new ContextMenu4();
      instance.add( Globals.actionSet.pasteIntoAction.createMenuItem( ) );
      instance.add( Globals.actionSet.shortcutAction2.createMenuItem( ) );
      instance.addSeparator();

      // When this block is skipped, or the plugin check fails, htmlItem stays null and the info
      // item is the only item this menu listens to.
      if ( FeatureFlags.isFeature12( ) ) {
        JMenu menu = Globals.actionSet.createMenu( instance );
        instance.addSeparator();
        if ( AppSettings.isHtmlPluginInstalled() ) {
          instance.htmlItem = new JMenuItem( StringTable3.strings[ 14 ],
                                             Globals.imageLoader.getIcon( "html.gif" ) );
          instance.htmlItem.addActionListener( instance );
          menu.add( instance.htmlItem );
        }
      }
      instance.infoItem = new JMenuItem( Strings3.values[ 3 ],
                                         Globals.imageLoader.getIcon( "info.gif" ) );
      instance.infoItem.addActionListener( instance );
      instance.add( instance.infoItem );
    } else {
      // Later calls skip the build, so items are never added twice; this refresh only reapplies
      // the current look and feel to the existing items.
      SwingUtilities.updateComponentTreeUI( instance );
    }
    return instance;
  }

  public void actionPerformed( ActionEvent event ) {
    if ( event.getSource().equals( infoItem ) ) {
      Selections.getInstance().showFor( Session.documents.getCurrentPageObject() );
    } else {
      Session.documents.getCurrentPageObject().saveAs();
    }
  }
}
