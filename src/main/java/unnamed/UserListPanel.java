/*
 * Value editor for a list that shows a fixed caption with an arrow label, and a press on the arrow
 * opens a list dialog tied to the owning editor. setValue2 hands the list to the dialog, and
 * getValue3 returns the reference last given to setValue2.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class UserListPanel extends BasePanel
  implements MouseListener, ValueEditor
{
  private CellEditor2 owner;
  private JLabel titleLabel;
  private JLabel arrowLabel;
  private ListEditDialog popup;
  private ArrayList items;

  public UserListPanel(CellEditor2 owner)
  {
    super(new BorderLayout());

    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));

    this.owner = owner;

    arrowLabel = CallDialogLabel.create();
    arrowLabel.addMouseListener(this);

    titleLabel = new JLabel(StringResources.values[46]);

    add(titleLabel, BorderLayout.CENTER);
    add(arrowLabel, BorderLayout.EAST);

    popup = new ListEditDialog(this.owner, AppSettings2.mainWindow);
  }

  public void mousePressed(MouseEvent e)
  {
    // Any mouse button opens the dialog, because the pressed button is not checked.
    popup.show();
  }

  public void mouseExited(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mouseClicked(MouseEvent e) {}

  public Component getComponent()
  {
    return this;
  }

  public void setValue2(Object value)
  {
    // The value must be an ArrayList, or the cast throws.
    this.items = (ArrayList)value;
    popup.setItems(items);
  }

  public Object getValue3()
  {
    return items;
  }
}
