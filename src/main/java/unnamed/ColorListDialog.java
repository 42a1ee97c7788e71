/*
 * Modal dialog for editing a list of colors that belongs to a table cell editor. setColors copies
 * the caller's list into a list model, and the toolbar buttons then edit only that model: add
 * appends the current swatch color, delete removes the selected entry, and the swatch opens a
 * color picker. The swatch button's background is the current color, read and written through
 * getColor and setColor. Any action from a source other than the three toolbar buttons hides the
 * dialog and ends the owner's cell editing. Only the command "OK" first clears the caller's list
 * and refills it in place.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Dialog zum Bearbeiten einer Liste aus Farben
 */
public class ColorListDialog extends JDialog
   implements ActionListener, ColoredPanel
{
  private JList list;
  private DefaultListModel listModel;
  private JButton addButton;
  private JButton deleteButton;
  private JButton emptyButton;
  private ButtonDialogPanel colorChooser;
  /**
   * Caller's list from setColors, kept by reference so that the OK branch writes the edited
   * entries back into the same object.
   */
  private ArrayList colors;

  private CellEditor2 owner;


  public ColorListDialog(CellEditor2 ce, Frame owner)
  {
    // The true flag makes the dialog modal, so showing it blocks the caller until
    // setVisible(false) runs.
    super(owner, StringResources.values[14], true);
    this.owner = ce;
    buildUi();
  }

  public ColorListDialog(CellEditor2 ce, Dialog owner)
  {
    super(owner, StringResources.values[14], true);
    this.owner = ce;
    buildUi();
  }

  private void buildUi()
  {
        colorChooser = new ButtonDialogPanel(StringResources.values[7], StringResources.values[8], this, true);

    listModel  = new DefaultListModel();
    list = new JList(listModel);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Cells show a colored swatch icon plus the RGB text of each entry.
    list.setCellRenderer(new ColorCellRenderer());

        addButton = new JButton(Globals.imageLoader.getIcon("add.gif"));
        addButton.setMargin(new Insets(0,0,0,0));
    addButton.addActionListener(this);

        deleteButton = new JButton(Globals.imageLoader.getIcon("delete.gif"));
        deleteButton.setMargin(new Insets(0,0,0,0));
    deleteButton.addActionListener(this);

        emptyButton = new JButton(Globals.imageLoader.getIcon("empty.gif"));
        emptyButton.setMargin(new Insets(0,0,0,0));
    emptyButton.addActionListener(this);
    // The background of this button is the current color. It starts white, setColor replaces it,
    // and the add button reads it.
    emptyButton.setBackground(Color.white);

    JToolBar toolbar = new JToolBar(SwingConstants.VERTICAL);

    toolbar.setRollover(true);
    toolbar.setFloatable(false);
        toolbar.add(emptyButton);
        toolbar.add(addButton);
    toolbar.add(deleteButton);

    JPanel panel = new JPanel(new BorderLayout(5, 10));

    panel.add(new JScrollPane(list), BorderLayout.CENTER);
    panel.add(toolbar, BorderLayout.EAST);
    panel.add(new JLabel(StringResources.values[76]), BorderLayout.SOUTH);

    JPanel cp = new JPanel(new BorderLayout(0, 10));

    cp.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    cp.add(panel, BorderLayout.CENTER);
        cp.add(colorChooser, BorderLayout.SOUTH);
    setContentPane(cp);

    setSize(350, 250);
    // Closing through the window frame only hides the dialog. actionPerformed is not reached, so
    // the caller's list stays unchanged and stopCellEditing is not called.
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    setLocationRelativeTo(AppSettings2.mainWindow);
  }

  /**
   * Must run before any OK action, because that branch clears and refills the list stored here.
   * Clearing the model first drops entries left from an earlier use of the dialog.
   */
  public void setColors(ArrayList colors)
  {
    this.colors = colors;

    listModel.clear();
    for (int i = 0; i < colors.size(); i++) {
      listModel.addElement(colors.get(i));
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource().equals(addButton)) {
      // Copies the swatch through its packed RGB value, which gives an opaque Color because
      // Color(int) ignores the alpha byte.
      listModel.addElement(new Color(emptyButton.getBackground().getRGB()));
    }
    else if (e.getSource().equals(deleteButton)) {
      int index = list.getSelectedIndex();

      // getSelectedIndex returns -1 when nothing is selected, so delete then does nothing.
      if (index >= 0) {
        listModel.remove(index);
      }
    }
    else if (e.getSource().equals(emptyButton)) {
      ColorPickerPopup.show(this);
    }
    else {
      // Any other command leaves the caller's list as it was, and the model's edits are thrown
      // away at the next setColors.
      if (e.getActionCommand().equals("OK")) {
        colors.clear();
        for (int i = 0; i < listModel.size(); i++) {
          colors.add(listModel.get(i));
        }
      }
      setVisible(false);

      owner.stopCellEditing();
    }
  }

  public Color getColor()
  {
    return emptyButton.getBackground();
  }

  public void setColor(Color c)
  {
    emptyButton.setBackground(c);
  }

  public void refresh()
  {
  }

  public JComponent getPanel()
  {
    // The swatch button itself serves as the panel required by ColoredPanel.
    return emptyButton;
  }

    /**
     * A single renderer that is also its own icon: each render call stores the cell's color, which
     * paintIcon then draws.
     */
    private class ColorCellRenderer extends DefaultListCellRenderer implements Icon
    {
      private Color cellColor;

      public ColorCellRenderer()
      {
        cellColor = Color.white;

        setIcon(this);
      }

          public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
      {
        setComponentOrientation(list.getComponentOrientation());

        if (isSelected) {
          setBackground(list.getSelectionBackground());
          setForeground(list.getSelectionForeground());
        }
        else {
          setBackground(list.getBackground());
          setForeground(list.getForeground());
        }

        // Entries are cast to Color, so the model may hold only Color values. For example,
        // Color(255,128,0) shows the text 255,128,0 beside its swatch.
        cellColor = (Color)value;
        setText(cellColor.getRed() + "," + cellColor.getGreen() + "," + cellColor.getBlue());

        setEnabled(list.isEnabled());
        setFont(list.getFont());
        // Uses the look-and-feel focus border for the focused cell and the renderer's inherited
        // no-focus border otherwise.
        setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

        return this;
      }

      // Icon
          public void paintIcon(Component c, Graphics g, int x, int y)
      {
        g.setColor(UIManager.getColor("controlDkShadow"));
            // drawRect spans 26 by 15 pixels but fillRect only 25 by 14, so the dark outline stays
            // visible along the right and bottom edges.
            g.drawRect(x, y, 25, 14);
        g.setColor(cellColor);
            g.fillRect(x, y, 25, 14);
      }


          public int getIconWidth() { return 25; }
          public int getIconHeight() { return 14; }
    }
}
