package unnamed;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/*
 * A single-line text editor.
 * Can mask its text with asterisks.
 * 
 */
public class TextInputField extends TextEditorBase {
	private String selectedText="";
	private int[]margins;
	private int baseline=0;
	private int scrollOffset=0;	
	private int caretX=0;
	private int delta=0;
	private int caretPos=0;
	private int selStart=0;
	private int selEnd=0;
	private int anchor=0;
	
	public TextInputField(TextLayoutElement entity) {
		super(entity);
		updateBounds(entity.getBounds());
	}
	
	// Overridden from superclass
	public void bindData(Object data) {
		if (data.equals(IntegerConstants.VALUE_69)) {
			caretPopup.setBackground(context.getColor(IntegerConstants.VALUE_69));
		}
	}
	
	/*
	 * Get the string to display in the editor
	 */
	private String getDisplayText() {
		String s=context.getString(IntegerConstants.VALUE_85);
		if (context.getBoolean(IntegerConstants.VALUE_77)) {
			int n=s.length();
			s="";
			for(int i=0;i<n;i++) s+="*";
		}
		return s;
	}
	
	// Overridden from superclass
	public void updateBounds(Rectangle clientArea) {
		margins=context.getPadding();
		metrics=this.getFontMetrics(context.createFont());
		
		// The requested height is one line of text plus top and bottom padding plus two pixels,
		// e.g. 3+3+14+2 = 22 for padding 3 and a 14 pixel line.
		context.setIntProperty(IntegerConstants.VALUE_8,margins[0]+margins[2]+metrics.getHeight()+2);
		
		// The text area is inset by the padding plus a small border: two pixels left and four in
		// total across, one pixel top and two in total down.
		bounds=new Rectangle(margins[1]+2,margins[0]+1,clientArea.width-margins[1]-margins[3]-4, context.getBounds().height-margins[0]-margins[2]-2);
		
		// The baseline is measured from the top of the text area, so drawing at bounds.y+baseline
		// keeps descenders inside the box.
		baseline=metrics.getHeight()-metrics.getMaxDescent()-1;
		
		// Once the whole text fits again, the scroll is reset so the text does not stay shifted
		// left after the field widens or the text shrinks.
		if (metrics.stringWidth(getDisplayText())<bounds.width && scrollOffset!=0) {
			scrollOffset=0;
		}
	}
	
	// Overridden from superclass
	public void paintOverlay(Graphics g) {
		// Get the caret position
		caretX=metrics.stringWidth(getDisplayText().substring(0, caretPos))-scrollOffset+bounds.x;
		// Check if scrolling is needed
		delta=bounds.x+bounds.width-caretX;
		// If the caret is past the right edge, scroll left by the overshoot. For example, a caret
		// at 130 with the edge at 120 adds 10 to scrollOffset.
		if (delta<0) {
			scrollOffset-=delta;
			caretX+=delta;
		}
		delta=caretX-bounds.x;
		// If the caret is before the left edge, scroll back right by the same amount, which keeps
		// the caret inside the text area after both checks.
		if (delta<0) {
			scrollOffset+=delta;
			caretX-=delta;
		}
		
		// Paint the string		
		
		int n=getDisplayText().length();
		if (n>0) {
			g.setFont(context.createFont());
			if (selectedText.length()==0) {
				// No selection
				g.setColor(context.getColor(IntegerConstants.VALUE_36));
				g.drawString(getDisplayText(), bounds.x-scrollOffset, bounds.y+baseline);
			}
			else {
				// With a selection, characters are drawn one at a time so each selected character
				// gets its own highlight and text colour.
				String c;
				int x;
				for(int i=0;i<n;i++) {
					c=getDisplayText().substring(i,i+1);
					x=metrics.stringWidth(getDisplayText().substring(0, i))+ bounds.x - scrollOffset;
					
					if (i>=selStart && i<selEnd) {
						// Inside selection
						int w1=0;
						// The highlight starts one pixel to the right at the caret, so the
						// one-pixel caret stays visible over the selection.
						if (caretPos==i) w1=1;
						g.setColor(context.getColor(IntegerConstants.VALUE_70));
						g.fillRect(x+w1, bounds.y+1, metrics.stringWidth(c)-w1, bounds.height-2);
						g.setColor(context.getColor(IntegerConstants.VALUE_71));
					}
					else {
						g.setColor(context.getColor(IntegerConstants.VALUE_36));
					}
					g.drawString(c, x, bounds.y+baseline);	
				}
			}
		}
		// Update the caret popup
		caretPopup.setBounds(caretX,bounds.y+1,1,bounds.height-2);
	}
	
	public void insertText(String s) {
		String oldValue=context.getString(IntegerConstants.VALUE_85);
		
		if (selectedText.length()>0) {
			// Replace selection
			int p=caretPos;
			// When the caret sits at the selection end, the new caret is placed from the selection
			// start, so after the replacement it lands right after the inserted text.
			if (caretPos==selEnd) p=selStart;
			
			context.setProperty(IntegerConstants.VALUE_85, 
					oldValue.substring(0,selStart)+s+ oldValue.substring(selEnd,oldValue.length()));
			
			caretPos=p+s.length();
			context.refresh();			
		}
		else if (oldValue.length()<context.getInt(IntegerConstants.VALUE_76)) {
			// Insert at cursor position
			context.setProperty(IntegerConstants.VALUE_85, oldValue.substring(0,caretPos)+s+
					oldValue.substring(caretPos,oldValue.length()));
			
			caretPos+=s.length();
			context.refresh();
		}
		
		// Clear selection
		onFocusLost();
	}
	
	// Overridden from superclass
	public void newLine() {
		// Do nothing
	}
	
	/*
	 * Delete the character before the cursor
	 */
	public void deleteBackward() {
		if (selectedText.length()>0) {
			insertText("");
		}
		else {
			if (caretPos>0) {
				String oldValue=context.getString(IntegerConstants.VALUE_85);
				context.setProperty(IntegerConstants.VALUE_85,
						oldValue.substring(0,caretPos-1)+
						oldValue.substring(caretPos,oldValue.length()));
				
				
				caretPos--;
				onFocusLost();
				context.refresh();	
			}
		}
	}
	
	/*
	 * Delete the character after the cursor
	 */
	public void deleteForward() {
		String oldValue=context.getString(IntegerConstants.VALUE_85);
		if (selectedText.length()>0) {
			insertText("");
		}
		else {
			if (caretPos<oldValue.length()) {
				context.setProperty(IntegerConstants.VALUE_85,
						oldValue.substring(0,caretPos)+
						oldValue.substring(caretPos+1,oldValue.length()));
				
				onFocusLost();
				context.refresh();	
			}
		}
	}
	
	// Overridden from superclass
	public void dragTo(int x, int y) {
		caretPos=offsetToIndex(x);
		updateSelection();
		context.refresh();	
	}
	
	/*
	 * Update the selected text
	 */
	private void updateSelection() {
		// Selection runs between the caret and the anchor and is normalised so that selStart is
		// never greater than selEnd.
		selStart=caretPos;
		selEnd=anchor;
		
		if (selStart==selEnd) {
			// No selection
			selectedText="";
		}
		else {
			if (selStart>selEnd) {
				// Swap
				int p=selStart;
				selStart=selEnd;
				selEnd=p;
			}
			// The selected text is cut from the stored text, not the masked display text, which
			// works because both have the same length.
			selectedText=context.getString(IntegerConstants.VALUE_85).substring(selStart,selEnd);
		}
		context.refresh();	
	}
	
	// Overridden from superclass
	public void selectAll() {
		anchor=0;
		caretPos=context.getString(IntegerConstants.VALUE_85).length();
		updateSelection();
		context.refresh();	
	}
	
	// Overridden from superclass
	public void extendRight() {
		String oldValue=context.getString(IntegerConstants.VALUE_85);
		if (caretPos<oldValue.length()) {
			caretPos++;
		}
		updateSelection();
		context.refresh();	
	}
	
	// Overridden from superclass
	public void extendLeft() {
		if (caretPos>0) caretPos--;
		updateSelection();
		context.refresh();	
	}
		
	// Overridden from superclass
	public void extendUp() {
		// Do nothing
	}
	
	// Overridden from superclass
	public void extendDown() {
		// Do nothing
	}
	
	/*
	 * Get the character index at a particular x offset
	 */
	private int offsetToIndex(int x) {
		int result=0;
		
		// This turns a component x into an x inside the text by undoing the scroll and the left
		// inset.
		x=x+scrollOffset - bounds.x;
		int w0,w1;
		
		if (x>metrics.stringWidth(getDisplayText())) {
			result=getDisplayText().length();
		}
		else {
			int index0=0;
			int index1=0;
			
			for(int i=0;i<getDisplayText().length();i++)  {
				w0=metrics.stringWidth(getDisplayText().substring(0, i));
				w1=metrics.stringWidth(getDisplayText().substring(0, i+1));
				
				// The click is snapped to the nearer character boundary, and a tie goes to the
				// left boundary.
				if (w0<=x && w1>=x) {
					// Check which one is closest
					if (x-w0<=w1-x) {
						result=i;
					}
					else {
						result=i+1;
					}
					break;
				}
			}
		}
		return result;
	}
	
	// Overridden from superclass
	public void selectTo(int x, int y) {
		caretPos=offsetToIndex(x);
		onFocusLost();
		context.refresh();	
	}
	
	// Overridden from superclass
	public void moveRight() {
		String oldValue=context.getString(IntegerConstants.VALUE_85);
		if (caretPos<oldValue.length()) {
			caretPos++;
		}
		// Clear selection
		onFocusLost();
		context.refresh();	
	}
	
	// Overridden from superclass
	public void moveLeft() {
		if (caretPos>0) caretPos--;
		onFocusLost();
		context.refresh();
	}
	
	// Overridden from superclass
	public void moveUp() {
		// Do nothing
	}
	
	// Overridden from superclass
	public void moveDown() {
		// Do nothing
	}
	
	// Overridden from superclass
	public void cut() {
		// Do nothing
	}
	
	// Overridden from superclass
	public void copy() {
		// Do nothing
	}
	
	// Overridden from superclass
	public void paste() {
		// Do nothing
	}
	
	/*
	 * Check if a point is on the selection
	 */
	public boolean isOnSelection(Point p) {
		// This tests the character under p.x against the half-open range selStart to selEnd.
		if (selectedText.length()==0) return false;
		else {
			int index1=offsetToIndex(p.x);
			if (index1>=selStart && index1<selEnd) {
				return true;
			}
			else {
				return false;
			}
		}
	}
	
	// Overridden from superclass
	public void onFocusLost() {
		// Moving the anchor to the caret collapses any selection to an empty one.
		anchor=caretPos;
		selectedText="";
		repaint();
	}
	
	/**
	 * This resets caret, scroll and selection state but leaves the stored text unchanged.
	 */
	public void initialize() {
		scrollOffset=0;
		caretX=0;
		delta=0;
		caretPos=0;
		selStart=0;
		selEnd=0;
		anchor=0;
	}
}
