/*
 * Recorded mouse-move step: it keeps the pointer position in screen coordinates and replays it
 * with a Robot. It serializes as the tag 3 followed by order, x and y.
 */
package unnamed;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
* zeichnet einen mouseMoved-Event auf
*/
public class MouseMoveEvent extends Step
{
public int x;
public int y;




public MouseMoveEvent(MouseEvent mouseEvent)
{
  super();

  order = mouseEvent.getID();

  Point point = mouseEvent.getPoint();
  // Screen coordinates are used because Robot.mouseMove works in screen space, whatever the source
  // component.
  SwingUtilities.convertPointToScreen(point, mouseEvent.getComponent());
  x = point.x;
  y = point.y;
}


public MouseMoveEvent(DataInput input) throws IOException
{
  super();

  // Reads the fields in the order write emits them after the leading 3, so the caller must already
  // have read that tag.
  order = input.readInt();
  x = input.readInt();
  y = input.readInt();
}




public void play(Robot robot)
{
  try
  {
    if (contains(x, y))
    {
      robot.mouseMove(x, y);
    }
  }
  catch (Exception e)
  {
    e.printStackTrace();
  }
}




public void write(DataOutput output) throws IOException
{
  output.writeInt(3);
  output.writeInt(order);
  output.writeInt(x);
  output.writeInt(y);
}


}
