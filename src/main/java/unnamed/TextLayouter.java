package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lays out text runs into columns around obstacles, measures runs, and maps mouse positions back
 * to run indexes.
 */
public class TextLayouter implements IdConstants
{
	private Component component;
	private FontRenderContext	fontRenderContext;


	public TextLayouter( Component component )
	{
		this.component = component;

		// The component must already be displayable, because getGraphics returns null before that
		// and the cast would then fail.
		this.fontRenderContext = ((Graphics2D)this.component.getGraphics()).getFontRenderContext();
	}


	public void refreshItem( TextGlyph run )
	{
		// Line metrics come from the text and font, so tab and newline runs still get a real
		// height and ascent even though their width is overridden.
		LineMetrics metrics = run.font.getLineMetrics( run.text, fontRenderContext );
		// A tab gets zero width here because relayout sets its real width from its x position; a
		// newline gets a fixed 2 pixels so it stays visible and hittable.
		run.width = run.isTab ? 0 : run.isNewline ? 2 : component.getFontMetrics( run.font ).stringWidth( run.text );
		run.advance = run.width;
		run.height = Math.round(metrics.getHeight());
		run.caretPosition = Math.round(metrics.getAscent());
		run.spanId = Math.round(metrics.getDescent());
		run.leading = Math.round(metrics.getLeading());
		run.offset = Math.round(metrics.getUnderlineOffset());
		run.indent = Math.round(metrics.getUnderlineThickness());
		run.slant = run.font.getItalicAngle();
	}


	public void update( CellGrid layout )
	{
		// Columns must exist before obstacles, since obstacles are clipped against every column
		// but the trailing one.
		computeColumns( layout );
		computeObstacles( layout );
		relayout( layout, null, true, false, false, false );
	}


	/**
	 * Lays out lines from startParagraph (or the first paragraph when it is null) and returns
	 * paint regions, which are filled only when updateCache is true; on any failure it returns an
	 * empty or partial list.
	 */
	public ArrayList relayout( CellGrid layout, GlyphRunLayout startParagraph, boolean wholeDocument, boolean finalize, boolean preserveWords, boolean updateCache )
	{
		ArrayList regions = new ArrayList();

		try {
			int parasep = (layout.host.containsKey(IdConstants.code94) ? layout.host.getInt(IdConstants.code94) : 0);

			if (finalize)
			{
				// Assumes cells is not empty; an empty layout throws here and only an empty region
				// list is returned.
				TextGlyph last = layout.cells.get(layout.cells.size()-1);
				layout.trailingBounds.setBounds( last.bounds );
			}

			int fromIndex = 0;
			int col = 0;	// current column
			int rowCount = 0;
			// Example: a column at y 40 with a previous line top 100, height 18 and paragraph
			// spacing 6 makes the next line start at 124.
			int insertOffsetY = layout.columns[0].y;

			if (startParagraph != null)
			{
				fromIndex = layout.sections.indexOf(startParagraph);
				if (fromIndex < 0)
				{
					throw new Exception( "paragraph nicht mehr in gebrauch" );
				}
			}
			if (fromIndex > 0)
			{
				// continue after last item in the previous paragraph
				GlyphRunLayout previous = layout.getSection(fromIndex-1);
				TextGlyph last = previous.items.get(previous.items.size()-1);
				col = last.column;
				rowCount = last.row + 1;
				insertOffsetY = last.y + last.height + parasep;
			}
			// A single paragraph may still extend toIndex further down when the following
			// paragraph no longer lines up.
			int toIndex = (wholeDocument) ? layout.sections.size() : fromIndex + 1;

			layout.layoutStart = layout.cells.indexOf(layout.getSection(fromIndex).items.get(0));

			boolean success = true;
			int ix;
			for (ix = fromIndex; (ix < toIndex) && success; ix++)
			{
				GlyphRunLayout paragraph = layout.getSection(ix);
				WordGroup[] words = splitWords(paragraph.items);
				int i = 0;
				while ((i < words.length) && success)
				{
					int fillWidth = 0;
					int height = 0;
					// measure the words that still fit the line under construction
					for (int j = i; (j < words.length) && ((fillWidth + words[j].width <= layout.columns[col].width) || words[j].isBlank()); j++)
					{
						fillWidth += words[j].width;
						height = Math.max(height, words[j].height);
					}

					// layout the line
					Rectangle lineBounds = new Rectangle( layout.columns[col].x, insertOffsetY, layout.columns[col].width, height );
					Rectangle[] freeSpaces = freeSpans( layout, layout.columns[col], lineBounds );

					// extract words into text line boxes, one per free space
					ArrayList lineBoxes = new ArrayList(freeSpaces.length);
					int lineHeight = 0;
					for (int j2 = 0; j2 < freeSpaces.length; j2++)
					{
						int usedWidth = 0;
						TextLineBox current = null;
						boolean fits = true;
						while (fits && (i < words.length))
						{
							int wordWidth = words[i].width;
							if (words[i].isSingleTab())
							{
								// a tab advances to the next multiple of 30 pixels
								wordWidth = 30 - ((freeSpaces[j2].x + usedWidth) % 30);
								words[i].segments[0].width = wordWidth;
								words[i].width = wordWidth;
							}
							// does current word fit into free space in current slot?
							if ((usedWidth + wordWidth >= freeSpaces[j2].width) && !words[i].isBlank())
							{
								fits = false;
								continue;
							}
							// append current word
							usedWidth += wordWidth;
							lineHeight = Math.max(lineHeight, words[i].height);
							if (current == null)
							{
								current = new TextLineBox(freeSpaces[j2]);
							}
							current.addCell(words[i]);
							i++;
						}
						if (current != null)
						{
							lineBoxes.add(current);
						}
					}

					// A nonzero height with at least one box means words were placed; otherwise
					// the line either could not fit a word or hit an obstacle.
					if ((lineHeight > 0) && (lineBoxes.size() > 0))
					{
						lineBounds.height = lineHeight;
						for (int j = 0; j < lineBoxes.size(); j++)
						{
							TextLineBox currentBox = (TextLineBox)lineBoxes.get(j);

							currentBox.layout( paragraph, lineHeight, rowCount, col, (!updateCache) );

							if (updateCache)
							{
								// calculate paint areas from consecutive text line boxes
								boolean merged = false;
								for (int a = 0; a < regions.size(); a++)
								{
									PaintRegion region = (PaintRegion)regions.get( a );
									// Boxes merge only when they share x and width and follow
									// directly below, with paragraph spacing as the gap.
									if ((region.bounds.x == currentBox.bounds.x) && (region.bounds.width == currentBox.bounds.width) && (region.bounds.y + region.bounds.height + parasep == currentBox.bounds.y))
									{
										region.bounds.add( currentBox.bounds );
										currentBox.visitItems(region.pendingItems);
										merged = true;
										break;
									}
								}
								if (!merged)
								{
									PaintRegion region = new PaintRegion( currentBox.bounds );
									currentBox.visitItems(region.pendingItems);
									regions.add(region);
								}
							}
						}
						lineBoxes.clear();
						rowCount++;

						// advance in column
						insertOffsetY += (lineHeight + parasep);
					}
					else if ((freeSpaces.length == 1) && (words[i].width >= freeSpaces[0].width) && (words[i].segments[0].width < freeSpaces[0].width))
					{
						// the only word does not fit the rectangle:
						// shrink it by transferring trailing runs to a new word
						int reserveWidth = words[i].width;

						WordGroup tail = new WordGroup();
						while ((words[i].items.size() > 0) && (reserveWidth >= freeSpaces[0].width))
						{
							TextGlyph last = (TextGlyph)words[i].items.get(words[i].items.size()-1);
							words[i].items.remove(last);
							tail.items.add(0,last);
							reserveWidth -= last.width;
						}
						// recalculate metrics
						words[i].computeMetrics();
						tail.computeMetrics();

						// insert the new word behind the shrunk one
						int counts = words.length;
						WordGroup[] oldWords = words;
						words = new WordGroup[counts+1];
						System.arraycopy( oldWords, 0, words, 0, i+1);
						System.arraycopy( oldWords, i+1, words, i+2, counts - i - 1);
						words[i+1] = tail;
					}
					else
					{
						// move down one pixel and retry
						insertOffsetY++;
					}

					// line reached the end of the column
					if (insertOffsetY >= layout.columns[col].y + layout.columns[col].height)
					{
						// inc column, fail if the last column was passed
						if (++col < layout.columns.length)
						{
							insertOffsetY = layout.columns[col].y;
						}
						else
						{
							success = false;
						}
					}
				}

				if (preserveWords)
				{
					paragraph.decorations = words;
				}
				// finalize paragraph
				paragraph.invalidateLayout();

				if (!success)
				{
					System.out.println( "kein Platz mehr" );
					return new ArrayList();
				}

				// if next paragraph does not start where this one ended, lay it out as well
				if ((!wholeDocument) && (toIndex < layout.sections.size()) && (layout.getSection(ix+1).items.get(0).y != insertOffsetY))
				{
					toIndex++;
				}
			}

			TextGlyph last = layout.cells.get(layout.cells.size()-1);
			if (finalize)
			{
				layout.layoutEnd = -1;
			}
			else
			{
				layout.layoutEnd = layout.cells.indexOf( layout.getSection(ix-1).items.getLast() );
			}

			// resize host to the laid out content
			if (layout.modified)
			{
				// The host height becomes the padding plus the bottom of the last cell.
				layout.host.putInt(IdConstants.code8, layout.host.getInt(IdConstants.code39) + last.wrapIndex + last.runIndex + layout.host.getInt(IdConstants.code41));
				layout.host.updateSize();
				layout.host.refresh();
			}
		}	// try

		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return regions;
	}

	// all items in range belong to the same paragraph
	private WordGroup[] splitWords( SignList s )
	{
		ObjectList w = new ObjectList(s.size()/10);
		try {
			TextGlyph r;
			char c;

			WordGroup g = new WordGroup();
			boolean valid = false;
			for (int i = 0; i < s.size(); i++)
			{
				r = s.get(i);
				// Each run must hold at least one character, otherwise charAt throws and the
				// groups built so far are returned.
				c = r.text.charAt(0);
				if ((c == '-') || r.isTab || Character.isWhitespace(c))
				{
					// append text run collected so far, is not followed by current run
					if (g.items.size() > 0)
					{
						w.add(g);
					}
					// create new word group containing current run
					g = new WordGroup();
					g.items.add(r);
					w.add(g);

					g = new WordGroup();
					valid = false;
				}
				else
				{
					// is part of an expanded chain of non whitespace chars
					// add current run to already collected chars
					g.items.add(r);
					valid = true;
				}
			}
			if (valid)
			{
				// add non whitespace word group to result
				w.add(g);
			}
		}	// try

		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		w.disposeAll();

		return w.toArray();
	}


	public void computeColumns( CellGrid layout )
	{
		int columnCount, moveWidth, top, bottom, left;
		Rectangle usedSpace, bounds;
		ArrayList v;

		try
		{
			// root area with padding applied, origin at 0/0
			bounds = layout.host.getBounds();
			usedSpace = new Rectangle( bounds.getSize() );

			top		= layout.host.getInt(IdConstants.code39);
			left	= layout.host.getInt(IdConstants.code40);
			bottom	= layout.host.getInt(IdConstants.code41);
			moveWidth		= layout.host.getInt(IdConstants.code42);
			usedSpace.x += left;
			usedSpace.y += top;
			usedSpace.width -= moveWidth + left;

			// A modified host gets one column of unlimited height, so text never overflows and the
			// host is then resized to fit it.
			if (layout.modified)
			{
				// full height
				usedSpace.height = Integer.MAX_VALUE - Math.max(usedSpace.y, 0);

				layout.columns = new Rectangle[1];
				layout.columns[0] = usedSpace;
			}
			else
			{
				usedSpace.height -= top + bottom;

				columnCount = layout.host.getInt(IdConstants.code29);
				moveWidth = layout.host.getInt(IdConstants.code30);


				if (columnCount == 1)
				{
					if ((usedSpace.width <= 0) || (usedSpace.height <= 0))
					{
						layout.columns = new Rectangle[1];
						layout.columns[0] = new Rectangle( 0, bounds.y + bounds.height + 1, 10000, 10000 );
					}
					else
					{
						layout.columns = new Rectangle[2];
						layout.columns[0] = usedSpace;
						layout.columns[1] = new Rectangle( 0, bounds.y + bounds.height + 1, 10000, 10000 );
					}
				}
				else
				{
					// subtract space inbetween
					double d =  (usedSpace.getWidth() - ((columnCount - 1) * moveWidth));

					if (d <= 0)
					{
						layout.columns = new Rectangle[1];
						layout.columns[0] = new Rectangle( 0, 0, 0, 0 );
					}
					else
					{
						// Example: a width of 500 with 3 columns and a gap of 10 gives (500 - 20)
						// / 3 = 160 pixels per column.
						int counts = (int)Math.round( d / (double)columnCount );
						top = usedSpace.y;
						left = usedSpace.x;

						v = new ArrayList( columnCount + 1);
						for (int i = 0; i < columnCount; i++)
						{
							Rectangle r = new Rectangle( left, top, counts, usedSpace.height );
							if (r.width > 0)
							{
								if (r.height > 0)
								{
									v.add(r);
								}
							}
							left += (counts + moveWidth);
						}
						// add trailing region for calculating autosize
						v.add(new Rectangle( 0, bounds.y + bounds.height + 1, 10000, 10000 ));

						columnCount = v.size();
						layout.columns = new Rectangle[columnCount];
						for (int i = 0; i < columnCount; i++)
						{
							layout.columns[i] = (Rectangle)v.get(i);
						}
					}
				}
			}
		}

		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	private void computeObstacles( CellGrid layout )
	{
		try {
			Rectangle intersecting;
	
			// get all other elements in this container
			int j, counts, columnCount;
			ArrayList spans = new ArrayList();
			Rectangle temp;
			PropertyBag parent = layout.host.getParent();
			if (parent == null)
				return;

			ElementList3 it = parent.getRoot();
			// all columns except the trailing one
			Point p;
			// The trailing overflow column is skipped; with no columns the count stays at zero.
			columnCount = Math.max(0, layout.columns.length -1);
			p = layout.host.getBounds().getLocation();

			for (int i = 0; i < columnCount; i++)
			{
				for (j = 0; j < it.size(); j++)
				{
					if (!it.get(j).equals(layout.host))
					{
						// intersect column with obstacle ( bounds have to be relative to panel top, crc !)

						if (it.get(j).containsKey(IdConstants.code23))
						{
							if (it.get(j).getBoolean(IdConstants.code23))
							{
								// obstacles are only applied to items having a lower zpos
								if (it.get(j).getInt(IdConstants.code6)  < layout.host.getInt(IdConstants.code6) )
								{
									temp = new Rectangle( layout.columns[i] );
									// Columns are relative to the host, so they are moved to
									// parent coordinates for the intersection and moved back
									// afterwards.
									temp.x += p.x;
									temp.y += p.y;
									intersecting = temp.intersection( it.get(j).getBounds() );
									if (!intersecting.isEmpty())
									{
										intersecting.x -= p.x;
										intersecting.y -= p.y;

										// grow
										counts = it.get(j).getInt(IdConstants.code24);
										if (counts > 0)
										{
											intersecting.y -= counts;
											intersecting.height += counts;
										}

										counts = it.get(j).getInt(IdConstants.code25);
										if (counts > 0)
										{
											intersecting.x -= counts;
											intersecting.width += counts;
										}

										counts = it.get(j).getInt(IdConstants.code26);
										if (counts > 0)
										{
											intersecting.height += counts;
										}

										counts = it.get(j).getInt(IdConstants.code27);
										if (counts > 0)
										{
											intersecting.width += counts;
										}

										spans.add(intersecting);
									}
								}
							}
						}
					}
				}
			}

			counts = spans.size();
			layout.spans = new Rectangle[counts];
			for (int i = 0; i < counts; i++)
			{
				layout.spans[i] = (Rectangle)spans.get(i);
			}
		}

		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}


	public Rectangle[] freeSpans( CellGrid layout, Rectangle columnBounds, Rectangle userBounds )
	{
		Rectangle temp, rows[];
		Rectangle[] holes = new Rectangle[0];

		try {
			// Returns no spans when the line would run past the column bottom, which callers treat
			// as needing to move down.
			if ((columnBounds.y + columnBounds.height - userBounds.y) >= userBounds.height)
			{
				ArrayList v = new ArrayList();
				int spanCount = layout.spans.length;
				for (int i = 0; i < spanCount; i++)
				{
					temp = userBounds.intersection( layout.spans[i] );
					if (!temp.isEmpty())
					{
						v.add(temp);
					}
				}

				spanCount = v.size();
				if (spanCount > 0)
				{
					rows = new Rectangle[spanCount];
					for (int i = 0; i < spanCount; i++)
					{
						rows[i] = (Rectangle)v.get(i);
						// Each obstacle is stretched to the full line height, so only its
						// horizontal extent splits the line.
						rows[i].y = userBounds.y;
						rows[i].height = userBounds.height;
					}

					if (spanCount > 1)
					{
						// sort x-wise
					 	for (int j = 0; j < spanCount - 1; j++)
					 	{
							for (int i = 0; i < spanCount - 1 - j; i++)
							{
								if (rows[i + 1].x < rows[i].x)
								{
									temp = rows[i];
									rows[i] = rows[i + 1];
									rows[i + 1] = temp;
								}
							}
						}
						// if obstacles intersect each other, merge them
						v.clear();
						v.addAll(Arrays.asList(rows));
						int i = 0;
						while (i < spanCount-1)
						{
							Rectangle current = (Rectangle)v.get(i);
							Rectangle next = (Rectangle)v.get(i+1);
							if (current.intersects(next))
							{
								current.add(next);
								v.remove(i+1);
								spanCount--;
								continue;
							}
							i++;
						}
					}
					// if first obstacle starts inside the user bounds, add an empty leading obstacle
					if (((Rectangle)v.get(0)).x > userBounds.x)
					{
						v.add( 0, new Rectangle( userBounds.x, userBounds.y, 0, userBounds.height ) );
					}
					// if last obstacle ends inside the user bounds, add an empty trailing obstacle
					Rectangle lastObstacle = (Rectangle)v.get(v.size()-1);
					int right = userBounds.x + userBounds.width;
					if ((lastObstacle.x + lastObstacle.width) < right)
					{
						v.add( new Rectangle( right, userBounds.y, 0, userBounds.height ) );
					}

					int edgeCount = v.size();
					Rectangle[] edges = new Rectangle[edgeCount];
					for (int i = 0; i < edgeCount; i++)
					{
						edges[i] = (Rectangle)v.get(i);
					}

					edgeCount--;
					holes = new Rectangle[edgeCount];
					for (int b = 0; b < edgeCount; b++)
					{
						// span between adjacent obstacles
						int start = edges[b].x + edges[b].width;
						holes[b] = new Rectangle( start, userBounds.y, edges[b+1].x - start, userBounds.height );
					}
				}
				else
				{
					// no obstacle intersecting layout area
					holes = new Rectangle[1];
					holes[0] = new Rectangle( userBounds );
				}
			}	// if height > line
		}	// try
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return holes;
	}


	/**
	 * Returns the index of the run nearest the point, or the current index when no row matches the
	 * point.
	 */
	public int hitTest( CellGrid layout, int mx, int my )
	{
		int index = layout.currentIndex;
		TextLineBox box;
		TextGlyph r;

		try
		{
			// check bounds in left to right column order
			int counts = layout.columns.length;
			int col = -1;
			for (int i = 0; i < counts; i++)
			{
				if (layout.columns[i].contains(mx,my))
				{
					col = i;
					break;
				}
			}

			if (col >= 0)
			{
				counts = layout.cells.size();
				int hitRow = -1;
				// check cell corner and row index
				for (int j = 0; j < counts; j++)
				{
					r = layout.cells.get(j);
					if ((r.column == col) && (r.wrapIndex <= my) && (r.wrapIndex + r.runIndex >= my))
					{
						hitRow = r.row;
						break;
					}
				}
				if (hitRow < 0)
				{
					// nearest index by column
					return layout.findItemIndex( col );
				}

				TextGlyph[] ds = layout.itemsInRow( hitRow );
				if ((ds != null) && (ds.length > 0))
				{
					box = new TextLineBox( ds[0], layout.columns[col], hitRow );
					for (int i = 1; i < ds.length; i++)
					{
						box.addItem(ds[i]);
					}
					if (box.itemBounds.contains(mx,my))
					{
						r = box.findNearestItem(mx);
						if (r == null)
						{
							// Returns index 0 when the row box holds the point but no nearest run
							// is found.
							return 0;
						}
						index = layout.cells.indexOf(r);
					}
				}
			}
		}

		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		return index;
	}


	public String getText( CellGrid layout )
	{
		// concatenate the text of all runs
		StringBuffer copy = new StringBuffer();
		int count = layout.cells.size();
		for (int i=0; i < count; i++)
		{
			copy.append(layout.cells.get(i).text);
		}
		return copy.toString();
	}

}
