/*
 * Canvas view that routes elements whose settings type is 19 to AppSettings2.clipboard and passes
 * every other element to ViewPanel. It reports its size to the clipboard and opens the context
 * menu at the given point.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class ComponentView extends ViewPanel
{

  public ComponentView(PropertyBag element)
  {
    super(element);
    // The same object serves as both arguments, so this view is both the drop target and the
    // receiver of dropped components.
    ComponentDropHandler.create(this, this);
  }

  public void insertInto(ResizeHandles selection, ViewPanel element, int position)
  {
    if (element.settings.getType() == 19)
      AppSettings2.clipboard.showModalPanel(selection, element, position);
    else
      super.insertInto(selection, element, position);
  }

  public void reparent(ViewPanel element, int position)
  {
    if (element.settings.getType() == 19)
      AppSettings2.clipboard.addPanel(element, position);
    else
      super.reparent(element, position);
  }

  public void onBoundsChanged(Rectangle bounds)
  {
    AppSettings2.clipboard.setCanvasSize(bounds.width, bounds.height);
  }

  public void drawContent(Graphics2D g)
  {
    // Border painted last so that it lies over the background and the label.
    paintBackground(g);
    paintLabel(g);
    paintBorder(g, getWidth(), getHeight());
  }

  public void onChildChanged(int x, int y, Component component)
  {
    // With no component, the menu is shown relative to this view.
    ContextMenu4.getInstance().show(component == null ? (Component) this : component, x, y);
  }

}
