/*
 * Holds a rectangle together with two short span values and a public handle reference. copy
 * duplicates the rectangle and spans but leaves handle unset. sameAs compares spans and bounds
 * only. translate moves the held rectangle in place, so anyone sharing that Rectangle object sees
 * the move.
 */
package unnamed;

import java.awt.Rectangle;

/**
* Contains the bounds and span of an item.
*/
public class PositionedRect {
  private Rectangle bounds;
  private short spanX;
  private short spanY;
  /**
   * Not carried over by copy() and not compared by sameAs.
   */
  public RegionEditor.Handle handle;

  public PositionedRect( Rectangle bounds, short spanX, short spanY ) {
    this.bounds = bounds;
    this.spanX = spanX;
    this.spanY = spanY;
  }

  /**
   * A new Rectangle is made so that moving the copy leaves the original unchanged.
   */
  public PositionedRect copy() {
    return new PositionedRect( new Rectangle( bounds ), spanX, spanY );
  }

  /**
   * Stores the caller's Rectangle itself, so later changes to it, or a translate call here, are
   * visible on both sides.
   */
  public void setBounds( Rectangle bounds ) {
    this.bounds = bounds;
  }

  public Rectangle getBounds() {
    return bounds;
  }

  public void setSpanX( short spanX ) {
    this.spanX = spanX;
  }

  public short getSpanX() {
    return spanX;
  }

  public void setSpanY( short spanY ) {
    this.spanY = spanY;
  }

  public short getSpanY() {
    return spanY;
  }

  /**
   * other must not be null; the bounds are compared by x, y, width and height through
   * Rectangle.equals.
   */
  public boolean sameAs( PositionedRect other ) {
    if ( other.spanX != spanX ) {
      return false;
    }
    if ( other.spanY != spanY ) {
      return false;
    }
    if ( !other.bounds.equals( bounds ) ) {
      return false;
    }
    return true;
  }

  public void translate( int dx, int dy ) {
    bounds.setLocation( ( bounds.x + dx ), ( bounds.y + dy ) );
  }
}
