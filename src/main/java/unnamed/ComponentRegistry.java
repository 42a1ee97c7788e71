package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
 * Installs mouse listeners on the given component
 */
public class ComponentRegistry implements MouseInputListener {
  private Component component;

  /**
   * The new instance stays reachable only through the component's listener lists and no reference
   * is returned, so it cannot be removed through this class.
   */
  public static void register(Component component) {
    new ComponentRegistry(component);	
  }
	
  private ComponentRegistry(Component component) {
    this.component = component;
  	component.addMouseListener(this);    
	component.addMouseMotionListener(this);
  }

  public void mouseClicked(MouseEvent evt) {
	// Clicks act only in mode 2 with an active page.
	if (AppSettings2.activePage==null || AppSettings.defaultMode!=2) {
	  return;
	} 
   
    // The point is converted from component to image coordinates before reaching the page. The
    // view then returns to mode 0, so each pick takes one click.
    component.setCursor(Cursors.waitCursor);
    AppSettings2.activePage.onColorChanged(Globals.imageLoader.toImagePoint(evt.getPoint(), component));
    Globals.viewManager.setMode((byte) 0);
    evt.consume();	
  }

  public void mousePressed(MouseEvent evt) {
  }

  public void mouseReleased(MouseEvent evt) {
  }

  public void mouseEntered(MouseEvent evt) {
    if (AppSettings2.activePage==null || AppSettings.defaultMode!=2) {
	  return;
	}
		
  }

  public void mouseExited(MouseEvent evt) {
    if (AppSettings2.activePage==null || AppSettings.defaultMode!=2) {
	  return;
	} 	
  }

  /**
   * Invoked when a mouse button is pressed on a component and then 
   * dragged.  Mouse drag events will be delivered to the component
   * where the drag originated until the mouse button is released
   * (regardless of whether the mouse position is within the bounds of the
   * component).
   * <p>
   * Due to platform-dependent Drag&Drop implementations,
   * <code>MOUSE_DRAGGED</code> events may not be delivered during a native
   * Drag&Drop operation.
   *
   */
  public void mouseDragged(MouseEvent e) {
  }

  /**
   * Invoked when the mouse cursor has been moved onto a component
   * but no buttons have been pushed.
   *
   */
  public void mouseMoved(MouseEvent e) {
  	if (AppSettings2.activePage==null || AppSettings.defaultMode!=2) {
	  return; 
	}
	    
    // The hover point follows every move, but only in mode 2 with an active page.
    AppSettings2.documentHolder.setSwatchColor(Globals.imageLoader.toImagePoint(e.getPoint(), component));
  }	
  
}
