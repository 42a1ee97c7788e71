/*
 * Holds one line of text and either places its cells by alignment or finds the glyph nearest an x
 * position, depending on which constructor built it. In the first use, addCell collects WordGroup
 * cells and the largest descent and leading seen. layout then positions each cell through
 * WordGroup.place, and visitItems feeds every glyph to a SignList. In the second use, addItem
 * grows itemBounds and findNearestItem answers once, after which the line is emptied. A first-pass
 * layout likewise empties the cell list and drops bounds.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;

public class TextLineBox {
  public Rectangle bounds;
  
  private ArrayList cells;
  /**
   * maxWidth and maxHeight hold the largest descent and leading of the added cells; every place
   * call receives them as they stand.
   */
  private int maxWidth = 0;
  private int maxHeight = 0;
  private int cellCount = 0;
  
  public TextLineBox(Rectangle bounds) {
    cells = new ArrayList();
    
    this.bounds = bounds;
  }
  
  public void addCell(WordGroup cell) {
    cells.add(cell);
    
    maxWidth = Math.max(maxWidth, cell.descent);
    maxHeight = Math.max(maxHeight, cell.leading);
    cellCount++;
  }
  
  /**
   * Overwrites bounds.height before placing. In mode 3 the last cell is read, so the line then
   * needs at least one cell.
   */
  public void layout(GlyphRunLayout layout, int height, int offsetX, int offsetY, boolean firstPass) {
    bounds.height = height;

    int mode = layout.mode;
    /* override layout mode if last cell contains a newline segment */
    if(mode == 3) {
      WordGroup lastCell = (WordGroup)cells.get(cells.size()-1);
      if(lastCell.segments[lastCell.segments.length-1].isNewline)
        mode = 0;
    }
    switch(mode) {
      case 0: // left aligned
        int x = bounds.x;
        for(int i=0; i<cellCount; i++) {
          WordGroup cell = (WordGroup)cells.get(i);
          
          cell.place(offsetX, offsetY, layout, x, bounds, maxWidth, maxHeight, 0, firstPass);
          x += cell.width;
        }
        
        break;
      case 1: // right aligned
        // Starts at the last pixel column inside the box and walks the cells right to left, so the
        // last cell ends at bounds.x+bounds.width-1.
        x = bounds.x+bounds.width-1;
        for(int i=cellCount-1; i>=0; i--) {
          WordGroup cell = (WordGroup)cells.get(i);
          
          x -= cell.width;
          cell.place(offsetX, offsetY, layout, x, bounds, maxWidth, maxHeight,0, firstPass);
        }
        
        break;
      case 2: // centered
        int constantWidth = 0;
        for(int i=0; i<cellCount; i++)
          constantWidth += ((WordGroup)cells.get(i)).width;
        // Integer centring: box width 100 and cells of 20 and 30 start the first cell at bounds.x
        // + 25.
        x = bounds.x + (bounds.width-constantWidth)/2;
        
        for(int i=0; i<cellCount; i++) {
          WordGroup cell = (WordGroup)cells.get(i);
          
          cell.place(offsetX, offsetY, layout, x, bounds, maxWidth,maxHeight, 0, firstPass);
          x += cell.width;
        }
        
        break;
      case 3: // justified
        int visibleCount = 0;
        constantWidth = 0;
        boolean foundNonSpaceCell = false;
        
        // Scanning from the end skips trailing blank cells. Every cell from the last non-blank one
        // back to the first, leading blanks included, is counted in visibleCount.
        for(int i=cellCount-1; i>=0; i--) {
          WordGroup cell = (WordGroup)cells.get(i);
          
          if(!foundNonSpaceCell && cell.isBlank())
            continue;
          foundNonSpaceCell = true;
          
          visibleCount++;
          constantWidth += cell.width;
        }
        // Leading blank cells are then taken back out of constantWidth, so their widths do not
        // shrink the gaps.
        for(int i=0; i<cellCount; i++) {
          WordGroup cell = (WordGroup)cells.get(i);
          if(!cell.isBlank())
             break;
          constantWidth -= cell.width;
        }
        
        // The free width is shared among visibleCount-1 gaps. Box width 100 and non-blank cells
        // 20, 30 and 10 give constantWidth 60 and a gap of 20, so the cells go to x+0 and x+40,
        // and the last is pinned at x+90.
        float spaceWidth = (bounds.width - constantWidth) / (visibleCount - 1.0f);
        float d = bounds.x;
        foundNonSpaceCell = false;
        boolean lastVisible = false;

        for(int i=0; i<visibleCount; i++) {
          WordGroup cell = (WordGroup)cells.get(i);
          
          if(!foundNonSpaceCell && cell.isBlank()) {
            /* leading blank cells do not advance the position */
            cell.place(offsetX, offsetY, layout, Math.round(d), bounds, maxWidth, maxHeight, 0, firstPass);
          } else {
            // The last counted cell is pinned flush to the right edge instead of following the
            // accumulated float position, and is given 0 as its gap.
            if(i==visibleCount-1 && foundNonSpaceCell) {
              lastVisible = true;
              d = bounds.x + bounds.width - cell.width;
            }
            foundNonSpaceCell = true;
            
            // Every other non-blank cell is passed the gap truncated to an int plus one.
            cell.place(offsetX, offsetY, layout, Math.round(d), bounds, maxWidth, maxHeight, lastVisible ? 0 : ((int)spaceWidth + 1), firstPass);
            d += cell.width + spaceWidth;
          }
        }
        
        /* position any subsequent invisible cells */
        x = Math.round(d);
        // All trailing blank cells get the same x, the point where d stopped after the last
        // counted cell.
        for(int i=visibleCount; i<cellCount; i++) {
          WordGroup cell = (WordGroup)cells.get(i);
          
          cell.place(offsetX, offsetY, layout, x, bounds, maxWidth, maxHeight, 0, firstPass);
        }
        
        break;
    }
    
    // After a first pass the cell list is emptied and bounds becomes null, so visitItems must run
    // before it. Laying the line out again needs a new bounds first.
    if(firstPass) {
      cells.clear();
      bounds = null;
    }
  }
  
  /**
   * Adds every glyph to the list in cell order, then item order within each cell.
   */
  public void visitItems(SignList signList) {
    for(int i=0; i<cells.size(); i++) {
      WordGroup cell = (WordGroup)cells.get(i);
      
      for(int j=0; j<cell.items.size(); j++) {
        TextGlyph item = (TextGlyph)cell.items.get(j);
        signList.add(item);
      }
    }
  }
  
  
  
  /**
   * A second set of state used by the TextGlyph constructor. Lines built this way use only addItem
   * and findNearestItem.
   */
  public Rectangle itemBounds;
  private ArrayList items;
  private int mode;
  
  /**
   * itemBounds spans the given bounds horizontally and the first glyph vertically. A mode of 0
   * turns on the left-edge check in findNearestItem.
   */
  public TextLineBox(TextGlyph item, Rectangle bounds, int mode) {
    this.mode = mode;
    itemBounds = new Rectangle(bounds.x, item.y, bounds.width, item.height);
    items = new ArrayList();
    items.add(item);
  }
  
  public void addItem(TextGlyph item) {
    items.add(item);
    // The box grows to the union of itself and each added glyph's rectangle.
    itemBounds.add(new Rectangle(item.x, item.y, item.width, item.height));
  }
  
  /**
   * Scans adjacent glyph pairs, taking them as added in increasing x, for the pair whose x values
   * bracket the point. A point beyond every pair falls to the last glyph.
   */
  public TextGlyph findNearestItem(int x) {
    TextGlyph nextItem;
    TextGlyph foundItem = null;
    int lastItemBound = items.size()-1;
    TextGlyph item = (TextGlyph)items.get(0);
    // With mode 0, a point nearer the first glyph's left edge than its right edge gives null. For
    // a glyph at x 10 of width 8 and a point at 12, 2 is less than 6, so the result is null;
    // points left of the glyph give null too.
    if(mode == 0 && x - item.x < item.x + item.width - x)
      return null;
    
    for(int j=0; j<lastItemBound; j++) {
      item = (TextGlyph)items.get(j);
      nextItem = (TextGlyph)items.get(j+1);
      if(item.x <= x && nextItem.x >= x) {
        // Compares the distance to this item's right edge with the distance to its left edge, so a
        // point past the item's middle goes to the next item.
        if(item.x + item.width - x < x-item.x)
          foundItem = nextItem;
        else
          foundItem = item;
        break;
      }
    }
    
    if(foundItem == null)
      foundItem = (TextGlyph)items.get(lastItemBound);
    
    // The line is emptied after each answer, so it answers once; another query needs glyphs added
    // again, as get(0) needs one.
    clear();
    
    return foundItem;
  }
  
  private void clear() {    
    items.clear();
    itemBounds = null;
  }
}
