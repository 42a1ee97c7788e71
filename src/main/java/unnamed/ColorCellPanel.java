/*
 * Renders a Color cell as its "r,g,b" text on the left, with a 25x14 etched swatch filled with
 * that color at the right, followed by a pipette icon.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class ColorCellPanel extends RendererPanel
{

	private JLabel	colorText;
	private JLabel	swatch;
	private JLabel	pipetteIcon;
	private final ItemTableCellRenderer owner;

	public ColorCellPanel( ItemTableCellRenderer owner) {
		super( owner, new BorderLayout() );
		this.owner = owner;

		setOpaque( true );
		setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 2 ) );

		swatch = new JLabel();
		swatch.setBorder( BorderFactory.createEtchedBorder( UIManager.getColor( "controlHighlight" ), UIManager.getColor( "controlShadow" ) ) );
		swatch.setOpaque( true );
		swatch.setPreferredSize( new Dimension( 25, 14 ) );
		swatch.setFocusable( false );

		pipetteIcon = new JLabel( Globals.imageLoader.getIcon( "pipette.gif" ) );
		pipetteIcon.setPreferredSize( new Dimension( 14, 14 ) );

		JPanel swatchHelper = new JPanel( new BorderLayout() );
		swatchHelper.setOpaque( false );
		swatchHelper.add( swatch, BorderLayout.CENTER );
		swatchHelper.add( pipetteIcon, BorderLayout.EAST );

		colorText = new JLabel();

		add( colorText, BorderLayout.CENTER );
		add( swatchHelper, BorderLayout.EAST );
	}

	/**
	 * val must be a Color, otherwise the cast throws. Text and swatch are updated only when getRGB
	 * (alpha included) differs from the swatch's current background, so repeated cells of the same
	 * color skip setText. The cell background is set on every call. Example: Color(255, 0, 0)
	 * shows "255,0,0".
	 */
	public void showValue( Object val, Color cellColor ) {

		Color c = ( Color ) val;
		if( swatch.getBackground().getRGB() != c.getRGB() ) {
			swatch.setBackground( c );
			colorText.setText( c.getRed() + "," + c.getGreen() + "," + c.getBlue() );
		}
		setBackground( cellColor );
	}

}
