/*
 * Base for editable text components. When the element's style type is 8 or 9 the component becomes
 * focusable, shows a caret component while focused, and maps keys and mouse presses onto editing
 * hooks that subclasses override, all empty here. keyPressed and keyTyped share the suppressTyping
 * flag, so keys handled on press do not also insert their character when typed. Tab inserts four
 * spaces for type 9 and moves focus to the next editor for type 8.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public abstract class TextEditorBase extends PaintablePanel
	implements KeyListener, MouseListener, MouseMotionListener, FocusListener {

	public Rectangle bounds;
	public String text;
	public FontMetrics metrics;
	public VerticalSeparator caretPopup;

	/**
	 * Cleared at every key press and set for handled keys; keyTyped inserts text only while it is
	 * false.
	 */
	private boolean suppressTyping;
	public boolean focusable;

	public TextEditorBase(TextLayoutElement context) {
		super(context);
		this.text = "";
		this.focusable = false;
		// Only types 8 and 9 get listeners and a caret; other types stay unfocusable and ignore
		// input.
		byte type = context.getStyle(IntegerConstants.VALUE_1).type;
		if (type == 9 || type == 8) {
			this.focusable = true;
			this.caretPopup = new VerticalSeparator();
			this.caretPopup.setBackground(context.getColor(IntegerConstants.VALUE_69));
			this.addKeyListener(this);
			this.addMouseListener(this);
			this.addMouseMotionListener(this);
			this.addFocusListener(this);
			this.add(caretPopup);
			this.caretPopup.setVisible(false);
			cursor = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR);
		}
	}

	public boolean isFocusTraversable() {
		return this.focusable;
	}

	public void transferFocus() {
		// Collects every element found for this element's VALUE_2 style, keeps those of editor
		// type 8 or 9, and sorts them to find the next one in order.
		Vector elements = AppState.mainWindow.scene.findAllBy(this.context.getStyle(IntegerConstants.VALUE_2), false);
		EntityList editors = new EntityList();

		for (int i = 0; i < elements.size(); ++i) {
			TextLayoutElement element = (TextLayoutElement) elements.elementAt(i);
			byte type = element.getStyle(IntegerConstants.VALUE_1).type;
			if (type == 8 || type == 9) {
				editors.add(element.component);
			}
		}

		editors.sortAndGroup();
		int index = editors.indexOf(this);
		// Focus wraps around: with 3 editors and this one at index 2, the editor at index 0 gets
		// focus.
		TextEditorBase next = (TextEditorBase) editors.items[index < editors.count - 1 ? index + 1 : 0];
		// The next editor starts with typing suppressed, so a typed event for the Tab key that
		// reaches it after the focus change is not inserted.
		next.suppressTyping = true;
		next.requestFocus();
	}

	public void focusGained(FocusEvent event) {
		this.caretPopup.setVisible(true);
	}

	public void focusLost(FocusEvent event) {
		this.caretPopup.setVisible(false);
		this.onFocusLost();
		this.context.refresh();
	}

	/**
	 * Layers paint bottom to top: gradient, background image, overlay, then bevel.
	 */
	public void paintContent(Graphics graphics) {
		Dimension size = this.getSize();
		this.paintGradient(graphics, 0, 0, size.width, size.height);
		this.paintBackgroundImage(graphics, 0, 0, size.width, size.height);
		this.paintOverlay(graphics);
		this.paintBevel(graphics, size.width, size.height);
	}

	public void keyPressed(KeyEvent event) {
		this.suppressTyping = false;
		AppSettings.defaultEnabled = true;
		// Key codes are the standard AWT values: 8 Backspace, 9 Tab, 10 Enter, 37 to 40 the left,
		// up, right and down arrows, 127 Delete.
		switch (event.getKeyCode()) {
		case 8:
			this.deleteBackward();
			this.suppressTyping = true;
			break;
		case 9:
			this.suppressTyping = true;
			// Type 9 gets four spaces inserted one at a time instead of a focus move.
			if (this.context.getStyle(IntegerConstants.VALUE_1).type == 9) {
				this.insertText(" ");
				this.insertText(" ");
				this.insertText(" ");
				this.insertText(" ");
			} else {
				this.transferFocus();
			}
			break;
		case 10:
			this.newLine();
			this.suppressTyping = true;
			break;
		case 37:
			if (event.isShiftDown()) {
				this.extendLeft();
			} else {
				this.moveLeft();
			}

			this.suppressTyping = true;
			break;
		case 38:
			if (event.isShiftDown()) {
				this.extendUp();
			} else {
				this.moveUp();
			}

			this.suppressTyping = true;
			break;
		case 39:
			if (event.isShiftDown()) {
				this.extendRight();
			} else {
				this.moveRight();
			}

			this.suppressTyping = true;
			break;
		case 40:
			if (event.isShiftDown()) {
				this.extendDown();
			} else {
				this.moveDown();
			}

			this.suppressTyping = true;
			break;
		case 127:
			this.deleteForward();
			this.suppressTyping = true;
		}

		// Control shortcuts are checked after the switch: 88 is X for cut, 67 C for copy, 86 V for
		// paste, 65 A for select all.
		if (event.isControlDown()) {
			if (event.getKeyCode() == 88) {
				this.suppressTyping = true;
				this.cut();
			} else if (event.getKeyCode() == 67) {
				this.suppressTyping = true;
				this.copy();
			} else if (event.getKeyCode() == 86) {
				this.suppressTyping = true;
				this.paste();
			} else if (event.getKeyCode() == 65) {
				this.suppressTyping = true;
				this.selectAll();
			}
		}

	}

	public void keyTyped(KeyEvent event) {
		if (!this.suppressTyping) {
			AppSettings.defaultEnabled = true;
			this.insertText(String.valueOf(event.getKeyChar()));
		}

	}

	public void keyReleased(KeyEvent event) {
	}

	public void mouseDragged(MouseEvent event) {
		AppSettings.defaultEnabled = true;
		this.dragTo(event.getPoint().x, event.getPoint().y);
	}

	public void mousePressed(MouseEvent event) {
		// Focus is requested first so that the following key events reach this editor.
		this.requestFocus();
		// Modifier value 8 is the legacy mask shared by Alt and button 2; with exactly that mask,
		// a press inside the selection keeps the selection, and any other press moves the caret to
		// the point.
		if (event.getModifiers() == 8) {
			if (!this.isOnSelection(event.getPoint())) {
				this.selectTo(event.getPoint().x, event.getPoint().y);
			}
		} else {
			this.selectTo(event.getPoint().x, event.getPoint().y);
		}
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void mouseMoved(MouseEvent event) {
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void paintOverlay(Graphics graphics) {
	}

	public void insertText(String s) {
	}

	public void newLine() {
	}

	public void deleteBackward() {
	}

	public void deleteForward() {
	}

	public void dragTo(int x, int y) {
	}

	public void selectAll() {
	}

	public void extendRight() {
	}

	public void extendLeft() {
	}

	public void extendUp() {
	}

	public void extendDown() {
	}

	public void moveRight() {
	}

	public void moveLeft() {
	}

	public void moveUp() {
	}

	public void moveDown() {
	}

	public void selectTo(int x, int y) {
	}

	public void cut() {
	}

	public void copy() {
	}

	public void paste() {
	}

	public boolean isOnSelection(Point point) {
		return false;
	}

	public void onFocusLost() {
	}

	public void bindData(Object value) {
		// Only VALUE_85 triggers fetchThread(11); other values are ignored, and a null value
		// throws NullPointerException.
		if (value.equals(IntegerConstants.VALUE_85)) {
			this.context.controller.fetchThread(11);
		}

	}
}
