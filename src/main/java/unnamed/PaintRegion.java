package unnamed;

import java.awt.Rectangle;

/**
 * Zeichnungsbereich
 */
public class PaintRegion
{
    public SignList pendingItems;
    public Rectangle bounds;

    public PaintRegion(Rectangle b)
    {
        // Copies the rectangle, so later changes to the argument do not move this region.
        bounds = new Rectangle(b);
        pendingItems = new SignList(50);
    }

    public boolean isUnobstructed(CellGrid layout)
    {
        // leere Items am Ende der Liste entfernen
        while (pendingItems.size() > 0 && pendingItems.get(pendingItems.size() - 1).isBlank())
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

        // If the region lies in no column, it counts as free even when non-blank items remain.
        if (contained) {
            // nur frei, wenn alle Items leer sind
            for (int i = 0; i < pendingItems.size(); i++) {
                if (!pendingItems.get(i).isBlank()) return false;
            }
        }
        return true;
    }
}
