/*
 * Holds a line's TextGlyph items and paints them as GlyphRun objects, grouping consecutive glyphs
 * into runs. paint builds the run array on first use. invalidateLayout and clearRuns drop the
 * array so the next paint rebuilds it from items, and dispose also empties items and drops
 * context. Runs break at every style change and around whitespace, and each whitespace glyph gets
 * a run of its own.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Vector;

public class GlyphRunLayout
{
    public SignList items;
    public byte mode;
    public CellGrid context;
    public WordGroup[] decorations;
    /**
     * Cached result of buildRuns; null means it must be rebuilt before painting.
     */
    private GlyphRun[] runs;

    public GlyphRunLayout(byte inMode, CellGrid inContext)
    {
        mode = inMode;
        items = new SignList(10);
        context = inContext;
        runs = null;
    }

    public void invalidateLayout()
    {
        runs = null;
    }

    public void dispose()
    {
        items.clear();
        context = null;
        clearRuns();
    }

    private void buildRuns()
    {
        // A lone item becomes one character run even when it is whitespace.
        if (items.size() == 1)
        {
            runs = new GlyphRun[1];
            runs[0] = new GlyphRun(this, 0, 1, items.get(0));
        }
        else
        {
            Vector list = new Vector();
            int startIndex = 0;
            TextGlyph g, prevG = items.get(0);

            // Every glyph is examined, and the trailing run ends at the last item.
            for (int i = 0; i < items.size(); i++)
            {
                // Example: for glyphs a, b, space, c, d of one style, the space at i = 2 closes
                // run [0, 2) and adds a whitespace run for itself. That sets startIndex and i to 3
                // with prevG = c. After the loop the tail run [3, 5) is added, giving three runs.
                if (items.get(i).isTab || items.get(i).isSpace)
                {
                    if (startIndex < i)
                    {
                        list.add(new GlyphRun(this, startIndex, i, prevG));
                    }

                    // Each whitespace glyph gets a run of its own.
                    startIndex = i;
                    while ((startIndex < items.size()) && (items.get(startIndex).isTab || items.get(startIndex).isSpace))
                    {
                        list.add(new GlyphRun(this, items.get(startIndex)));
                        startIndex++;
                    }
                    i = startIndex;

                    if (i < items.size())
                    {
                        prevG = items.get(i);
                    }
                }
                else
                {
                    g = items.get(i);

                    // A style change closes [startIndex, i) with prevG's style and starts a new
                    // run at i, whose glyph becomes the reference for later comparisons.
                    if (!g.sameStyle(prevG))
                    {
                        list.add(new GlyphRun(this, startIndex, i, prevG));
                        startIndex = i;
                        prevG = items.get(startIndex);
                    }
                }
            }

            // Adds the trailing run. When the items end in whitespace, startIndex has already
            // reached the end, so nothing more is added.
            if (startIndex < items.size())
            {
                list.add(new GlyphRun(this, startIndex, items.size(), prevG));
            }

            // The Vector is copied into a typed array so that paint can loop over it directly.
            runs = new GlyphRun[list.size()];
            for (int i = 0; i < list.size(); i++)
            {
                runs[i] = (GlyphRun) list.get(i);
            }
            list.clear();
        }
    }

    public void clearRuns()
    {
        if (runs != null)
        {
            for (int i = 0; i < runs.length; i++)
            {
                runs[i] = null;
            }
            runs = null;
        }
    }

    /**
     * Runs are built lazily on first paint and kept until invalidateLayout or clearRuns, so changes to
     * items need one of those calls to show.
     */
    public void paint(Graphics2D g2d, Shape clip)
    {
        if (runs == null)
        {
            buildRuns();
        }

        for (int i = 0; i < runs.length; i++)
        {
            runs[i].paint(g2d, clip);
        }
    }
}
