/*
 * Reads the palette file once in the constructor into a list of colours, then paints them row by
 * row and maps a press back to a list index with the same cell arithmetic. The framed colour is
 * held in color, set by a click or from outside by setColor, and a click also passes it to the
 * popup.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComponent;

/**
 * Swatch tab of the colour picker popup: the colours of the preset palette "rgb.dfp" in a grid of
 * 12 pixel cells. A click applies the colour; the cell of the current colour is framed.
 */
public class PopupSwatchPanel extends JComponent {
	private static final int CELL = 12;
	private ColorPickerPopup popup;
	private ArrayList colors = new ArrayList();
	private Color color;

	public PopupSwatchPanel(ColorPickerPopup popup) {
		this.popup = popup;
		setOpaque(true);
		setBackground(Color.white);
		try {
			// Same "r|g|b" lines as SwatchPanel reads.
			BufferedReader in = new BufferedReader(new FileReader(new File(new File("data", "dfp"), "rgb.dfp")));
			String line;
			while ((line = in.readLine()) != null) {
				StringTokenizer tok = new StringTokenizer(line, "|");
				// A malformed line or a missing file ends the loading; the colours read before it
				// stay, and the panel shows only those.
				colors.add(new Color(Integer.parseInt(tok.nextToken()), Integer.parseInt(tok.nextToken()),
						Integer.parseInt(tok.nextToken())));
			}
			in.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int i = indexAt(e.getX(), e.getY());
				if (i >= 0) {
					color = (Color) colors.get(i);
					repaint();
					PopupSwatchPanel.this.popup.applyColor(color, false, true);
				}
			}
		});
	}

	public void setColor(Color color) {
		this.color = color;
		repaint();
	}

	private int columns() {
		return Math.max(1, getWidth() / CELL);
	}

	private int indexAt(int x, int y) {
		// With width 60 there are 5 columns, so a press at (30, 14) gives row 1, column 2 and
		// index 7; a column past the last full one returns -1.
		int i = (y / CELL) * columns() + x / CELL;
		return (x / CELL < columns() && i < colors.size()) ? i : -1;
	}

	public void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		int n = columns();
		for (int i = 0; i < colors.size(); i++) {
			int x = (i % n) * CELL, y = (i / n) * CELL;
			Color c = (Color) colors.get(i);
			g.setColor(c);
			g.fillRect(x, y, CELL, CELL);
			g.setColor(c.equals(color) ? Color.black : Color.white);
			g.drawRect(x, y, CELL - 1, CELL - 1);
		}
	}
}
