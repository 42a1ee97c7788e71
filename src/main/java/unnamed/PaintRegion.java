package unnamed;

import java.awt.Rectangle;

/**
 * Zeichnungsbereich
 */
public class PaintRegion
{
    public ObjectList pendingItems;
    public Rectangle bounds;

    public PaintRegion(Rectangle b)
    {
        // Copies the rectangle, so later changes to the argument do not move this region.
        bounds = new Rectangle(b);
        pendingItems = new ObjectList(50);
    }

    public boolean isUnobstructed(Layout layout)
    {
        // fixierte Items am Ende der Liste entfernen
        while (pendingItems.size() > 0 && pendingItems.get(pendingItems.size() - 1).isFixed())
            pendingItems.removeAt(pendingItems.size() - 1);

        if (pendingItems.size() == 0)
            return true;

        // liegt der Bereich in einer Spalte des Layouts?
        boolean contained = false;

        for (int i = 0; i < layout.columns.length; i++) {
            if (layout.columns[i].contains(bounds)) {
                contained = true;
                break;
            }
        }

        // If the region lies in no column, it counts as free even when unfixed items remain.
        if (contained) {
            // nur frei, wenn alle Items fixiert sind
            for (int i = 0; i < pendingItems.size(); i++) {
                if (!pendingItems.get(i).isFixed()) return false;
            }
        }
        return true;
    }
}
