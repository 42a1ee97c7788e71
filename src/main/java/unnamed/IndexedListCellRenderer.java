/*
 * Renders NamedColor list entries as a bracketed, zero-padded, one-based position followed by the
 * color's name, with the text drawn in that color.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class IndexedListCellRenderer extends DefaultListCellRenderer
{
private StringBuffer buffer;

private final String padding = "0";
private final String openBracket = "[";
private final String closeBracket = "]";


public IndexedListCellRenderer()
{
  super();

  setBackground(Color.white);
  buffer = new StringBuffer();
}




public Component getListCellRendererComponent(JList list,
                                              Object value,
                                              int index,
                                              boolean isSelected,
                                              boolean cellHasFocus)
{
  super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

  buffer.setLength(0);
  buffer.append(index + 1);
  // Pads at the front to five digits: index 6 gives "7", then "00007", so the row reads "[00007]"
  // plus the name; positions of 100000 or more get no padding.
  for (int i = buffer.length(); i < 5; i ++)
    buffer.insert(0, padding);
  buffer.insert(0, openBracket);
  buffer.append(closeBracket);

  // Every list value must be a NamedColor, or this cast throws ClassCastException.
  NamedColor colorPair = (NamedColor)value;
  buffer.append(colorPair.name);

  setText(buffer.toString());
  setForeground(colorPair.color);

  return this;
}


}
