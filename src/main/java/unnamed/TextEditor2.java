/*
 * Keeps the text as one string in the context under VALUE_85 and derives wrapped rows from it.
 * rewrapText rebuilds lines and lineBreaks from that string. Every edit splices the string at an
 * offset from toOffset, then rewraps with a caret shift. The caret is cursorRow/cursorCol in
 * wrapped coordinates and the anchor is lastRow/lastCol; paintText alone works out the selection
 * between them and the selection string. The extend methods move only the caret, and the move
 * methods add onFocusLost, which drops the anchor onto the caret. The scroll bar value is the
 * first visible row, and VALUE_78 is the number of rows shown.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
* A multi-line text area that wraps its text into lines and shows a vertical scroll bar.
* It has methods to move the insertion point, extend and select text, select all,
* insert text, insert line breaks and delete the selection or single characters.
*/

public class TextEditor2 extends TextEditorBase {
	/**
	 * Holds the text between anchor and caret as of the last paintText. The edit methods test its
	 * length to decide whether they replace a selection.
	 */
	private String selection;
	private ScrollBar scrollBar;
	private int cursorCol;
	private int cursorRow;
	private int cursorX;
	private int cursorY;
	/**
	 * Anchor of the selection; it equals the caret after onFocusLost, which means nothing is
	 * selected.
	 */
	private int lastRow;
	/**
	 * Ordered selection bounds, start before end, recomputed in paintText and read by the edit
	 * methods and isOnSelection.
	 */
	private int selStartCol;
	private int selStartRow;
	private int selEndCol;
	private int selEndRow;
	private int lastCol;
	/**
	 * One String per wrapped row, with newline characters left out.
	 */
	private Vector lines;
	/**
	 * Parallel to lines: Integer 1 where the row ends in a newline of the text, 0 where it was a
	 * soft wrap. addLine grows both lists together.
	 */
	private Vector lineBreaks;
	
	public TextEditor2(TextLayoutElement owner) {
		super(owner);
		selection = "";
		cursorCol = 0;
		cursorRow = 0;
		cursorX = 0;
		cursorY = 0;
		lastRow = 0;
		selStartCol = 0;
		selStartRow = 0;
		selEndCol = 0;
		selEndRow = 0;
		lastCol = 0;
		lines = new Vector();
		lineBreaks = new Vector();
		setLayout(null);
		// Ensures row 0 exists so getLine works before any wrapping.
		addLine();
		scrollBar = new ScrollBar(1, 0, 0, 1.0, 1, this);
		add(scrollBar);
		updateBounds(owner.getBounds());
	}		
	
	public void setCursor(Cursor c) {
		super.setCursor(c);
		// The scroll bar keeps the default cursor whatever cursor the editor gets. The null check
		// covers calls before the constructor assigns it.
		if (scrollBar != null) {
			scrollBar.setCursor(Cursor.getDefaultCursor());
		}
	}
	
	public void bindData(Object objectKey) {
		// Only the VALUE_69 key is handled; it recolours the caret.
		if (objectKey.equals(IntegerConstants.VALUE_69)) {
			caretPopup.setBackground(context.getColor(IntegerConstants.VALUE_69));
		}
	}
	
	public void onRefresh() {
		updateScrollBar();
	}
	
	public void loadStyle() {
		super.loadStyle();
		scrollBar.refresh();
	}	
	
	/**
	 * Derives the box height from padding and the VALUE_78 row count and writes it to maxBounds
	 * and VALUE_8. Padding 4 above and below, a 15 pixel font and 3 rows give 4+4+45+2 = 55. The
	 * text width leaves 4 pixels plus 16 for the scroll bar.
	 */
	public void updateBounds(Rectangle maxBounds) {
		cursorCol = 0;
		cursorRow = 0;
		int[] margins = context.getPadding();
		metrics = getFontMetrics(context.createFont());
		int newHeight = margins[0] + margins[2] + ((metrics.getHeight() * context.getInt(IntegerConstants.VALUE_78)) + 2);
		maxBounds.height = newHeight;
		context.setIntProperty(IntegerConstants.VALUE_8, newHeight);
		this.bounds = new Rectangle(margins[1] + 2, margins[0] + 1, maxBounds.width - margins[1] - margins[3] - 4 - 16, context.getBounds().height - margins[0] - margins[2] - 2);
		if (scrollBar != null) {
			// The scroll bar sits 2 pixels right of the text area, 16 wide, and reaches 1 pixel
			// beyond it above and below.
			scrollBar.setBounds(bounds.x + bounds.width + 2, bounds.y - 1, 16, bounds.height + 2);
		}
		// Dropping the anchor onto the reset caret clears any selection before rewrapping.
		onFocusLost();
		rewrapText(0);
	}

	public void paintContent(Graphics graphics) {
		Dimension size = getSize();
		int[] margins = context.getPadding();
		int insets = margins[1] + margins[3] + 16;
		paintGradient(graphics, margins[1], margins[0], size.width - insets, size.height);
		paintBackgroundImage(graphics, margins[1], margins[0], size.width - insets, size.height);
		paintText(graphics);	
		paintBevel(graphics, size.width, size.height);
	}
	
	public void paintText(Graphics g) {
		// Row pitch, used both for the caret's height and for placing rows.
		int leading = metrics.getMaxAscent() + metrics.getMaxDescent() + metrics.getLeading();
		//METHODS USED TO PAINT THE TEXT AND SELECTION
		//Place the caret
		cursorX = this.metrics.stringWidth(getLine(cursorRow).substring(0, cursorCol)) + this.bounds.x;
		// Counted from the first visible row, so a caret on a row scrolled above the view gets a y
		// above the text area.
		cursorY = (cursorRow - scrollBar.getValue()) * (leading) + 1 + this.bounds.y;	
		caretPopup.setBounds(cursorX, cursorY, 1, leading - this.metrics.getLeading() - 1);

		//Determine the selected text
		selStartCol = lastCol;
		selStartRow = lastRow;
		selEndCol = cursorCol;
		selEndRow = cursorRow;
		int tempCol;
		int tempRow;
		
		if (selStartRow > selEndRow) {
			tempRow = selStartRow;
			selStartRow = selEndRow;
			selEndRow = tempRow;
			tempCol = selStartCol;
			selStartCol = selEndCol;
			selEndCol = tempCol;
		}		
		if (selStartRow == selEndRow) {
			if (selStartCol > selEndCol) {
				tempCol = selStartCol;
				selStartCol = selEndCol;
				selEndCol = tempCol;
			}	
		}
		
		int currentRow = 0;
		int tempx = 0;
		int selection_x = 0;
		int selection_y = 0;
		selection = "";
		//Set the selection
		if (selStartCol != selEndCol || selStartRow != selEndRow) {
			for (int i = 0; i < lines.size(); i++) {
				for (int j = 0; j < getLine(i).length(); j++) {
					if ((i > selStartRow && i < selEndRow) || (selStartRow != selEndRow && ((i == selStartRow && j >= selStartCol) || (i == selEndRow && j < selEndCol))) || (selStartRow == selEndRow && i == selStartRow && j >= selStartCol && j < selEndCol)) {
						selection += getLine(i).substring(j, j + 1);
					}
				}
				if (i >= selStartRow && i < selEndRow) {
					if (getLineBreak(i) == 1) {
						selection += "\n";
					}
				}
			}
		}
		//Paint the text
		g.setFont(context.createFont());	
		int displayLines;
		// Draws at most VALUE_78 rows, fewer when there are fewer lines.
		if (context.getInt(IntegerConstants.VALUE_78) > lines.size()) {
			displayLines = lines.size();
		} else {
			displayLines = context.getInt(IntegerConstants.VALUE_78);
		}
		for (int i = scrollBar.getValue(); i < scrollBar.getValue() + displayLines; i++) {		
			currentRow++;
			int selectionCol;
			int y = (currentRow * leading) - (metrics.getMaxDescent()) - (metrics.getLeading()) + bounds.y;
			// An empty row ending in a hard break inside the selection has no characters to fill,
			// so a 3 pixel bar marks it.
			if (getLineBreak(i) == 1 && getLine(i).length() == 0 && i >= selStartRow && i < selEndRow) {
				g.setColor(context.getColor(IntegerConstants.VALUE_70));
				g.fillRect(bounds.x, (currentRow - 1) * metrics.getHeight() + bounds.y, 3, leading);			
			} else {
				for (int j = 0; j < getLine(i).length(); j++) {
					String letter = getLine(i).substring(j, j + 1);
					int x = metrics.stringWidth(getLine(i).substring(0, j)) + bounds.x;
					boolean drawHighlight = (i > selStartRow && i < selEndRow) || (selStartRow != selEndRow && ((i == selStartRow && j >= selStartCol) || (i == selEndRow && j < selEndCol))) || (selStartRow == selEndRow && i == selStartRow && j >= selStartCol && j < selEndCol);
					if(drawHighlight) {
						selectionCol = 0;
						// The fill of the first selected character starts one pixel later and is
						// one pixel narrower.
						if (selStartCol == j && selStartRow == i) {
							selectionCol = 1;
						}
						g.setColor(context.getColor(IntegerConstants.VALUE_70));
						g.fillRect(x + selectionCol, (currentRow - 1) * metrics.getHeight() + bounds.y, this.metrics.stringWidth(letter) - selectionCol, leading);
						g.setColor(context.getColor(IntegerConstants.VALUE_71));
					} else {
						g.setColor(context.getColor(IntegerConstants.VALUE_36));
					}
					g.drawString(letter, x, y);
				}
			}
		}		
	}
	
	/**
	 * The thumb share is rows shown over lines, capped at 1; the maximum is lines minus rows, at
	 * least 0. 3 rows of 10 lines give 0.3 and 7. When AppSettings.defaultEnabled is set, the view
	 * scrolls one row towards the caret. Otherwise the caret moves one row back into view, its
	 * column is clamped and the anchor follows.
	 */
	private void updateScrollBar() {
		double newPercent = (double)context.getInt(IntegerConstants.VALUE_78) / (double)lines.size();
		if (newPercent > 1.0) {
			newPercent = 1.0;
		}
		if (scrollBar.getPercent() != newPercent) {
			scrollBar.setPercent(newPercent);
		}
		int newMax = lines.size() - context.getInt(IntegerConstants.VALUE_78);
		if (newMax < 0) {
			newMax = 0;
		}
		if (scrollBar.getMax() != newMax) {
			scrollBar.setMax(newMax);
		}
		// Keeps the value within a maximum that shrank because lines were removed.
		if (scrollBar.getValue() > scrollBar.getMax()) {
			scrollBar.setValue(scrollBar.getMax());
		}
		if (AppSettings.defaultEnabled) {
			if (cursorRow + 1 > scrollBar.getValue() + context.getInt(IntegerConstants.VALUE_78)) {
				scrollBar.setValue(scrollBar.getValue() + 1);
			} else if (cursorRow < scrollBar.getValue()) {
				scrollBar.setValue(scrollBar.getValue() - 1);
			}
		} else {
			if (scrollBar.getValue() > cursorRow) {
				cursorRow++;
			} else if (scrollBar.getValue() < cursorRow - context.getInt(IntegerConstants.VALUE_78) + 1) {
				cursorRow--;
			}
			if (getLine(cursorRow).length() < cursorCol) {
				cursorCol = getLine(cursorRow).length();
			}
			onFocusLost();
		}
		scrollBar.validate();
		scrollBar.repaint();		
		context.refresh();
	}
	
	/**
	 * Reads the caret as an absolute offset while the old rows still exist and rebuilds the rows
	 * from the VALUE_85 text. It then shifts that offset by cursorOffset and maps it back to a row
	 * and column. A StringIndexOutOfBoundsException ends the call quietly.
	 */
	private void rewrapText(int cursorOffset) { 
		try {
			int lWidth = bounds.width;
			int currentLine = 0;
			int newX = 0;
			int cursorPos = toOffset(cursorCol, cursorRow);
			int rowLoc = 0;
			String text = context.getString(IntegerConstants.VALUE_85);
			String addcString = "";
			String thisLine = "";
			lines.removeAllElements();
			lineBreaks.removeAllElements();
			addLine();
			
				for (int i = 0; i < text.length(); i++) {
					String readText = text.substring(i, i + 1);
					if (readText.equals("\n")) {
						// A newline is never stored in a row; it only flags the current row and
						// opens the next.
						lineBreaks.setElementAt(new Integer(1), currentLine);
						addLine();
						currentLine++;
					} else {				
						String lineVar = getLine(currentLine) + readText;
						// When the next character overflows the row, the part after the last space
						// moves to a new row, so "hello wor" plus "l" becomes "hello " and "worl".
						// With no space, or when the overflowing character is itself a space, that
						// character alone starts the new row.
						if (metrics.stringWidth(lineVar) > lWidth) {
							int spaceLoc = lineVar.lastIndexOf(" ");
							String newAppendix = "";
							if (spaceLoc >= 0) {
								newAppendix = (getLine(currentLine) + readText).substring(spaceLoc + 1, getLine(currentLine).length() + 1); 	
							}
							if (spaceLoc < 0 || newAppendix.equals("")) {
								addLine();
								currentLine++;
								setLine(currentLine, readText);
							} else {
								setLine(currentLine, getLine(currentLine).substring(0, spaceLoc + 1));
								addLine();
								currentLine++;
								setLine(currentLine, newAppendix);
							}
						} else {
							setLine(currentLine, getLine(currentLine) + readText);
						}
					}
				}
				//FIND CURSOR LOCATION*******************
				cursorPos += cursorOffset;
				int targetRow = 0;
				rowLoc = 0;
				for (int i = 0; i < lines.size(); i++) {
					// The caret goes to the first row whose span holds the offset, so at a soft
					// wrap it stays at the end of the earlier row. Rows "hello " and "worl" with
					// offset 6 give row 0, column 6.
					if (cursorPos >= rowLoc && cursorPos <= rowLoc + getLine(i).length()) {
						targetRow = i;
						break;
					}
                    // A hard break's newline takes one offset position, matching toOffset.
                    rowLoc += (getLine(i).length() + getLineBreak(i));
				}
				AppSettings.defaultEnabled = true;
				cursorRow = targetRow;
				cursorCol = cursorPos - rowLoc;
				onFocusLost();
				updateScrollBar();
				context.refresh();
		} catch (StringIndexOutOfBoundsException se) {
		}
	}
	
	private void addLine() {
		lines.addElement("");
		lineBreaks.addElement(new Integer(0));
	}
	
	private String getLine(int index) {
		return lines.elementAt(index).toString();
	}
	
	private void setLine(int index, String content) {
		lines.setElementAt(content, index);
	}
	
	private int getLineBreak(int index) {
		return Integer.parseInt(lineBreaks.elementAt(index).toString());
	}
	
	/**
	 * Adds each earlier row's length plus 1 per hard break. Rows "ab" (ending in a newline) and
	 * "cd" put row 1 column 1 at 1+2+1 = 4, the index of "d" in "ab\ncd".
	 */
	private int toOffset(int colValue, int rowValue) {
		int offset = colValue;
		for (int i = 0; i < rowValue; i++) {
            offset += (getLine(i).length() + getLineBreak(i));
		}
		return offset;
	}
	
	public void insertText(String text) {
		String currentText = context.getString(IntegerConstants.VALUE_85);
		// The VALUE_76 limit is checked against the whole current text, and the insert is cut from
		// its end. With a limit of 10, 8 characters held and "abcd" inserted, only "ab" is kept.
		if ((currentText + text).length() > context.getInt(IntegerConstants.VALUE_76)) {
			int diff = (currentText + text).length() - context.getInt(IntegerConstants.VALUE_76);
			text = text.substring(0, text.length() - diff);
		}
		if (selection.length() > 0) {
			// A selection is replaced by the new text, and the cursor is put at the selection
			// start before rewrapping.
			context.setProperty(IntegerConstants.VALUE_85, currentText.substring(0, toOffset(selStartCol, selStartRow)) + text + currentText.substring(toOffset(selEndCol, selEndRow), currentText.length()));
			cursorCol = selStartCol;
			cursorRow = selStartRow;
		} else {
			int offset = toOffset(cursorCol, cursorRow);
			context.setProperty(IntegerConstants.VALUE_85, currentText.substring(0, offset) + text + currentText.substring(offset, currentText.length()));
		}
		onFocusLost();
		// Moves the caret forward by the inserted length, from the old caret or, for a replaced
		// selection, from its start.
		rewrapText(text.length());
	}

	public void newLine() {
		//for multiline textboxes
		String currentText = context.getString(IntegerConstants.VALUE_85);
		// A line break goes in only while one more character fits under VALUE_76; otherwise
		// nothing changes.
		if (currentText.length() + 1 <= context.getInt(IntegerConstants.VALUE_76)) {
			if (selection.length() > 0) {
				context.setProperty(IntegerConstants.VALUE_85, currentText.substring(0, toOffset(selStartCol, selStartRow)) + "\n" + currentText.substring(toOffset(selEndCol, selEndRow), currentText.length()));
				cursorCol = selStartCol;
				cursorRow = selStartRow;
			} else {
				int offset = toOffset(cursorCol, cursorRow);
				context.setProperty(IntegerConstants.VALUE_85, currentText.substring(0, offset) + "\n" + currentText.substring(offset, currentText.length()));
			}
			rewrapText(1);
		}
	}
	
	public void deleteBackward() {
		String currentText = context.getString(IntegerConstants.VALUE_85);
		if (selection.length() > 0) {
			insertText("");
		} else if (currentText.length() > 0 && (cursorRow != 0 || cursorCol != 0)) {
			int offset = toOffset(cursorCol, cursorRow);
			context.setProperty(IntegerConstants.VALUE_85, currentText.substring(0, offset - 1) + currentText.substring(offset, currentText.length()));
			rewrapText(-1);
		}
	}
	
	public void deleteForward() {
		String currentText = context.getString(IntegerConstants.VALUE_85);
		if (selection.length() > 0) {
			insertText("");
		} else if (currentText.length() > 0 && (cursorCol != getLine(cursorRow).length() || cursorRow != lines.size() - 1)) {
			int offset = toOffset(cursorCol, cursorRow);
			context.setProperty(IntegerConstants.VALUE_85, currentText.substring(0, offset) + currentText.substring(offset + 1, currentText.length()));
		}
		rewrapText(0);
	}
	
	//*****NAVIGATION METHODS
	public void dragTo(int mouseX, int mouseY) {	
		//based on mouseX and mouseY, determine closest caret position
		int areaX = mouseX - bounds.x;
		// Row height is bounds.height divided by VISIBLE_ROWS, and the distance from the top is
		// rounded down to a whole row.
		double mouseRow = (mouseY - bounds.y) / ((double)bounds.height / context.getInt(IntegerConstants.VALUE_78));
		cursorRow = (int) Math.floor(mouseRow);
		cursorRow += scrollBar.getValue();
		if (cursorRow < 0) {
			cursorRow = 0;
		}
		if (cursorRow > lines.size() - 1) {
			cursorRow = lines.size() - 1;
			cursorCol = getLine(cursorRow).length();
		} else {
			int tempCursorCol = 0;
			int lineX = 0;
			Point localMouse = new Point(areaX, mouseY);
			if (localMouse.x <= metrics.stringWidth(getLine(cursorRow))) {
				// a point left of the text matches no character boundary and goes to column 0
				cursorCol = 0;
				for (int j = 0; j < getLine(cursorRow).length(); j++) {
					int lineWidth = metrics.stringWidth(getLine(cursorRow).substring(0, j));
					int lineWidth_after = metrics.stringWidth(getLine(cursorRow).substring(0, j + 1));
					if (lineWidth <= localMouse.x && lineWidth_after >= localMouse.x) {
						int diff1 = localMouse.x - lineWidth;
						int diff2 = lineWidth_after - localMouse.x;
						// The nearer character boundary wins; a tie goes to the boundary after the
						// character.
						if (diff1 < diff2) {
							cursorCol = j;
						} else {
							cursorCol = j + 1;
						}
						break;
					}
				}
			} else {
				cursorCol = getLine(cursorRow).length();		
			}
		}
		updateScrollBar();
		context.refresh();
	}
	
	/**
	 * The selection string itself is filled by the next paintText.
	 */
	public void selectAll() {
		lastCol = 0;
		cursorCol = getLine(lines.size() - 1).length();
		lastRow = 0;
		cursorRow = lines.size() - 1;
		updateScrollBar();
		context.refresh();
	} 
	
	public void extendRight() {
		if (cursorCol >= getLine(cursorRow).length()) {
			if (cursorRow < lines.size() - 1) {
				cursorRow++;
				// After a hard break the caret lands on column 0 of the next row. After a soft
				// wrap it lands on column 1, since the end of a row and column 0 of the next are
				// the same text offset.
				cursorCol = 1 - getLineBreak(cursorRow - 1);
			}
		} else {
			cursorCol++;
		}
		updateScrollBar();
		context.refresh();
	}
	
	public void extendLeft() {
		if (context.getString(IntegerConstants.VALUE_85).length() > 0 && !(cursorRow <= 0 && cursorCol <= 0)) {
			// Mirrors extendRight: column 0, or column 1 after a soft wrap, steps to the end of
			// the previous row. Empty text or a caret already at the start resets to row 0, column
			// 0.
			if (cursorCol == 0 || (cursorRow > 0 && cursorCol == 1 && getLineBreak(cursorRow - 1) == 0)) {
				cursorRow--;
				cursorCol = getLine(cursorRow).length();
			} else {
				cursorCol--;
			}
		} else {
			cursorCol = 0;
			cursorRow = 0;
		}
		updateScrollBar();
		context.refresh();
	}
	
	public void extendUp() {
		if (cursorRow > 0) {
			cursorRow--;
			// The column is clamped to a shorter row; on the first row nothing happens.
			if (getLine(cursorRow).length() < cursorCol) {
				cursorCol = getLine(cursorRow).length();
			}
			updateScrollBar();
			context.refresh();
		}
	}
	
	public void extendDown() {
		if (cursorRow < lines.size() - 1) {
			cursorRow++;
			if (getLine(cursorRow).length() < cursorCol) {
				cursorCol = getLine(cursorRow).length();
			}
			updateScrollBar();
			context.refresh();
		}
	}
	
	public void selectTo(int mouseX, int mouseY) {
		// dragTo places the caret, then the anchor joins it, so a click leaves no selection.
		dragTo(mouseX, mouseY);
		onFocusLost();
	}
	
	public void moveRight() {
		// Each move method runs its extend counterpart, then collapses the anchor onto the caret.
		extendRight();
		onFocusLost();
	}
	
	public void moveLeft() {
		extendLeft();
		onFocusLost();
	}
	
	public void moveUp() {
		extendUp();
		onFocusLost();
	} 
	
	public void moveDown() {
		extendDown();
		onFocusLost();
	}
	
	public void cut() {
	}
	
	public void copy() {
	}
	
	public void paste() {
	}

	/**
	 * Maps the point to a row and column as dragTo does. It then reports whether that offset lies
	 * within the last painted selection bounds, both ends included; with no selected text it
	 * returns false.
	 */
	public boolean isOnSelection(Point mousePoint) {
		Point localMouse = new Point(mousePoint.x - this.bounds.x, mousePoint.y - this.bounds.y);
		int selectionRow;
		int selectionCol;
		boolean isOn = false;	
		if (selection.length() > 0) {
			double mouseRow = localMouse.y / ((double)this.bounds.height / context.getInt(IntegerConstants.VALUE_78));
			selectionRow = (int) Math.floor(mouseRow);
			selectionRow += scrollBar.getValue();
			if (selectionRow < 0) {
				selectionRow = 0;
			}
			if (selectionRow > lines.size() - 1) {
				selectionRow = lines.size() - 1;
				selectionCol = getLine(selectionRow).length();
			} else {
				int tempCursorCol = 0;
				int lineX = 0;
				selectionCol = 0;
				Point localPoint = new Point(localMouse.x, localMouse.y);
				if (localPoint.x <= metrics.stringWidth(getLine(selectionRow))) {
					for (int j = 0; j < getLine(selectionRow).length(); j++) {
						int lineWidth = metrics.stringWidth(getLine(selectionRow).substring(0, j));
						int lineWidth_after = metrics.stringWidth(getLine(selectionRow).substring(0, j + 1));
						if (lineWidth <= localPoint.x && lineWidth_after >= localPoint.x) {
							int diff1 = localPoint.x - lineWidth;
							int diff2 = lineWidth_after - localPoint.x;
							if (diff1 < diff2) {
								selectionCol = j;
							} else {
								selectionCol = j + 1;
							}
							break;
						}
					}
				} else {
					selectionCol = getLine(selectionRow).length();		
				}
			}
			int selOffset = toOffset(selectionCol, selectionRow);
			if (selOffset >= toOffset(selStartCol, selStartRow) && selOffset <= toOffset(selEndCol, selEndRow)) {
				isOn = true;
			}
		}
		return isOn;
	}
	
	public void onFocusLost() {
		// Setting this flag makes the next updateScrollBar scroll the view to the caret rather
		// than move the caret.
		AppSettings.defaultEnabled = true;
		lastCol = cursorCol;
		lastRow = cursorRow;		
		repaint();
	}	

	/**
	 * Resets caret, anchor and selection bounds to the text start and rewraps; the selection
	 * string is only cleared by the next paintText.
	 */
	public void initialize() {
		cursorCol = 0;
		cursorRow = 0;
		cursorX = 0;
		cursorY = 0;
		lastRow = 0;
		selStartCol = 0;
		selStartRow = 0;
		selEndCol = 0;
		selEndRow = 0;
		lastCol = 0;		
		rewrapText(0);
	}
}
