/*
 * Gathers consecutive text glyphs into one word for line breaking. computeMetrics must run after
 * items change: it copies items into segments, sets the count that isBlank, isSingleTab and place
 * loop over, and sums the width while taking the largest height, descent and leading. place then
 * lays the segments left to right, bottom-aligned within an area.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;

public class WordGroup
{

	public ArrayList items;
	public int	width = 0, descent = 0, height= 0, leading = 0;

	// items of the list as an array, filled by computeMetrics
	public TextGlyph[] segments;
	private int counts;


	public WordGroup()
	{
		items = new ArrayList();
	}


	public void computeMetrics()
	{
		leading = 0; descent = 0; height = 0; width = 0;
		counts = items.size();
		segments = new TextGlyph[counts];
		for (int i = 0; i < counts; i++)
		{
			segments[i] = (TextGlyph)items.get(i);
			width += segments[i].width;
			height = Math.max(height, segments[i].height);
			// The descent is read from each glyph's spanId field.
			descent = Math.max(descent, segments[i].spanId);
			leading = Math.max(leading, segments[i].leading);
		}
	}


	public void place(int row, int col, GlyphRunLayout paragraph, int currentX, Rectangle areaBounds, int outerLeading, int outerDescent, int trailingWidth, boolean dispose)
	{
		// words bottom aligned
		int bottomY = areaBounds.y + areaBounds.height;

		for (int j = 0; j < counts; j++)
		{

			segments[j].row = row;
			segments[j].column = col;
			segments[j].owner = paragraph;

			// top from the area bottom, baseline from the given leading and descent
			segments[j].y = bottomY - segments[j].height;
			// All segments share one baseline: the area bottom minus the line's leading and
			// descent. For example, a bottom of 120 with leading 2 and descent 4 gives a baseline
			// of 116.
			segments[j].baseline = bottomY - outerLeading - outerDescent;

			// cell top + height are those of the area
			segments[j].wrapIndex = areaBounds.y;
			segments[j].runIndex = areaBounds.height;

			segments[j].x = currentX;
			segments[j].bounds = areaBounds;
			// Only the last segment adds trailingWidth to its advance; currentX still steps by
			// each segment's plain width.
			segments[j].advance = ((trailingWidth > 0) && (j == counts-1)) ? (segments[j].width + trailingWidth) : segments[j].width;

			currentX += segments[j].width;
			segments[j] = null;
		}
		if (dispose)
			items.clear();
	}


	public boolean isBlank()
	{
		for (int i = 0; i < counts; i++)
		{
		 	// Only the first character of each segment is checked; a group with zero segments
		 	// counts as blank.
		 	if (segments[i].text.charAt( 0 ) != ' ')
		 		return false;
		}
		return true;
	}

	public boolean isSingleTab()
	{
		return (counts ==  1)&&(segments[0].isTab);
	}


	public String toString()
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < items.size(); i++)
		{
			b.append(((TextGlyph)items.get(i)).text);
		}
		return b.toString();
	}


}
