/*
 * Renders a cell as its value in a borderless, transparent StyledSpinner, with a 15x14 down-arrow
 * label at the right edge, on the given cell background.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class ComboPanel extends RendererPanel
{

	private StyledSpinner	valueField;
	private JLabel				arrowLabel;
	private final ItemTableCellRenderer owner;

	public ComboPanel( ItemTableCellRenderer owner ) {
		super( owner, new BorderLayout() );
		this.owner = owner;

		setOpaque( true );
		setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 2 ) );

		// The control-colored background and etched border make the arrow label look like a combo
		// box's drop-down button.
		arrowLabel = new JLabel( Globals.imageLoader.getIcon( "vsdown.gif" ));
		arrowLabel.setBackground( UIManager.getColor( "control" ));
		arrowLabel.setOpaque( true );
		arrowLabel.setBorder( BorderFactory.createEtchedBorder(
											UIManager.getColor( "controlHighlight" ),
											UIManager.getColor( "controlShadow" )));
		arrowLabel.setPreferredSize( new Dimension( 15, 14 ));

		valueField = new StyledSpinner();
		valueField.setBorder( BorderFactory.createEmptyBorder());
		valueField.setOpaque( false );
		
		add( valueField, BorderLayout.CENTER );
		add( arrowLabel, BorderLayout.EAST );
	}

	public void showValue( Object val, Color cellColor ) {

		// Unlike ColorCellPanel, this passes the value to the spinner on every call, without
		// comparing it to the previous one.
		valueField.setValue( val );
		setBackground( cellColor );
		
	}
}
