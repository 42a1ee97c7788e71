package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * View whose kind-19 children are handed over to the shared clipboard object instead of the normal
 * parent handling.
 */
public final class ComponentView extends ElementView
{

  public ComponentView(Element2 element)
  {
    super(element);
    // Wires this view to itself as both arguments.
    Wiring.create(this, this);
  }

  public void insertInto(Selection selection, ElementView element, int position)
  {
    if (element.settings.getKind() == 19)
      AppContext.clipboard.insertInto(selection, element, position);
    else
      super.insertInto(selection, element, position);
  }

  public void reparent(ElementView element, int position)
  {
    if (element.settings.getKind() == 19)
      AppContext.clipboard.reparent(element, position);
    else
      super.reparent(element, position);
  }

  public void onBoundsChanged(Rectangle bounds)
  {
    AppContext.clipboard.updateSize(bounds.width, bounds.height);
  }

  public void drawContent(Graphics2D g)
  {
    paintBackground(g);
    paintLabel(g);
    paintBorder(g, getWidth(), getHeight());
  }

  public void onChildChanged(int x, int y, Component component)
  {
    // Shows the context menu at x, y on the given component, or on this view when the component is
    // null.
    ContextMenu4.getInstance().show(component == null ? (Component) this : component, x, y);
  }

}
