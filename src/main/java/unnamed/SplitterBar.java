/*
 * Thin component painted as a one-pixel gradient line, horizontal with a north-resize cursor when
 * side is 0, vertical with a west-resize cursor otherwise.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;

public class SplitterBar extends Component {

	private byte side;
	private Paint sidePaint;
	private Rectangle bounds;

	public SplitterBar(byte side) {
		super();
		this.side = side;
		this.setCursor(new Cursor(side == 0 ? Cursor.N_RESIZE_CURSOR : Cursor.W_RESIZE_CURSOR));
		// The gradient cycles over a 2-pixel diagonal, so the line alternates between black and
		// white.
		sidePaint = new GradientPaint(0, 0, Color.black, 2, 2, Color.white, true);
		bounds = new Rectangle();
	}

	public byte getSide() {
		return side;
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Globals.renderers.applyHints(g2);
		g2.setPaint(sidePaint);

		if (this.side == 0) {
			// The same rectangle is reused on every paint; a 30-pixel-wide bar with side 0 fills
			// from (0,1) to (30,2).
			bounds.setBounds(0, 1, this.getWidth(), 1);
		} else {
			bounds.setBounds(1, 0, 1, this.getHeight());
		}

		g2.fill(bounds);
	}
}
