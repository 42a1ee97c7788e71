/*
 * Table cell editor that shows a referenced item, held as a SlotKey, as an icon and a name, with a
 * small delete label and a dialog label beside it. Right-clicking a set name or pressing delete
 * resets it to an empty key and ends editing. Pressing the dialog label sets session flags,
 * switches the view mode and stores this cell in AppSettings2.currentDocument. apply later takes a
 * chosen element once the user confirms it. getValue3 returns the current key to the owning
 * editor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class EditableValueCell extends BasePanel implements MouseListener, ValueEditor, ChangeApplier, IdConstants
{

  private TableCellEditor editor;
  private JLabel nameLabel;
  private JLabel removeButton;
  private JLabel deleteLabel;
  private Icon emptyIcon;
  /**
   * Never null once the constructor finishes; setValue2 casts whatever it receives to SlotKey.
   */
  private SlotKey value;

  public EditableValueCell(TableCellEditor editor)
  {
    super(new BorderLayout());
    setOpaque(false);
    // Leaves a 2-pixel gap on the right edge.
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));

    this.editor = editor;

    removeButton = CallDialogLabel.create();
    removeButton.addMouseListener(this);

    deleteLabel = new JLabel(Globals.imageLoader.getIcon("delete_small.gif"));
    deleteLabel.setBorder(BorderFactory.createEmptyBorder());
    deleteLabel.setPreferredSize(new Dimension(14, 14));
    deleteLabel.setFocusable(false);
    deleteLabel.addMouseListener(this);

    emptyIcon = Globals.imageLoader.getIcon("empty.gif");

    nameLabel = new JLabel("-");
    nameLabel.setIcon(emptyIcon);
    nameLabel.addMouseListener(this);

    JPanel panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);
    panel.add(nameLabel, BorderLayout.CENTER);
    panel.add(deleteLabel, BorderLayout.EAST);
    add(panel, BorderLayout.CENTER);
    add(removeButton, BorderLayout.EAST);

    value = new SlotKey(false);
  }

  public void mousePressed(MouseEvent e)
  {
    if (e.getSource().equals(nameLabel))
    {
      // A right-click clears the value only when a key is set, and left-clicks on the name are
      // ignored.
      if ((SwingUtilities.isRightMouseButton(e)) && (!value.isAnyKey()))
      {
        setValue2(new SlotKey(false));
        editor.stopCellEditing();
      }
    }
    else
    {
      if (e.getSource().equals(deleteLabel))
      {
        setValue2(new SlotKey(false));
        editor.stopCellEditing();
      }
      else
      {
        // Passes a fixed pattern of twenty flags, then view mode 3, before registering this cell.
        Session.setSelectionFlags(false, true, true, true, true, true, true, true, true, true, true, true, true,true, false,false, true, true, true, false);
        Globals.viewManager.setMode((byte) 0x3);
        // Stored as ChangeApplier so that apply below can receive the chosen element.
        AppSettings2.currentDocument = this;
      }
    }
  }

  public void mouseExited(MouseEvent mouseevent)
  {
  }

  public void mouseEntered(MouseEvent mouseevent)
  {
  }

  public void mouseReleased(MouseEvent mouseevent)
  {
  }

  public void mouseClicked(MouseEvent mouseevent)
  {
  }

  public void apply(PropertyBag element)
  {
    // The confirmation text has each '#' replaced by the element's code3 string.
    if (JOptionPane.showConfirmDialog(AppSettings2.mainWindow,
      DemoNotice.messages[20].replaceAll("#", element.getString(code3)), DemoNotice.titles[20], JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
    {
      // Only OK adopts the element; Cancel keeps the old value and editing continues.
      setFromItem(element);
      editor.stopCellEditing();
    }
  }

  public Component getComponent()
  {
    return this;
  }

  public void setValue2(Object value)
  {
    this.value = (SlotKey) value;
    // An any-key value is shown as "-" with the empty icon, as is a key with no matching document
    // item.
    if (this.value.isAnyKey())
    {
      nameLabel.setText("-");
      nameLabel.setIcon(emptyIcon);
    }
    else
    {
      PropertyBag element = Session.documents.findItem(this.value);
      if (element != null)
      {
        // The icon is chosen by indexing the shared icon array with the key's kind.
        nameLabel.setIcon(ComponentAssets.icons[this.value.kind]);
        nameLabel.setText(element.getString(code3));
      }
      else
      {
        nameLabel.setText("-");
        nameLabel.setIcon(emptyIcon);
      }
    }
  }

  public void setFromItem(PropertyBag element)
  {
    // Takes the element's code1 reference; unlike setValue2, it does not look the element up in
    // Session.documents.
    value = element.getRef((Object) code1);
    nameLabel.setIcon(ComponentAssets.icons[this.value.kind]);
    nameLabel.setText(element.getString(code3));
  }

  public Object getValue3()
  {
    return value;
  }

}
