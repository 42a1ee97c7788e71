/*
 * Shows a fixed number of text rows from a settings list, with a vertical scrollbar when the list
 * holds more entries than fit. computeHeight derives the row height and total height from the font
 * and padding, replaces any existing scrollbar, and also stores the insets and metrics that the
 * painting and bounds code read later. Painting draws background, label, the visible slice of rows
 * and border, and flagged rows get their own fill and text color. A change to any of seven watched
 * keys resyncs the bounds and refreshes.
 */
package unnamed;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class TextListPanel extends ViewPanel implements ChangeHandler
{
	private Scrollbar scrollBar;
	private int rowHeight;
	private int textBaseline;
	private FontMetrics metrics;
	private int[] insets;

	public TextListPanel(PropertyBag properties)
	{
		super(properties);
		setLayout(null);
		// Runs computeHeight once during construction, so insets and metrics are set before
		// updateBounds or painting use them.
		properties.put(IdConstants.code8, computeHeight());
		ComponentDropHandler.create(this, this);
	}

	public void notifyChange(Object key)
	{
		// Only these keys resync and refresh; other changes are ignored here.
		if (key.equals(IdConstants.code18) ||
			key.equals(IdConstants.code33) ||
			key.equals(IdConstants.code34) ||
			key.equals(IdConstants.code32) ||
			key.equals(IdConstants.code31) ||
			key.equals(IdConstants.code78) ||
			key.equals(IdConstants.code79))
		{
			settings.syncBounds();
			settings.refresh();
		}
	}

	/**
	 * Each row is the font height plus 2. With a font height of 14, 5 visible rows and top and
	 * bottom padding of 2 each, the height is 5*16+4 = 84. With 8 entries a scrollbar is added,
	 * given 3 (8-5) and 0.625 (5/8).
	 */
	private int computeHeight()
	{
		insets = settings.getPadding();
		metrics = getFontMetrics(settings.getFont());
		rowHeight = metrics.getHeight() + 2;
		textBaseline = metrics.getHeight() - metrics.getMaxDescent();
		int rows = settings.getInt(IdConstants.code78);
		int height = rows * rowHeight + insets[0] + insets[2];
		if (scrollBar != null)
		{
			remove(scrollBar);
			scrollBar = null;
		}
		int elementCount = settings.getNode(IdConstants.code79).size();
		if (elementCount > rows)
		{
			scrollBar = new Scrollbar(1, 0, elementCount - rows,
				(double) rows / (double) elementCount, 1, this, settings);
			add(scrollBar);
		}
		return height;
	}

	public void refreshState()
	{
		super.refreshState();
		if (scrollBar != null)
		{
			scrollBar.refresh();
		}
	}

	public void onChanged()
	{
		if (cacheImage)
		{
			refreshState();
		}
		repaint();
	}

	/**
	 * The supplied height is replaced by the computed one, so row count and font, not the caller,
	 * fix the height. The scrollbar is 16 pixels wide, inset by the padding on its side and top.
	 */
	public void onBoundsChanged(Rectangle rect)
	{
		rect.height = computeHeight();
		insets = settings.getPadding();
		if (scrollBar != null)
		{
			scrollBar.setBounds(rect.width - insets[1] - 16, insets[0], 16,
				rect.height - insets[0] - insets[2]);
		}
	}

	public void drawContent(Graphics2D g)
	{
		paintBackground(g);
		paintLabel(g);
		paintRows(g);
		paintBorder(g, getWidth(), getHeight());
	}

	public void paintDirect(Graphics2D g)
	{
		super.paintDirect(g);
		if (scrollBar != null)
		{
			Rectangle r = scrollBar.getBounds();
			// Uses a clipped child Graphics so the scrollbar paints at its own origin; disposing
			// it leaves the caller's context as it was.
			Graphics sbg = g.create(r.x, r.y, r.width, r.height);
			scrollBar.paint(sbg);
			sbg.dispose();
		}
	}

	public void updateBounds()
	{
		int width = insets[1] + insets[3];
		int scrollWidth = scrollBar != null ? 16 : 0;
		// The scrollbar's 16 pixels are taken from the usable width only when one exists.
		bounds.setBounds(insets[1], insets[0], settings.getInt(IdConstants.code7) - (width + scrollWidth), getHeight());
	}

	private void paintRows(Graphics g)
	{
		g.setFont(settings.getFont());
		OptionList textRows = settings.getNode(IdConstants.code79);
		String[][] rows = textRows.toArray();
		int rowIndex = 0;
		int firstRow = 0;
		int lastRow = 0;
		// With a visible scrollbar only the rows from its value onward are drawn. A value of 2
		// with 5 visible rows draws entries 2 to 6 in slots 0 to 4.
		if (scrollBar != null && scrollBar.isVisible())
		{
			firstRow = scrollBar.getValue();
			lastRow = firstRow + settings.getInt(IdConstants.code78);
		}
		else
		{
			firstRow = 0;
			lastRow = textRows.size();
		}
		for (int i = firstRow; i < lastRow; i++)
		{
			if (textRows.isFlagged(i))
			{
				g.setColor(settings.getColor(IdConstants.code70));
				g.fillRect(bounds.x, bounds.y + rowIndex * rowHeight, bounds.width, rowHeight);
				g.setColor(settings.getColor(IdConstants.code71));
			}
			else
			{
				g.setColor(settings.getColor(IdConstants.code36));
			}
			// rowIndex, not i, sets the vertical slot, so the first drawn entry always lands at
			// the top. The text comes from the first column of the list's array.
			g.drawString(rows[0][i], insets[1] + 2, insets[0] + rowIndex * rowHeight + textBaseline);
			rowIndex++;
		}
	}

	public void onChildChanged(int x, int y, Component invoker)
	{
		ContextMenu3.getInstance().show(invoker == null ? this : invoker, x, y);
	}

	public void dispose(boolean state)
	{
		super.dispose(state);
		if (scrollBar != null)
		{
			scrollBar.release();
		}
	}
}
