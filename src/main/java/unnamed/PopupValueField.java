/*
 * A table cell editor with a fixed label and a button that shows a ListEditorDialog built for the
 * owning CellEditor2. setValue2 stores a copy of the incoming OptionList and hands that copy to
 * the dialog, so the caller's own list is not the one handed over. getValue3 returns the same
 * copy.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class PopupValueField extends BasePanel implements MouseListener, ValueEditor
{

    public PopupValueField(CellEditor2 editor2)
    {
        super(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        owner = editor2;
        button = CallDialogLabel.create();
        button.addMouseListener(this);
        // The label always shows StringResources.values[13]; it never reflects the value.
        label = new JLabel(StringResources.values[13]);
        add(label, "Center");
        add(button, "East");
        // One dialog per field, created up front and shown again on every press of the button.
        popup = new ListEditorDialog(owner, AppSettings2.mainWindow);
    }

    public void mousePressed(MouseEvent mouseevent)
    {
        popup.show();
    }

    public Component getComponent()
    {
        return this;
    }

    public void setValue2(Object obj)
    {
        // A value that is not an OptionList fails the cast, and a null throws at copy().
        value = ((OptionList)obj).copy();
        popup.setEntries(value);
    }

    public Object getValue3()
    {
        return value;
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

    private CellEditor2 owner;
    private JLabel label;
    private JLabel button;
    private ListEditorDialog popup;
    private OptionList value;
}
