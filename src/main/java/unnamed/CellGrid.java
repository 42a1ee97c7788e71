/*
 * Holds a document section's text as an ordered list of glyph cells, grouped into runs that
 * newline glyphs split, plus the column rectangles that glyphs are placed in. Insertions and
 * removals keep three things in step: the flat cells list, each run's item list and each glyph's
 * owner link. Each edit then hands the affected run to the global key-bindings relayout. Selection
 * and caret are plain indices into cells, which the painting, repainting, attribute and deletion
 * methods all read. The grid can also be copied for another host, compared glyph by glyph, and
 * turned into text.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

import javax.swing.UIManager;

public class CellGrid implements IdConstants {
	/**
	 * Index range handed to repaintItems when applyChanges is asked to repaint rows.
	 */
	public int layoutStart = 0, layoutEnd = 0;
	/**
	 * Column rectangles are indexed by a glyph's column value in the bounds code below.
	 */
	public Rectangle[] columns, spans;
	/**
	 * Added to repaint bounds only when the end index passed to boundsOf is negative.
	 */
	public Rectangle trailingBounds = new Rectangle();
	/**
	 * Every glyph in document order; each glyph's owner is the run in sections whose items hold
	 * it.
	 */
	public SignList cells;
	public ArrayList sections;
	public boolean modified = false;
	
	public TextStylePanel callback;
	public PropertyBag host;
	public int currentIndex;
	/**
	 * The selection covers cells selStart up to but not including selEnd, so equal values mean
	 * nothing is selected.
	 */
	public int selStart, selEnd, anchor;
	
	/**
	 * With doInitialNewline, the grid starts with columns computed and a single newline glyph at
	 * the first column's origin, alone in one run. If building it throws, the stack trace is
	 * printed and the grid stays empty.
	 */
	public CellGrid(PropertyBag docSec, boolean doInitialNewline) {
		host = docSec;
		sections = new ArrayList(10);
		cells = new SignList(50);
		columns = new Rectangle[0];
		spans = new Rectangle[0];
		anchor = 0;
		selEnd = 0;
		selStart = 0;
		currentIndex = 0;
		if (doInitialNewline) {
			Globals.keyBindings.computeColumns(this);
			try {
				TextGlyph newline = new TextGlyph('\n',
						docSec.getColor(code36).getRGB(),
						docSec.getFont(),
						docSec.getBoolean(code35));
				
				newline.x = columns[0].x;
				newline.y = columns[0].y;
				Globals.keyBindings.refreshItem(newline);
				
				// The run's mode comes from the host's code37 byte; later runs inherit mode from a
				// neighbouring run.
				GlyphRunLayout run = new GlyphRunLayout(docSec.getByte(code37), this);
				run.items.add(newline);
				newline.owner = run;
				
				cells.add(newline);
				sections.add(run);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Leaves cells, sections and columns unset, so callers must fill them, as copyFor does.
	 */
	public CellGrid(PropertyBag doc) {
		host = doc;
		spans = new Rectangle[0];
		anchor = 0;
		selEnd = 0;
		selStart = 0;
		currentIndex = 0;
	}
	
	public int lastIndex() {
		return cells.size() - 1;
	}
	
	/**
	 * Returns the index just before the first cell, from index 1 on, that sits in column
	 * visualColumn + 1. For example, with visualColumn 0 and cell 5 the first in column 1, it
	 * returns 4. With exactly two columns, or when no match is found, it returns the last index.
	 */
	public int findItemIndex(int visualColumn) {
		if (columns.length == 2)
			return lastIndex();
		int targetColumn = visualColumn + 1;
		for (int i = 1; i < cells.size(); i++) {
			if (cells.get(i).column == targetColumn)
				return i - 1;
		}
		return lastIndex();
	}
	
	public void repaintItems(int index1, int index2, Component src) {
		if (index1 < 0 || host.view == null)
			return;

		Rectangle repaintArea = boundsOf(index1, index2);

		Globals.renderers.repaintRegion(host.view, repaintArea.x, repaintArea.y, repaintArea.width, repaintArea.height);
	}
	
	/**
	 * Unions column-wide strips at the rows of the first glyph and of the glyph before index2,
	 * adding every whole column in between when the range spans columns.
	 */
	private Rectangle boundsOf(int index1, int index2) {
		TextGlyph item = (TextGlyph) cells.get(index1);
		
		Rectangle result = new Rectangle(columns[item.column].x,
				  item.y,
				  columns[item.column].width,
				  item.height);
		
		// Clamped so an index2 of 0 or below reads cell 0 rather than failing.
		item = (TextGlyph) cells.get(Math.max(0, index2 - 1));
		result.add(new Rectangle(columns[item.column].x,
					item.y,
					columns[item.column].width,
					item.height));
		
		if (item.column > ((TextGlyph) cells.get(index1)).column) {
			// bounds must go past current column
			for (int i = ((TextGlyph) cells.get(index1)).column; i < item.column; i++)
				result.add(columns[i]);
		}
		
		// A negative index2 also takes in the area after the last glyph.
		if (index2 < 0)
			result.add(trailingBounds);
		
		return result;
	}
	
	/**
	 * Assumes the last cell carries the highest row number.
	 */
	public int rowCount() {
		TextGlyph lastItem = (TextGlyph) cells.get(cells.size() - 1);
		return lastItem.row;
	}
	
	public TextGlyph[] itemsInRow(int rowNum) {
		SignList items = new SignList(cells.size());
		
		for (int i = 0; i < cells.size(); i++) {
			TextGlyph item = (TextGlyph) cells.get(i);
			
			if (item.row == rowNum) items.add(item);
		}
		
		return (TextGlyph[]) items.toArray();
	}
	
	public GlyphRunLayout getSection(int index) {
		return (GlyphRunLayout) sections.get(index);
	}

	/* ====== insertion-related ====== */

	public void insertItems(TextGlyph[] items) {
		// Each glyph goes in at the advancing caret, so the array keeps its order. A single
		// relayout then starts from the run of the first insertion.
		GlyphRunLayout run = null;
		
		for (int i = 0; i < items.length; i++) {
			GlyphRunLayout inserted = insertItemAt(items[i], false, currentIndex);
			if (i == 0)
				run = inserted;
			currentIndex++;
		}
		Globals.keyBindings.relayout(this, run, true, false, false, false);
	}

	public GlyphRunLayout insertItem(TextGlyph item, boolean relayout) {
		return insertItemAt(item, relayout, currentIndex);
	}
	
	/**
	 * A newline either starts a new run or splits the current one. Any other glyph goes in just
	 * before the glyph at the given index, in both cells and that glyph's run.
	 */
	public GlyphRunLayout insertItemAt(TextGlyph item, boolean relayout, int currentIndex) {
		GlyphRunLayout run = null;
		boolean extraNewline = false;

		try {
			if (item.isNewline) {
				extraNewline = true;
				
				// At index 0 the new run borrows the mode of what was the first run.
				if (currentIndex == 0) {
					run = new GlyphRunLayout(((GlyphRunLayout) sections.get(0)).mode, this);
					run.items.add(item);
					item.owner = run;
					
					sections.add(0, run);
					cells.insert(0, item);
				} else if (currentIndex == lastIndex()) {
					// add to the end
					cells.add(item);
					
					GlyphRunLayout lastSection = getSection(sections.size() - 1);
					run = new GlyphRunLayout(lastSection.mode, this);
					run.items.add(item);
					item.owner = run;
					sections.add(run);
				} else if (currentIndex != lastIndex()) {
					// Splitting a run: if c is item 2 of a run of 5, items 2 to 4 move in order to
					// newRun, the newline becomes item 2 of the old run, and newRun is placed
					// right after it in sections.
					TextGlyph c = (TextGlyph) cells.get(currentIndex);
					GlyphRunLayout r = (GlyphRunLayout) c.owner;
					run = r;
					cells.insert(this.currentIndex, item);
					
					// split the run: everything from the insertion point moves to a new run
					int index = c.owner.items.indexOf(c);
					GlyphRunLayout newRun =
						new GlyphRunLayout(r.mode, this);
					// Always reads at the same position because each removal shifts the rest down.
					while (r.items.size() > index) {
						TextGlyph c2 = (TextGlyph) r.items.get(index);
						
						r.items.removeAt(index);
						c2.owner = newRun;
						newRun.items.add(c2);
					}
					r.items.add(item);
					item.owner = r;
					sections.add(sections.indexOf(r) + 1, newRun);
				}
			} else {
				// Needs a glyph at the index to take its run from, so inserting past the last cell
				// fails and only prints the trace.
				TextGlyph c = (TextGlyph) cells.get(currentIndex);
				
				cells.insert(this.currentIndex, item);
				int index = c.owner.items.indexOf(c);
				c.owner.items.insert(index, item);
				item.owner = c.owner;
				
				run = c.owner;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A null run is passed on if the insert threw before a run was chosen.
		if (relayout)
			Globals.keyBindings.relayout(this, run, extraNewline, false, false, false);

		return run;
	}

	/**
	 * Deletes the selected cells, not just repaints them. The bounds run from selStart to the end
	 * and are taken before removal, since later glyphs shift back into that area.
	 */
	public void repaintSelection() {
		GlyphRunLayout run = null;
		Rectangle b = boundsOf(selStart, lastIndex());
		for (int i = selStart; i < selEnd; i++) {
			// Always removes at selStart, because each removal moves the next selected cell into
			// that slot.
			GlyphRunLayout removed = removeItem(selStart, false);
			if (i == selStart)
				run = removed;
		}
		Globals.keyBindings.relayout(this, run, false, true, false, false);
		host.view.repaint(0, b.x, b.y, b.width, b.height);
	}
	
	/**
	 * Returns the run the relayout should start from, or null when the first run is emptied and
	 * removed.
	 */
	public GlyphRunLayout removeItem(int index, boolean doRelayout) {
		GlyphRunLayout run = null;
		boolean extraDeletion = false;
		try {
			TextGlyph item = (TextGlyph) cells.get(index);
			if (item.isNewline) {
				extraDeletion = true;
				// Deleting a newline joins the run that follows it onto the newline's own run and
				// drops the emptied run. This needs a cell after the newline.
				TextGlyph nextItem = (TextGlyph) cells.get(index + 1);
				GlyphRunLayout r = null;
				r = (GlyphRunLayout) nextItem.owner;

				cells.remove(item);
				item.owner.items.remove(item);
				for (int i = 0; i < r.items.size(); i++) {
					TextGlyph c = (TextGlyph) r.items.get(i);

					item.owner.items.add(c);
					c.owner = item.owner;
				}
				
				r.dispose();
				sections.remove(r);
				run = item.owner;
			} else {
				cells.remove(item);
				item.owner.items.remove(item);

				if (item.owner.items.size() == 0) {
					// run is empty, delete
					int index2 = sections.indexOf(item.owner);
					sections.remove(item.owner);
					if (index2 > 0)
						run = getSection(index2 - 1);
				} else
					run = item.owner;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (doRelayout)
			Globals.keyBindings.relayout(this, run, extraDeletion, true, false, false);
		
		return run;
	}
	
	public void updateAll() {
		for (int i = 0; i < sections.size(); i++) {
			GlyphRunLayout run = getSection(i);
			run.invalidateLayout();
		}
	}

	/**
	 * When the view caches an image, every glyph is drawn. Otherwise each run draws itself against
	 * the current clip.
	 */
	public void paint(Graphics2D g) {
		if (host.view.cacheImage) {
			for (int i = 0; i < cells.size(); i++) {
				TextGlyph item = (TextGlyph) cells.get(i);
				item.paintGlyph(g);
			}
		} else {
			Shape clip = g.getClip(); 
			for (int i = 0; i < sections.size(); i++)
				getSection(i).paint(g, clip);
		}
	}
	
	public void paintSelection(Graphics2D g) {
		if (selStart < selEnd) {
			GeneralPath region = new GeneralPath();
			Rectangle prevArea = null;
			// Adjacent glyphs on the same line merge into one rectangle. For a glyph at x=10,
			// width 5, followed by one at x=15 with advance 5, the result is one rectangle 10
			// wide. A change of line starts a new rectangle.
			for (int i = selStart; i < selEnd; i++) {
				TextGlyph c = (TextGlyph) cells.get(i);
				if (prevArea != null) {
					if (prevArea.y == c.y && prevArea.height == c.height
							&& prevArea.x + prevArea.width == c.x) {
						prevArea.width += c.advance;
					} else {
						region.append(prevArea, false);
						prevArea.setBounds(c.x, c.y, c.width, c.height);
					}
				} else
					prevArea = new Rectangle(c.x, c.y,
							 					c.width, c.height);
			}
			
			if (prevArea != null)
				region.append(prevArea, false);
			
			Shape clip = g.getClip();
			
			// Filling the old clip while clipped to the region paints only the selection, and the
			// old clip is restored afterwards.
			g.setClip(region);
			g.setPaint(UIManager.getColor("_highlight"));
			g.fill(clip != null ? clip : region.getBounds());
			g.setClip(clip);
		}
	}

	/**
	 * Places the component at the caret glyph relative to the glyph before it. It can also copy
	 * that glyph's style to the host, collapse the selection to the caret, and repaint the
	 * laid-out range.
	 */
	public void applyChanges(Component container, boolean doUpdate, boolean doCaretMove,
			boolean repaintRows, Component k) {
		TextGlyph cur = (TextGlyph) cells.get(currentIndex);
		// At caret 0 this is the caret glyph itself.
		TextGlyph compareChar = (TextGlyph) cells.get(Math.max(0, currentIndex - 1));
		
		if (cur != null) {
			cur.positionComponent(container, compareChar);
			if (doCaretMove && cells.size() > 1) {
				host.setFont(compareChar.font,
						compareChar.selected, compareChar.color,
						compareChar.owner.mode, compareChar.action);

				// A set callback panel takes the refresh; otherwise the global icons do.
				if (callback != null)
					callback.refresh();
				else
					AppSettings2.icons.refresh();
			}
			if (doUpdate) {
				anchor = currentIndex;
				selStart = currentIndex;
				selEnd = currentIndex;
			}
		}

		if (repaintRows) {
			// Passes the laid-out index range to repaintItems.
			repaintItems(layoutStart, layoutEnd, k);
		}
	}
	
	/**
	 * Attributes are taken from the glyph before the caret, or from the first glyph when the caret
	 * is at 0.
	 */
	public Action currentAttributes() {
		TextGlyph glyph = (TextGlyph) cells.get(Math.max(0, currentIndex - 1));
		return glyph.action;
	}
	
	public void applyAttribute(Action attrib) {
		for (int i = selStart; i < selEnd; i++) {
			TextGlyph c = (TextGlyph) cells.get(i);
			c.setAction(attrib);
		}
		
		host.refresh();
	}
	
	/**
	 * Copies each glyph, then rebuilds runs by giving each new run the same number of consecutive
	 * copied cells as its template. This relies on runs holding cells in document order. Columns
	 * are copied into new rectangles; spans and trailingBounds are not copied.
	 */
	public CellGrid copyFor(PropertyBag docSec) {
		CellGrid result = new CellGrid(docSec);
		int numSections = sections.size();
		int numRows = cells.size();
		int numColumns = columns.length;
		
		result.sections = new ArrayList(numSections);
		result.cells = new SignList(numRows);
		result.columns = new Rectangle[numColumns];
		
		// copy char entities to target grid
		for (int i = 0; i < numRows; i++) {
			TextGlyph glyph = (TextGlyph) cells.get(i);
			result.cells.add(glyph.copy());
		}
		
		// create lines
		int nextRowIndex = 0;
		
		for (int i = 0; i < numSections; i++) {
			GlyphRunLayout lineTemplate = getSection(i);
			GlyphRunLayout line = new GlyphRunLayout(lineTemplate.mode, this);
			
			// adding rows to line
			int numRowsInLine = lineTemplate.items.size();
			
			for (int j = nextRowIndex; j < nextRowIndex + numRowsInLine; j++) {
				TextGlyph glyph = (TextGlyph) result.cells.get(j);
				line.items.add(glyph);
				// the copied glyph now belongs to the new line
				glyph.owner = line;
			}
			nextRowIndex += numRowsInLine;
			
			// adding line to line list
			result.sections.add(line);
		}

		// copying columns
		result.columns = new Rectangle[numColumns];
		for (int i = 0; i < numColumns; i++) {
			result.columns[i] = new Rectangle(columns[i]);
		}
		return result;
	}

	/**
	 * Drops references and empties both lists, so the grid is unusable afterwards.
	 */
	public void finalize() {
		columns = null;
		spans = null;
		host = null;
		sections.clear();
		cells.clear();
	}
	
	public Action[] getAttributes() {
		Object[] attributeArray = collectAttributes().toArray();
		Action[] result = new Action[attributeArray.length];
		for (int i = 0; i < attributeArray.length; i++) {
			result[i] = (Action) attributeArray[i];
		}
		return result;
	}
	
	/**
	 * Collects distinct non-null actions whose type is not 0, in order of first appearance, using
	 * equals to skip duplicates.
	 */
	public ArrayList collectAttributes() {
		ArrayList attributes = new ArrayList();
		
		for (int i = 0; i < cells.size(); i++) {
			Action a = ((TextGlyph) cells.get(i)).action;
			
			if (a != null && a.type != 0 && !attributes.contains(a))
				attributes.add(a);
		}
		return attributes;
	}
	
	/**
	 * Equal when both grids have the same number of cells and each pair of glyphs is equal; runs
	 * and columns are not compared.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof CellGrid) {
			CellGrid grid = (CellGrid) obj;
			
			if (grid.cells.size() == cells.size()) {
				for (int i = 0; i < cells.size(); i++) {
					if (!((TextGlyph) grid.cells.get(i)).equals(cells.get(i))) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Leaves out the last cell.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < cells.size() - 1; i++) {
			TextGlyph c = (TextGlyph) cells.get(i);
			result.append(c.toString());
		}
		return result.toString();
	}
}
