package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;

/**
 * The radio button element: its label text, with the round button drawn at the padding corner and
 * filled while code80 is set.
 */
public class SectionPanel extends EditorPanel {

public SectionPanel( PropertyBag settings) {
	super( settings);
}

public void paintOverlay( Graphics2D g) {
	// The model is painted here only in cursor mode 0; the button is drawn unless flipped.
	if( cursorMode == 0) {
		model.paint( g);
	}
	if( !flipped) {
		int[] coords = settings.getPadding( );
		// The padding array is read as y first: coords[1] is passed as x and coords[0] as y.
		paintRadioButton( g, coords[1], coords[0], settings.getBoolean( IdConstants.code80));
	}
}

public PlaceholderDialog createContentLayer( ) {
	return new PlaceholderDialog( ) {
		public void paint( Graphics g) {
			Graphics2D g2D = ( Graphics2D) g;
			Globals.renderers.applyHints( g2D);
			SectionPanel.this.model.paint( g2D);
			int[] coords = SectionPanel.this.settings.getPadding( );
			SectionPanel.this.paintRadioButton( g2D, coords[1], coords[0], SectionPanel.this.settings.getBoolean( IdConstants.code80));
		}
	};
}

/**
 * Paints a 12x12 round button with a shaded rim and a dot when selected.
 */
public final void paintRadioButton( Graphics g, int x, int y, boolean selected) {
	g.setColor( SystemColor.controlLtHighlight);
	g.fillOval( x, y, 12, 12);
	g.setColor( SystemColor.controlShadow);
	// The upper-left half (45 to 225 degrees) gets the dark rims and the lower-right half the
	// control colour, giving a sunken look.
	g.drawArc( x, y, 11, 11, 45, 180);
	g.setColor( SystemColor.controlDkShadow);
	g.drawArc( x+1, y+1, 9, 9, 45, 180);
	g.setColor( SystemColor.control);
	g.drawArc( x, y, 11, 11, 225, 180);
	if( selected) {
		g.setColor( SystemColor.controlDkShadow);
		// A 4x4 dot at offset 4 is centred in the 12x12 button.
		g.fillOval( x+4, y+4, 4, 4);
	}
}

}
