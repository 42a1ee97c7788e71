/*
 * Draws one run of glyphs that share a single source glyph's font, color, baseline and selection
 * state, as built by GlyphRunLayout. One constructor makes a run with no text for a single glyph.
 * The other copies the first character of each glyph in an index range of the layout's items.
 * paint skips runs outside the clip, builds and caches a GlyphVector on first use, then draws the
 * text and an optional underline.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.GlyphVector;

public class GlyphRun
{
    private final GlyphRunLayout owner;
    private Rectangle bounds;
    private boolean underlined;
    private GlyphVector glyphs;
    private TextGlyph source;
    private int x, y;
    private int underlineX, underlineY;
    private int underlineEnd;
    /**
     * Holds one character per glyph. It stays empty for the single-glyph constructor, so such runs
     * draw only their underline, if any.
     */
    private char[] chars;

    public GlyphRun(GlyphRunLayout inRunLayout, TextGlyph start)
    {
        owner = inRunLayout;
        source = start;
        chars = new char[0];
        x = source.x;
        y = source.baseline;
        underlined = source.selected;
        if (underlined)
        {
            underlineX = source.x;
            // The underline is drawn one pixel below source.y + caretPosition and spans the whole
            // run.
            underlineY = source.y + source.caretPosition + 1;
            underlineEnd = source.x + source.width;
        }
        bounds = new Rectangle(source.x, source.y, source.width, source.height);
    }

    public GlyphRun(GlyphRunLayout inRunLayout, int start, int end, TextGlyph g0)
    {
        owner = inRunLayout;
        source = g0;
        // bounds starts as g0's bounds and is handed to unionBounds of every glyph in [start,
        // end); paint uses it for the clip test.
        bounds = g0.getBounds();
        int i = 0;
        chars = new char[end - start];

        for (int j = start; j < end; j++, i++)
        {
            chars[i] = owner.items.get(j).text.charAt(0);
            owner.items.get(j).unionBounds(bounds);
        }

        x = source.x;
        y = source.baseline;
        underlined = source.selected;

        if (underlined)
        {
            underlineX = source.x;
            underlineY = source.y + source.caretPosition + 1;
            // end must be greater than start, since the underline end is read from the glyph at
            // end - 1.
            TextGlyph g = owner.items.get(end - 1);
            underlineEnd = g.x + g.width;
        }
    }

    public void paint(Graphics2D g2d, Shape clip)
    {
        if ((clip == null) || (clip.intersects(bounds.x, bounds.y, bounds.width, bounds.height)))
        {
            // The vector is built once with the FontRenderContext of the first Graphics2D that
            // paints this run, and is reused after that.
            if ((glyphs == null) && (chars.length > 0))
            {
                glyphs = source.font.createGlyphVector(g2d.getFontRenderContext(), chars);
            }

            g2d.setColor(source.color);

            if (glyphs != null)
            {
                g2d.drawGlyphVector(glyphs, x, y);
            }

            if (underlined)
            {
                g2d.drawLine(underlineX, underlineY, underlineEnd, underlineY);
            }
        }
    }
}
