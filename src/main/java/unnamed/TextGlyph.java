/*
 * Holds one character of laid-out text with its font, color, selection flag, action and geometry
 * fields that other code sets. Style setters replace the font, color or flags and ask the owning
 * layout, when there is one, to invalidate itself. Glyphs can be compared by style, unioned into
 * bounding rectangles, copied and painted at their baseline; newlines, tabs and spaces draw
 * nothing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

public class TextGlyph implements IdConstants {

	public String text;
	public Color color;
	public Font font;
	public boolean isNewline;
	public boolean isTab;
	public boolean isSpace;
	public boolean selected;
	/**
	 * Layout told to invalidate by every setter; while it is null the setters skip that step.
	 */
	public GlyphRunLayout owner;
	public Action action;
	public int x;
	public int y;
	public int width;
	public int height;
	public int baseline;
	public int leading;
	public int advance;
	public int row;
	public int column;
	public int caretPosition;
	public float slant;
	public int offset;
	public int indent;
	public int spanId;
	public int wrapIndex;
	public int runIndex;
	public Rectangle bounds;

	public TextGlyph(char ch, int c, Font f, boolean sel) {
		this.isNewline = (ch == '\n');
		this.isTab = (ch == '\t');
		this.isSpace = (ch == ' ');
		this.selected = sel;
		// text always holds exactly one character.
		this.text = new String(new char[] { ch });
		setColor(c);
		// owner is still null here, so building a glyph never invalidates a layout.
		applyFont(f);
		slant = 0;
		spanId = 0;
		x = 0;
		y = 0;
		leading = 0;
		advance = 0;
		row = 0;
		column = 0;
		offset = 0;
		caretPosition = 0;
		height = 0;
		baseline = 0;
		width = 0;
		indent = 0;
		runIndex = 0;
		wrapIndex = 0;
		action = new Action();
	}

	public TextGlyph(char ch, int c, Font f, boolean sel, Action a) {
		this.isNewline = (ch == '\n');
		this.isTab = (ch == '\t');
		this.isSpace = (ch == ' ');
		this.selected = sel;
		this.text = new String(new char[] { ch });
		setColor(c);
		applyFont(f);
		slant = 0;
		spanId = 0;
		x = 0;
		y = 0;
		leading = 0;
		advance = 0;
		row = 0;
		column = 0;
		offset = 0;
		caretPosition = 0;
		height = 0;
		baseline = 0;
		width = 0;
		indent = 0;
		runIndex = 0;
		wrapIndex = 0;
		action = a.copy();
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	/**
	 * Grows the given rectangle in place to also cover this glyph. Example: glyph x 10 width 5 and
	 * rectangle x 0 width 8 give x 0 width 15.
	 */
	public void unionBounds(Rectangle xiParents) {
		int ax = Math.min(x, xiParents.x);
		int ax2 = Math.max(x + width, xiParents.x + xiParents.width);
		int ay = Math.min(y, xiParents.y);
		int ay2 = Math.max(y + height, xiParents.y + xiParents.height);
		xiParents.x = ax;
		xiParents.y = ay;
		xiParents.width = ax2 - ax;
		xiParents.height = ay2 - ay;
	}

	private void applyFont(Font f) {
		// A new Font is built from name, style and size only, so other attributes of the given
		// font are dropped.
		font = new Font(f.getName(), f.getStyle(), f.getSize());
		if (owner != null)
			owner.invalidateLayout();
	}

	/**
	 * Sets the font family to name, keeping style and size; the glyph's text is unchanged.
	 */
	public void setText(String name) {
		font = new Font(name, font.getStyle(), font.getSize());
		if (owner != null)
			owner.invalidateLayout();
	}

	public void setBold(boolean state) {
		// The italic bit is kept and the bold bit is set from state. Example: an italic font with
		// state true gives ITALIC + BOLD = 3.
		font = font.deriveFont((font.isItalic() ? Font.ITALIC : Font.PLAIN) + (state ? Font.BOLD : Font.PLAIN));
		if (owner != null)
			owner.invalidateLayout();
	}

	public void setItalic(boolean state) {
		font = font.deriveFont((state ? Font.ITALIC : Font.PLAIN) + (font.isBold() ? Font.BOLD : Font.PLAIN));
		if (owner != null)
			owner.invalidateLayout();
	}

	public void setFontSize(float size) {
		font = font.deriveFont(size);
		if (owner != null)
			owner.invalidateLayout();
	}

	public void setColor(int c) {
		color = new Color(c);
		if (owner != null)
			owner.invalidateLayout();
	}

	/**
	 * The underline state is stored in the selected flag.
	 */
	public void setUnderline(boolean state) {
		selected = state;
		if (owner != null)
			owner.invalidateLayout();
	}

	public void setAction(Action a) {
		action = a;
		// A null action or one of type 0 clears the flag.
		selected = a != null && a.type != 0;
		if (owner != null)
			owner.invalidateLayout();
	}

	/**
	 * Compares font, color, selected flag, row and bounds; any exception, such as bounds being
	 * null on either glyph, counts as a mismatch.
	 */
	public boolean sameStyle(TextGlyph g) {
		try {
			return g.font.equals(this.font) && g.color.equals(this.color) && g.selected == this.selected && g.row == this.row
					&& g.bounds.equals(this.bounds);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Places c at this glyph's x with ref's height: 2 pixels wide, or for an italic ref font at
	 * least 4 and one pixel further left. Example: height 20 and slant 0.2 give max(4, 2 + 4) = 6.
	 */
	public void positionComponent(Component c, TextGlyph xiRef) {
		int startX = this.x;
		int w = 2;

		if (xiRef.font.isItalic()) {
			w = Math.max(4, 2 + Math.round(xiRef.height * xiRef.slant));
			--startX;
		}

		// The reference glyph's y is used only when it is on the same row and is not a newline;
		// otherwise this glyph's y is used.
		int startY = xiRef.isNewline || xiRef.row != this.row ? this.y : xiRef.y;
		c.setBounds(startX, startY, w, xiRef.height);
	}

	public TextGlyph copy() {
		// The copy is built through the constructor, so owner and bounds stay null while geometry
		// and action are carried over.
		TextGlyph g = new TextGlyph(this.text.charAt(0), this.color.getRGB(), this.font, this.selected);
		g.slant = this.slant;
		g.x = this.x;
		g.y = this.y;
		g.width = this.width;
		g.height = this.height;
		g.baseline = this.baseline;
		g.leading = this.leading;
		g.advance = this.advance;
		g.wrapIndex = this.wrapIndex;
		g.indent = this.indent;
		g.column = this.column;
		g.row = this.row;
		g.caretPosition = this.caretPosition;
		g.offset = this.offset;
		g.runIndex = this.runIndex;
		g.spanId = this.spanId;
		g.action = this.action.copy();
		return g;
	}

	public boolean isBlank() {
		return this.isNewline || this.isTab || this.text.charAt(0) == ' ';
	}

	public void paintGlyph(Graphics g) {
		if (!this.isBlank()) {
			g.setColor(color);
			g.setFont(font);
			// Text is drawn at the baseline, not at y.
			g.drawString(text, x, baseline);
		}
	}

	public boolean equals(Object xiElement) {
		if (xiElement == this)
			return true;

		if (xiElement instanceof TextGlyph) {
			TextGlyph g = (TextGlyph) xiElement;

			// Both glyphs need a non-null owner here, because their owners' contexts are compared.
			if (g.text.equals(this.text) && g.color.getRGB() == this.color.getRGB() && g.font.equals(this.font)
					&& g.selected == this.selected && g.getBounds().equals(this.getBounds()) && g.row == this.row
					&& g.caretPosition == this.caretPosition && g.offset == this.offset && g.runIndex == this.runIndex
					&& g.slant == this.slant && g.owner.context == this.owner.context) {
				return true;
			}
		}

		return false;
	}

	public String toString() {
		// A newline converts to a CR LF pair.
		if (this.isNewline) {
			return "\r\n";
		} else if (isTab) {
			return "\t";
		}

		return text;
	}
}
