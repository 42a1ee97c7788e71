/*
 * Implements keyboard and mouse editing on a panel: keyPressed, keyTyped and the mouse handlers
 * turn input into calls on abstract caret, selection and clipboard methods that subclasses supply.
 * Editing works only while the inherited cursorMode is 1. A double click or setMode switches
 * between mode 0 and mode 1, which shows or hides the caret child and changes the pointer.
 * keyPressed and keyTyped share the keyHandled flag, so a key that keyPressed has already acted on
 * is not also typed as text. Mouse positions are clamped to limits read from settings before they
 * reach clickAt or dragTo.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

public abstract class BaseEditor extends ViewPanel implements KeyListener, MouseListener, MouseMotionListener {
   /**
    * Set by keyPressed and read by the keyTyped that follows it, so a key already used for an
    * action (Enter, Ctrl+C and so on) is not also inserted as a character.
    */
   private boolean keyHandled;
   private boolean selecting = false;
   public Rectangle bounds2;
   public FontMetrics metrics;
   /**
    * Caret component added as a child. Its visibility follows the mode: it is shown in mode 1 and
    * hidden in mode 0.
    */
   public BlinkingCaret grid;

   public BaseEditor(PropertyBag settings) {
      super(settings);

      setFocusable(true);
      setFocusCycleRoot(false);
      // With traversal keys disabled, Tab reaches keyPressed as VK_TAB and calls tabForward
      // instead of moving focus to another component.
      setFocusTraversalKeysEnabled(false);

      grid = new BlinkingCaret();
      add(grid);
      addKeyListener(this);
      addMouseListener(this);
      addMouseMotionListener(this);
      grid.setBackground(Color.black);

      ComponentDropHandler.create(this, this);
   }

   // Editing keys are handled only in mode 1
   public void keyPressed(KeyEvent e) {
      try {
         if (cursorMode == 1) {
            // Reset on every press. The default branch leaves it false, so the Ctrl check below
            // and the later keyTyped still see the key as unhandled.
            keyHandled = false;
            AppSettings.defaultEnabled = true;
            switch (e.getKeyCode()) {
               case KeyEvent.VK_BACK_SPACE:
                  keyHandled = true;
                  backspace();
                  break;
               case KeyEvent.VK_TAB:
                  keyHandled = true;
                  tabForward();
                  break;
               case KeyEvent.VK_ENTER:
                  keyHandled = true;
                  enter();
                  break;
               case KeyEvent.VK_END:
                  if (e.isShiftDown()) {
                     selectToLineEnd();
                  } else if (e.isControlDown()) {
                     moveToDocEnd();
                  } else {
                     moveToLineEnd();
                  }
                  keyHandled = true;
                  break;
               case KeyEvent.VK_HOME:
                  if (e.isShiftDown()) {
                     selectToLineStart();
                  } else if (e.isControlDown()) {
                     moveToDocStart();
                  } else {
                     moveToLineStart();
                  }
                  keyHandled = true;
                  break;
               case KeyEvent.VK_LEFT:
                  if (e.isShiftDown()) {
                     selectLeft();
                  } else {
                     moveLeft();
                  }
                  keyHandled = true;
                  break;
               case KeyEvent.VK_UP:
                  if (e.isShiftDown()) {
                     selectUp();
                  } else {
                     moveUp();
                  }
                  keyHandled = true;
                  break;
               case KeyEvent.VK_RIGHT:
                  if (e.isShiftDown()) {
                     selectRight();
                  } else {
                     moveRight();
                  }
                  keyHandled = true;
                  break;
               case KeyEvent.VK_DOWN:
                  if (e.isShiftDown()) {
                     selectDown();
                  } else {
                     moveDown();
                  }
                  keyHandled = true;
                  break;
               case KeyEvent.VK_DELETE:
                  keyHandled = true;
                  delete();
                  break;
               default:
                  break;
            }
            // Shortcuts are checked only when the switch did not take the key. Marking them
            // handled stops keyTyped from inserting the control character that Ctrl+X, C, V or A
            // produces.
            if (e.isControlDown() && !keyHandled) {
               if (e.getKeyCode() == KeyEvent.VK_X) {
                  keyHandled = true;
                  cut();
               } else if (e.getKeyCode() == KeyEvent.VK_C) {
                  keyHandled = true;
                  copy();
               } else if (e.getKeyCode() == KeyEvent.VK_V) {
                  keyHandled = true;
                  paste();
               } else if (e.getKeyCode() == KeyEvent.VK_A) {
                  keyHandled = true;
                  selectAll();
               }
            }
         }
      } catch (Exception ex) {
         // The exception is printed and not rethrown, so a failing edit does not propagate into
         // the event dispatch thread.
         ex.printStackTrace();
      }
   }

   public void keyReleased(KeyEvent e) {
   }

   public void keyTyped(KeyEvent e) {
      try {
         if (cursorMode == 1 && !keyHandled) {
            AppSettings.defaultEnabled = true;
            // Characters Java treats as identifier-ignorable, such as the code 0x02 that Ctrl+B
            // produces, are dropped and not inserted.
            if (!Character.isIdentifierIgnorable(e.getKeyChar())) {
               typeText(String.valueOf(e.getKeyChar()));
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public abstract void typeText(String s);

   public abstract void enter();

   public abstract void backspace();

   public abstract void tabForward();

   public abstract void delete();

   public abstract boolean isInside(Point p);

   public void mouseDragged(MouseEvent e) {
      if (cursorMode == 1) {
         AppSettings.defaultEnabled = true;
         setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
         // Each coordinate is clamped to the range from 0 to its settings limit. For example, with
         // a code7 limit of 300, x = -5 becomes 0 and x = 500 becomes 300.
         dragTo(Math.max(0, Math.min(e.getX(), settings.getInt(IdConstants.code7))),
               Math.max(0, Math.min(e.getY(), settings.getInt(IdConstants.code8))));
      }
   }

   public void mousePressed(MouseEvent e) {
      if (cursorMode == 1) {
         // Focus is taken on click so that later key events reach this listener.
         if (!isFocusOwner()) {
            requestFocus();
         }
         // A left or middle press always moves the caret. A right press moves it only when the
         // point is outside the area isInside reports.
         if (SwingUtilities.isRightMouseButton(e)) {
            // A right click inside keeps the current position
            if (!isInside(e.getPoint())) {
               clickAt(Math.max(0, Math.min(e.getX(), settings.getInt(IdConstants.code7))),
                     Math.max(0, Math.min(e.getY(), settings.getInt(IdConstants.code8))));
            }
         } else {
            clickAt(Math.max(0, Math.min(e.getX(), settings.getInt(IdConstants.code7))),
                  Math.max(0, Math.min(e.getY(), settings.getInt(IdConstants.code8))));
         }
      }
   }

   public void mouseReleased(MouseEvent e) {
      if (SwingUtilities.isRightMouseButton(e)) {
         // The shared popup point is updated before the menu opens, so it holds the press
         // location.
         Session.popupPoint.move(e.getX(), e.getY());
         // The popup opens in either mode. The last argument tells it whether editing mode is
         // active.
         StudioPopupMenu.show(this, this, e.getX(), e.getY(), cursorMode == 1);
      }
   }

   public abstract void dragTo(int x, int y);

   public abstract void clickAt(int x, int y);

   /*
    * Mode 1 shows the caret and text cursor and takes the focus;
    * mode 0 hides the caret and clears the selection.
    */
   public void setMode(byte mode) {
      // Values other than 0 and 1 are stored but only trigger a repaint.
      this.cursorMode = mode;

      if (cursorMode == 0) {
         grid.setVisible(false);
         setCursor(Cursor.getDefaultCursor());
         clearSelection();
      } else if (cursorMode == 1) {
         // Registers this panel's settings as the single target, and the current one, before the
         // caret appears.
         AppSettings2.icons.setTargets(new PropertyBag[] { settings }, settings);
         grid.setVisible(true);
         setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
         requestFocus();
      }

      repaint();
   }

   public void setBorderStyle(byte border) {
      super.setBorderStyle(border);

      // Switching to border style 0 while editing forces mode 0. setMode then also hides the caret
      // and restores the default pointer.
      if (borderStyle == 0 && cursorMode == 1) {
         clearSelection();
         setMode((byte) 0);
      }
   }

   public void mouseMoved(MouseEvent e) {
   }

   // A double click toggles the mode
   public void mouseClicked(MouseEvent e) {
      // Any mode other than 0 counts as "on", so a double click switches it to 0.
      if (e.getClickCount() == 2) {
         if (cursorMode == 0) {
            setMode((byte) 1);
         } else {
            setMode((byte) 0);
         }
      }
   }

   public abstract void clearSelection();

   public void mouseEntered(MouseEvent e) {
   }

   public void mouseExited(MouseEvent e) {
   }

   public abstract void selectAll();

   public abstract void selectRight();

   public abstract void selectLeft();

   public abstract void selectUp();

   public abstract void selectDown();

   public abstract void selectToLineEnd();

   public abstract void moveToDocEnd();

   public abstract void moveToDocStart();

   public abstract void moveRight();

   public abstract void moveLeft();

   public abstract void moveUp();

   public abstract void moveDown();

   public abstract void moveToLineEnd();

   public abstract void selectToLineStart();

   public abstract void moveToLineStart();

   public abstract void copy();

   public abstract void cut();

   public abstract void paste();

   public void fireChildChanged(int x, int y, Component child) {
      // A null child is ignored and no popup is shown.
      if (child != null) StudioPopupMenu.show(child, this, x, y, cursorMode == 1);
   }

   // Draw the parts using graphics method
   public void drawContent(Graphics2D g) {
      // Later calls paint over earlier ones, so the border is painted last on top and the overlay
      // sits above the label and background.
      paintBackground(g);
      paintLabel(g);
      paintOverlay(g);
      paintBorder(g, getWidth(), getHeight());
   }

   public abstract void paintOverlay(Graphics2D g);
}
