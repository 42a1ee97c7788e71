package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Property table of a single element of the model, kept in sync with its view.
 */
public class PropertyBag implements IdConstants
{
  public ViewPanel view;
  private Hashtable values;
  private boolean visible, enabled;
  public boolean modified = false;
  public boolean dirty = false;
  public int layer = 0;
  public int index = 0;

  /**
   * Creates an empty bag with the given visibility and enabled state.
   */
  public PropertyBag(boolean visible, boolean enabled)
  {
    values = new Hashtable(50);
    this.visible = visible;
    this.enabled = enabled;
  }

  /**
   * Creates a visible, disabled bag with its type, parent, id and bounds set.
   */
  public PropertyBag(SlotKey type, SlotKey parent, String id, Rectangle r)
  {
    this(true, false);
    values.put(IdConstants.code1, type);
    values.put(code2, parent);
    values.put(code3, id);
    values.put(code4, new Integer(r.x));
    values.put(code5, new Integer(r.y));
    values.put(code6, new Integer(0));
    values.put(code7, new Integer(r.width));
    values.put(code8, new Integer(r.height));
  }

  /**
   * Refreshes the view's state and registers the view with the renderers.
   */
  public void refresh()
  {
    if (view != null)
    {
      view.refreshState();
      Globals.renderers.repaintComponent(view);
    }
  }

  /**
   * Sets the location; negative values keep the current coordinate.
   */
  public void setLocation(int x, int y)
  {
    // A negative coordinate keeps the stored value, so -1 moves along one axis only; width and
    // height always come from the table.
    Rectangle r = new Rectangle(
        x < 0 ? getInt(code4) : x,
        y < 0 ? getInt(code5) : y,
        getInt(code7),
        getInt(code8));
    // These go through putInt, so each coordinate notifies the view and its container of the
    // change separately before the bounds are applied.
    putInt(code4, r.x);
    putInt(code5, r.y);
    if (view != null)
    {
      view.setBounds(r);
      if (view.container != null)
        view.container.setBoundsTo(r);
    }
  }

  /**
   * Sets the new control and host container boundary, with negative values used as placeholders for current properties.
   */
  public void setBounds(int x, int y, int width, int height)
  {
    Rectangle r = new Rectangle(
        x < 0 ? getInt(code4) : x,
        y < 0 ? getInt(code5) : y,
        width < 0 ? getInt(code7) : width,
        height < 0 ? getInt(code8) : height);
    // The view is told of the new rectangle before the table is updated, so during this call the
    // stored bounds are still the old ones.
    if (view != null)
      view.onBoundsChanged(r);
    // Each putInt fires notifyChanged, so the view sees four separate change notifications before
    // setBounds runs.
    putInt(code4, r.x);
    putInt(code5, r.y);
    putInt(code7, r.width);
    putInt(code8, r.height);
    if (view != null)
    {
      view.setBounds(r);
      if (view.container != null)
        view.container.setBoundsTo(r);
      // State is refreshed only after the new bounds are stored and applied, so it is computed
      // from the final rectangle.
      view.refreshState();
      view.repaint();
    }
  }

  /**
   * Resets the visual host bounds to the current control property bounds.
   */
  public void syncBounds()
  {
    if (view != null)
    {
      // Assumes X, Y, WIDTH and HEIGHT are all present; a missing key makes getInt throw a
      // NullPointerException.
      Rectangle r = getBounds();
      view.onBoundsChanged(r);
      view.setBounds(r);
      if (view.container != null)
        view.container.setBoundsTo(r);
    }
  }

  /**
   * Applies the stored bounds to the view, letting it repaint the area.
   */
  public void updateSize()
  {
    if (view != null)
    {
      Rectangle r = getBounds();
      // Unlike syncBounds, the view is asked to repaint the area instead of being told the bounds
      // changed.
      view.onRepaintArea(r);
      view.setBounds(r);
      if (view.container != null)
        view.container.setBoundsTo(r);
    }
  }

  /**
   * Syncs the parent host view location with the control's current state.
   */
  public void syncLocation()
  {
    if (view != null)
    {
      Point p = getLocation();
      view.setLocation(p.x, p.y);
      if (view.container != null)
        view.container.moveTo(p);
    }
  }

  /**
   * Generic put for primitive translation using Java wrappers. Notifies the designer of a property mutation.
   */
  public void put(Object key, Object value)
  {
    values.put(key, value);
    notifyChanged(key);
  }

  public void putColor(Object key, Color color)
  {
    // one specific color value is stored as a slightly different one
    if (color.getRGB()==-157187)
      color= new Color(-157443);
    // Unlike put, the typed setters bypass nothing: every one stores the value and then notifies
    // the view.
    values.put(key, color);
    notifyChanged(key);
  }

  public void putInt(Object key, int n)
  {
    values.put(key, new Integer(n));
    notifyChanged(key);
  }

  public void putByte(Object key, byte by)
  {
    values.put(key, new Byte(by));
    notifyChanged(key);
  }

  public void putBoolean(Object key, boolean flag)
  {
    values.put(key, new Boolean(flag));
    notifyChanged(key);
  }

  public void notifyChanged(Object key)
  {
    if (view != null)
    {
      view.notifyChange(key);
      if (view.container != null)
        view.container.onAction(key);
    }
  }

  public void remove(Object key)
  {
    // Removal does not call notifyChanged, so the view is not told that the key disappeared.
    values.remove(key);
  }

  public Object get(Object key)
  {
    return values.get(key);
  }

  public SlotKey getRef(Object key)
  {
    return (SlotKey) values.get(key);
  }

  public String getString(Object key)
  {
    return (String) values.get(key);
  }

  public int getInt(Object key)
  {
    // Throws a NullPointerException if the key is missing and a ClassCastException if another type
    // is stored under it; the other typed getters cast the same way but return null for a missing
    // key.
    return ((Integer) values.get(key)).intValue();
  }

  public byte getByte(Object key)
  {
    return ((Byte) values.get(key)).byteValue();
  }

  public OptionList getNode(Object key)
  {
    return (OptionList) values.get(key);
  }

  public ArrayList getList(Object key)
  {
    return (ArrayList) values.get(key);
  }

  public boolean getBoolean(Object key)
  {
    return ((Boolean) values.get(key)).booleanValue();
  }

  public Color getColor(Object key)
  {
    return (Color) values.get(key);
  }

  public ColorScheme getBorder(Object key)
  {
    return (ColorScheme) values.get(key);
  }

  public Action getLayout(Object key)
  {
    return (Action) values.get(key);
  }

  public ScriptArrayInfo getEntry(Integer key)
  {
    return (ScriptArrayInfo) values.get(key);
  }

  public ViewState getCell(Object key)
  {
    return (ViewState) values.get(key);
  }

  public CellGrid getFormat(Object key)
  {
    return (CellGrid) values.get(key);
  }

  public TextStyleSet getPaint(Object key)
  {
    return (TextStyleSet) values.get(key);
  }

  /**
   * Returns the runs collected from the stored text style set, or null if there is none.
   */
  public ArrayList getChildren()
  {
    if (containsKey(code87))
      return getPaint(code87).collectRuns();
    else
      return null;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public boolean isEnabled()
  {
    return enabled;
  }

  /**
   * Indicates whether the bag's background alpha blending is fully opaque.
   */
  public boolean isOpaque()
  {
    // Opaque needs a nonzero FILL and either no ALPHA or ALPHA of exactly 255; a missing FILL
    // counts as transparent.
    if (containsKey(code11) && getByte(code11) != 0)
      if (!containsKey(code19) || getInt(code19) == 255)
        return true;
    return false;
  }

  public void setVisible(boolean f)
  {
    visible = f;
    if (view != null)
    {
      view.setVisible(f);
      if (view.container != null)
        view.container.setActive(f);
      // The tree model is told of the change so the node for this element is redrawn.
      if (view.host != null)
        view.host.model.nodeChanged(view.host);
    }
  }

  public void setEnabled(boolean f)
  {
    enabled = f;
    if (view != null)
    {
      if (view.container != null)
        view.container.setLocked(f);
      if (view.host != null)
        view.host.model.nodeChanged(view.host);
    }
  }

  public Rectangle getBounds()
  {
    return new Rectangle(getInt(code4), getInt(code5), getInt(code7), getInt(code8));
  }

  public Dimension getSize()
  {
    return new Dimension(getInt(code7), getInt(code8));
  }

  public void setSize(Dimension d)
  {
    // The table is written directly, without notifyChanged, and syncBounds then pushes the new
    // size to the view.
    values.put(code7, new Integer(d.width));
    values.put(code8, new Integer(d.height));
    syncBounds();
  }

  /**
   * Retrieves the stored location.
   */
  public Point getLocation()
  {
    return new Point(getInt(code4), getInt(code5));
  }

  /**
   * Retrieves the element's type, a shortcut for the kind of its SlotKey.
   */
  public byte getType()
  {
    return getRef(code1).kind;
  }

  /**
   * Supplies the internal border spacing required by the host container.
   *
   * @return An array of four insets taken from the border; all zero without a border.
   */
  public int[] getPadding()
  {
    int[] pads = new int[4];
    // Style 4 takes the four widths from the border; any other nonzero style pads 2 on each side,
    // and style 0 pads nothing.
    if (containsKey(code18))
    {
      ColorScheme brd = getBorder(code18);
      if (brd.style == 4)
      {
        pads[0]= brd.leftWidth; pads[1] = brd.rightWidth;
        pads[2]= brd.topWidth; pads[3] = brd.bottomWidth;
      }
      else
      {
        int n = (brd.style == 0 ? 0 : 2);
        pads[0]=pads[1]=pads[2]=pads[3] = n;
      }
    }
    else
      pads[0]=pads[1]=pads[2]=pads[3]= 0;
    return pads;
  }

  /**
   * Builds a composite font with the controls current typestyling properties.
   */
  public Font getFont()
  {
    // BOLD and ITALIC are distinct bits, so adding them gives the same result as or-ing them, e.g.
    // 1 + 2 = 3 for bold italic.
    int style = (getBoolean(code33) ? Font.BOLD : 0)
      + (getBoolean(code34) ? Font.ITALIC : 0);
    return new Font(getString(code31), style, getInt(code32));
  }

  /**
   * Assigns the controls current typestyling properties.
   */
  public void setFont(Font font, boolean aa, Color fc, byte casing, Action lang)
  {
    // Stored without notification, so the caller must refresh the view; the aa flag is stored
    // under UNDERLINE.
    values.put(code31, font.getName());
    values.put(code33, new Boolean(font.isBold()));
    values.put(code34, new Boolean(font.isItalic()));
    values.put(code32, new Integer(font.getSize()));
    values.put(code35, new Boolean(aa));
    values.put(code36, fc);
    values.put(code37, new Byte(casing));
    values.put(code38, lang);
  }

  /**
   * Checks the raw table keys with no adjustment.
   */
  public boolean containsKey(Object key)
  {
    return values.containsKey(key);
  }

  public Enumeration keys()
  {
    return values.keys();
  }

  public int size()
  {
    return values.size();
  }

  /**
   * Tests the type to determine if the element is one of the container kinds.
   */
  public boolean isContainer()
  {
    byte kind = getType();
    // Kinds 8 to 11 are the container kinds.
    return (kind == 9 || kind == 8 ||
      kind == 10 || kind == 11);
  }

  /**
   * Retrieves a reference to the bag's tree parent, if it has one of course.
   */
  public PropertyBag getParent()
  {
    if (Session.documents != null)
      return Session.documents.findItemFor(this);
    else
      return null;
  }

  /**
   * Returns the bag's root object from the current session, or null without a session.
   */
  public ElementList3 getRoot()
  {
    if (Session.documents != null)
      return Session.documents.getNodeFor(this);
    else
      return null;
  }

  /**
   * Checks whether an element of the given type may be added as a child of this element.
   *
   * @param type byte kind to be checked for containment.
   * @return true if the containment is allowed, false otherwise.
   */
  public boolean canAccept(byte type)
  {
    // A type whose second value is not negative never accepts a child of type 16.
    if (getRef(code1).second >= 0 && type == 16)
      return false;
    byte kind = getType();
    if (type == 19 && kind != 0)
      return false;
    // Kinds 3, 8 to 13 and 19 never accept children, and type 0 is never accepted.
    if (kind != 3 && kind != 9 && kind != 8 && kind != 10 && kind != 11
      && kind != 12 && kind != 13 && kind != 19 && type != 0)
    {
      if (type != 9 && type != 8 && type != 10 && type != 11
        && type != 12 && type != 13)
        return true;
      // Container kinds 8 to 13 may only be placed inside kind 17.
      return kind == 17;
    }
    return false;
  }

  /**
   * Tells whether the element's type is not one of the excluded kinds.
   */
  public boolean isSelectable()
  {
    byte type = getType();
    if (type == 3 || type == 9
      || type == 8 || type == 10
      || type == 11 || type == 12
      || type == 13 || type == 19)
      return false;
    return true;
  }

  /**
   * Copies the bag: the type is copied first, then every mapping is copied through the toolbars'
   * value copier with the new bag as context.
   */
  public PropertyBag copy()
  {
    PropertyBag dup = new PropertyBag(visible, enabled);
    // The type is put first as its own copy, but the loop below visits TYPE too and overwrites it
    // with the copier's result.
    dup.values.put(IdConstants.code1, getRef(IdConstants.code1).copy());
    for (Enumeration e = values.keys(); e.hasMoreElements(); )
    {
      Object key = e.nextElement();
      // The new bag is passed as context so copied values can be bound to it.
      Object value = get(key), o = Globals.toolBars.copyValue(value, dup);
      dup.values.put(key, o);
    }
    return dup;
  }

  public void reset()
  {
    // Dropping the view first means later changes to this bag notify nothing.
    view = null;
    values.clear();
  }
}
