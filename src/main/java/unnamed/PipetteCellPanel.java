/*
 * Renders a cell as the fixed text StringResources.values[15], with the trailing label and a 14x14
 * pipette icon grouped at the right edge, the icon outermost. The content never changes; callers
 * set only the background.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PipetteCellPanel extends RendererPanel
{

  private JLabel  text;
  private JLabel  trailing;
  private JLabel  pipetteIcon;
	private final ItemTableCellRenderer owner;

	public PipetteCellPanel( ItemTableCellRenderer owner ) {
	  super( owner, new BorderLayout() );
		this.owner = owner;

    setOpaque( true );
    setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 2 ) );
    
    trailing = CallDialogLabel.create();

    pipetteIcon = new JLabel( Globals.imageLoader.getIcon( "pipette.gif" ) );
    pipetteIcon.setPreferredSize( new Dimension( 14, 14 ) );

    text = new JLabel( StringResources.values[ 15 ] );

    JPanel cmdHelper = new JPanel( new BorderLayout() );
    cmdHelper.setOpaque( false );
    cmdHelper.add( trailing, BorderLayout.CENTER );
    cmdHelper.add( pipetteIcon, BorderLayout.EAST );
    
    add( text, BorderLayout.CENTER );
    add( cmdHelper, BorderLayout.EAST );
	}

}
