package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

// Klasse BackgroundPanel

public class BackgroundPanel extends PaintablePanel
{
	// Konstruktor
	public BackgroundPanel(TextLayoutElement layoutElement)
	{
		// All drawing state comes from the layout element given to the base class.
		super(layoutElement);
	}

	// eigentliche Zeichnenprozedur
	public void paintContent(Graphics g)
	{
		// Panelmaße holen
		Dimension sz = getSize();

		// Gradienten einzeichnen
		paintGradient(g, 0, 0, sz.width, sz.height);

		// Hintergrundbild einzeichnen
		paintBackgroundImage(g, 0, 0, sz.width, sz.height);

		// Rand einzeichnen
		paintBevel(g, sz.width, sz.height);
	}
}
