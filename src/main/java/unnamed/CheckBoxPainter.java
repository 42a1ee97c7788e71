/*
 * Draws a sunken check box at the position from settings.getPadding(), ticked when the boolean
 * setting IdConstants.code80 is true. paintOverlay paints the model first when cursorMode is 0 and
 * skips the box while flipped. The layer from createContentLayer always paints the model, then the
 * box.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;

public class CheckBoxPainter extends EditorPanel {
	
public CheckBoxPainter( PropertyBag settings) {
	super( settings);
}

public void paintOverlay( Graphics2D g) {
	
	if( cursorMode == 0) {
		model.paint( g);
	}
	if( !flipped) {
		// Index 1 is used as x and index 0 as y.
		int[] coords = settings.getPadding( );
		paintCheckBox( g, coords[1], coords[0], settings.getBoolean( IdConstants.code80));
	}
}

public PlaceholderDialog createContentLayer( ) {
	return new PlaceholderDialog( ) {
		
		public void paint( Graphics g) {
			Graphics2D g2D = ( Graphics2D) g;
      Globals.renderers.applyHints( g2D);
      CheckBoxPainter.getPainter( CheckBoxPainter.this).paint( g2D);
			int[] coords = CheckBoxPainter.this.settings.getPadding( );
			CheckBoxPainter.this.paintCheckBox( g2D, coords[1], coords[0], CheckBoxPainter.this.settings.getBoolean( IdConstants.code80));
		}
	};
}

/**
 * Each smaller fill overwrites the last one, leaving one-pixel light and dark rims around the
 * 13×13 box and a 9×9 light interior at x+2,y+2.
 */
public final void paintCheckBox( Graphics g, int x, int y, boolean selected) {	
	g.setColor( SystemColor.controlLtHighlight);
	g.fillRect( x,y, 13, 13);
	g.setColor( SystemColor.controlShadow);
	g.fillRect( x,y, 12, 12);
	g.setColor( SystemColor.control);
	g.fillRect( x+1,y+1, 11, 11);
	g.setColor( SystemColor.controlDkShadow);
	g.fillRect( x+1,y+1, 10, 10);
	g.setColor( SystemColor.controlLtHighlight);
	g.fillRect( x+2,y+2, 9, 9);
	if( selected) {
		g.setColor( SystemColor.controlDkShadow);
		g.drawLine( x+4,y+6, x+6,y+8);
		g.drawLine( x+6,y+8, x+10,y+4);
		g.drawLine( x+4,y+7, x+6,y+9);
		g.drawLine( x+6,y+9, x+10,y+5);
	}
}

public static CellGrid getPainter( CheckBoxPainter x) {
  return x.model;
}

}
