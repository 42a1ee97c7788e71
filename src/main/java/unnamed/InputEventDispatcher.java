/*
 * Routes mouse and focus events on a TextLayoutElement's content container to the element's
 * numbered event sections, starting a section's thread only when that section is flagged present
 * and has steps. Sections 1 to 10 are, in order, start, click, right click, left press, left
 * release, move, enter, exit, focus gained and focus lost. Mouse handlers record each event in a
 * shared list, so a second delivery of the same event object is dropped instead of being handled
 * again.
 */
package unnamed;

import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class InputEventDispatcher implements MouseListener, MouseMotionListener,
                                      FocusListener, IntegerConstants {

  private TextLayoutElement owner;
  /**
   * Vector.contains compares with equals, which MouseEvent inherits from Object, so only the
   * identical event object counts as a repeat.
   */
  private Vector events;


  public InputEventDispatcher(TextLayoutElement parent) {
    owner = parent;
    events = new Vector();
  }



 /**
  *  Adds the listeners needed by the event sections that have content.
  */
  public void installListeners() {

    // A listener is registered only if at least one section in its group has steps. Calling this
    // twice registers the listener again.
    Container container = owner.component.getContentContainer();
    // Sections 2 to 8 are the mouse triggers and 9 and 10 the focus ones; mouse and motion
    // listeners are added together even when only one of their sections has steps.
    if ((owner.sections[2] != null && owner.sections[2].steps.length > 0) ||
        (owner.sections[4] != null && owner.sections[4].steps.length > 0) ||
        (owner.sections[5] != null && owner.sections[5].steps.length > 0) ||
        (owner.sections[3] != null && owner.sections[3].steps.length > 0) ||
        (owner.sections[7] != null && owner.sections[7].steps.length > 0) ||
        (owner.sections[8] != null && owner.sections[8].steps.length > 0) ||
        (owner.sections[6] != null && owner.sections[6].steps.length > 0)) {
      container.addMouseListener(this);
      container.addMouseMotionListener(this);
    }
    if ((owner.sections[9] != null && owner.sections[9].steps.length > 0) ||
        (owner.sections[10] != null && owner.sections[10].steps.length > 0)) {
      container.addFocusListener(this);
    }
  }


 /**
  *  Runs when a component with a mouse event mechanism is clicked.
  */
  public void mouseClicked(MouseEvent e) {

    if(events.contains(e)) {
      events.removeElement(e);
    } else {
      events.addElement(e);
      // Modifiers must equal 4, the right-button mask alone; a right click with Shift held gives 5
      // and goes to section 2 instead.
      if (e.getModifiers() == 4) {
        if (owner.sectionPresent[3] && owner.sections[3] != null &&
                                       owner.sections[3].steps.length > 0) {
          fetchThread(3);
        } else {
          // Without a usable section 3, a right click adds AppState.settings to the owner's
          // component and shows it at the click point.
          owner.component.add(AppState.settings);
          AppState.settings.show(owner.component, e.getX(), e.getY());
        }
      } else {
        fetchThread(2);
      }
    }
  }



  public void mousePressed(MouseEvent e) {

    if(events.contains(e)) {
      events.removeElement(e);
    } else {
      events.addElement(e);
      // 16 is the left-button mask alone, so presses with other buttons or held keys start
      // nothing, though they are still recorded.
      if (e.getModifiers() == 16) {
        fetchThread(4);
      }
    }
  }



  public void mouseReleased(MouseEvent e) {

    if(events.contains(e)) {
      events.removeElement(e);
    } else {
      events.addElement(e);
      if (e.getModifiers() == 16) {
        fetchThread(5);
      }
    }
  }



  public void mouseEntered(MouseEvent e) {

    if(events.contains(e)) {
      events.removeElement(e);
    } else {
      events.addElement(e);
      fetchThread(7);
    }
  }



  public void mouseExited(MouseEvent e) {

    if(events.contains(e)) {
      events.removeElement(e);
    } else {
      events.addElement(e);
      fetchThread(8);
    }
  }


  public void mouseDragged(MouseEvent e) {
  }



  public void mouseMoved(MouseEvent e) {

    if(events.contains(e)) {
      events.removeElement(e);
    } else {
      // The list is emptied before each new move is recorded, so entries left by the other
      // handlers are cleared on the next move.
      events.removeAllElements();
      events.addElement(e);
      fetchThread(6);
    }
  }



  public void focusGained(FocusEvent e) {
    // Focus events bypass the event list and start their section on every delivery.
    fetchThread(9);
  }



  public void focusLost(FocusEvent e) {
    fetchThread(10);
  }



  public void startFirst() {
    // Section 1 has no listener and runs only when this method is called.
    fetchThread(1);
  }



 /**
  *  Find and possibly start the thread at the ix'th event position.
  */
  public Thread fetchThread(int ix) {
    // Returns null when the section is flagged absent, missing or has no text; otherwise returns
    // whatever start gives.
    Thread runme = null;
    if (owner.sectionPresent[ix] && owner.sections[ix] != null &&
                                    owner.sections[ix].steps.length > 0) {
       runme = owner.sections[ix].start();
    }
    return runme;
  }

}
