/*
 * Modal, lazily created dialog that lists an item's form elements (kinds 8 to 13) and builds a PHP
 * mail script from them. loadItems fills the list, preselects every row and blocks while the
 * dialog is shown. On OK, the selected elements are deduplicated and each one becomes a line that
 * adds a posted variable to $string. The script then ends with a mail() call using the recipient
 * and subject typed in. The finished text is handed to TextEditorDialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class ItemEditorDialog extends JDialog implements ActionListener, IdConstants
{
/**
 * Created by getInstance on first use; refreshUi does nothing until then.
 */
private static ItemEditorDialog instance = null;

private JLabel label = new JLabel();

private JList itemList;
private DefaultListModel listModel;
private JTextField toField;
private JTextField subjectField;

private ButtonDialogPanel buttons;


public static ItemEditorDialog getInstance()
{
  if (instance == null)
    instance = new ItemEditorDialog();
  return instance;
}


public static void refreshUi()
{
  // Reapplies the current look and feel to the whole dialog tree, so it matches after a
  // look-and-feel change.
  if (instance != null)
    SwingUtilities.updateComponentTreeUI(instance);
}


private ItemEditorDialog()
{
  super(AppSettings2.mainWindow, Labels.labels[2], true);




  // listModel is assigned inline so loadItems can fill the model directly.
  itemList = new JList(listModel = new DefaultListModel());
  itemList.setCellRenderer(new ItemListCellRenderer());
  toField = new JTextField(20);
  subjectField = new JTextField(20);

  buttons = new ButtonDialogPanel(StringResources.values[7],
					  StringResources.values[8],
					  this, true);

  JPanel panel = new JPanel(new GridBagLayout());
  // AppSettings2.helper is one shared constraints object, set again before every add. Row 1 is the
  // label across both columns, row 2 the list taking all spare height (weighty 1.0), and rows 3
  // and 4 a caption in column 1 with its field in column 2.
  AppSettings2.helper.setConstraints(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
  panel.add(label, AppSettings2.helper);
  AppSettings2.helper.setConstraints(1, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 1, 1, 1), 0, 0);
  panel.add(new JScrollPane(itemList), AppSettings2.helper);
  AppSettings2.helper.setConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
  panel.add(new JLabel(Labels.labels[3]), AppSettings2.helper);
  AppSettings2.helper.setConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 1, 1, 1), 0, 0);
  panel.add(toField, AppSettings2.helper);
  AppSettings2.helper.setConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0);
  panel.add(new JLabel(Labels.labels[4]), AppSettings2.helper);
  AppSettings2.helper.setConstraints(2, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 1, 1, 1), 0, 0);
  panel.add(subjectField, AppSettings2.helper);

  JPanel wrapperPanel = new JPanel(new BorderLayout(0, 15));
  wrapperPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  wrapperPanel.add(panel, BorderLayout.CENTER);
  wrapperPanel.add(buttons, BorderLayout.SOUTH);

  setContentPane(wrapperPanel);
  setSize(400, 300);
  setResizable(false);
  setLocationRelativeTo(null);
}


public void loadItems(PropertyBag item)
{
  // When the setting is on, the help dialog is shown before this one fills.
  if (Globals.settings.showPhpHelp)
    HelpDialog.getInstance().show();

  // Each "#" in the label text is replaced by the item's code3 string.
  label.setText(Labels.labels[1].replaceAll("#", item.getString(code3)));

  ElementList3 sourceList = item.getRoot();
  ElementList3 filtered = new ElementList3(sourceList.size());
  for (int i = 0; i < sourceList.size(); i ++)
  {
    // Keeps only elements of kinds 8 through 13, in their source order.
    byte kind = sourceList.get(i).getType();
    if (kind == 12 ||
	    kind == 13 ||
	    kind == 8 ||
	    kind == 9  ||
        kind == 10 ||
	    kind == 11)
      filtered.add(sourceList.get(i));
  }

  filtered.alignRows();

  // update the list with items

  listModel.clear();
  // The model is cleared first so repeated calls do not accumulate rows.
  for (int i = 0; i < filtered.size(); i ++)
    listModel.addElement(filtered.get(i));

  // Selects all rows by default. With an empty model the interval is (0, -1), which the default
  // selection model ignores.
  itemList.getSelectionModel().addSelectionInterval(0, listModel.getSize() - 1);

  // The dialog is modal, so this call returns only after actionPerformed hides it.
  show();
}


public void actionPerformed(ActionEvent actionEvent)
{
  // Any command other than "OK", such as the cancel button, only hides the dialog.
  if (actionEvent.getActionCommand().equals("OK"))
// the user clicked ok
  {
    ArrayList usedIds = new ArrayList();
    ArrayList usedItems = new ArrayList();
    int[] indices = itemList.getSelectedIndices();

    for (int i = 0; i < indices.length; i ++)
    {
      PropertyBag element = (PropertyBag)listModel.getElementAt(indices[i]);
      // Kind-12 elements are kept only if their code75 id is non-empty and not yet used; other
      // kinds are always kept. For example, two selected kind-12 elements both with id "email"
      // keep only the first in list order.
      if (element.getType() == 12)
      {
        String id = element.getString(code75);
        if (id.length() > 0 && usedIds.indexOf(id) < 0)
        // keep the ids unique
        {
          usedIds.add(id);
          usedItems.add(element);
        }  
      }
      else
        usedItems.add(element);
    }

    StringBuffer buffer = new StringBuffer();
    buffer.append("<?php\r\n\r\n");
    buffer.append("$string=\"\";\r\n");

    for (int i = 0; i < usedItems.size(); i ++)
    {
      PropertyBag item = (PropertyBag)usedItems.get(i);
      // For id "name" the emitted line is: if(isset($name)) $string=$string."name = ".$name."\n";
      String id = item.getType() == 12 ? item.getString(code75) : item.getString(code3);
      buffer.append("if(isset($").append(id).append(")) $string=$string.\"");
      buffer.append(id).append(" = \".").append("$").append(id).append(".\"\\n\";\r\n");
    }

    buffer.append("\r\n");
    // Recipient and subject are inserted exactly as typed, inside double quotes.
    buffer.append("mail(\"").append(toField.getText()).append("\", \"").append(subjectField.getText());
    buffer.append("\", $string);\r\n");

    buffer.append("\r\n?>");

    setVisible(false);
    TextEditorDialog.getInstance().showText(buffer.toString());
    
  }
  else
// the user canceled
    setVisible(false);
}

}
