/*
 * Modal dialog that edits one PreviewItem row for an ItemListDialog. loadItem must be called
 * before showing it: it stores the item, whether the item is new and the upper bound for the
 * count, then fills the controls. Switching the mode combo changes which label shows and the count
 * spinner's bounds. On OK the controls are written back into the item, and the owner either adds
 * the row or refreshes its table.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerNumberModel;

public class RowEditDialog extends JDialog implements ActionListener {
    private ItemListDialog owner;
    private JComboBox modeCombo;
    private JSpinner listSpinner, valueSpinner;
    private SpinnerNumberModel numberModel;
    private JLabel firstLabel, secondLabel;
    private ButtonDialogPanel buttonPanel;
    private Object[] options;
    private PreviewItem item;
    private boolean isNew;
    private int maxValue;

    public RowEditDialog(ItemListDialog owner) {
      super(AppSettings2.mainWindow, MessageStrings4.primaryMessages[3], true);
      this.owner = owner;
      // The bounds set here are replaced by updateForMode before any item is shown.
      numberModel = new SpinnerNumberModel(0, 0, 1000, 1);
      valueSpinner = new JSpinner(numberModel);
      // Index 0 holds a label entry and indexes 1 to 1000 hold their own number as text, so an
      // item's limit is used directly as an index. For example, limit 5 shows "5" and limit 0
      // shows the label.
      options = new Object[1001];
      options[0] = AttributeLabels.labels[82];
      for (int i=1; i<1001; i++)
         options[i] = new Integer(i).toString();
      listSpinner = new JSpinner(new SpinnerListModel(options));
      buttonPanel = new ButtonDialogPanel(
         StringResources.values[7],
         StringResources.values[8], this,
         true
      );
      firstLabel = new JLabel(Categories.texts[6]);
      secondLabel = new JLabel(Categories.texts[7]);
      modeCombo = new JComboBox<String>(StringTableX.values);
      modeCombo.addActionListener(this);

      JPanel cp = new JPanel(new GridBagLayout());
      cp.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      // The shared helper is reset before every add; GridBagLayout copies the constraints when a
      // component is added, so reusing one object is fine.
      AppSettings2.helper.setConstraints(1,1,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
         new Insets(1,1,10,1),0,0);
      cp.add(new JLabel(Categories.texts[5]), AppSettings2.helper);
      AppSettings2.helper.setConstraints(2,1,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
         new Insets(1,1,10,1),0,0);
      cp.add(modeCombo, AppSettings2.helper);
      AppSettings2.helper.setConstraints(1,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
         new Insets(1,1,10,1),0,0);
      cp.add(firstLabel, AppSettings2.helper);
      // Both labels share this cell, and updateForMode keeps only one of them visible.
      AppSettings2.helper.setConstraints(1,2,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
         new Insets(1,1,10,1),0,0);
      cp.add(secondLabel, AppSettings2.helper);
      AppSettings2.helper.setConstraints(2,2,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
         new Insets(1,1,10,1),0,0);
      cp.add(valueSpinner, AppSettings2.helper);
      AppSettings2.helper.setConstraints(1,3,1,1,0,0,GridBagConstraints.WEST,GridBagConstraints.NONE,
         new Insets(1,1,1,10),0,0);
      cp.add(new JLabel(Categories.texts[8]), AppSettings2.helper);
      AppSettings2.helper.setConstraints(2,3,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
         new Insets(1,1,1,1),0,0);
      cp.add(listSpinner, AppSettings2.helper);

      AppSettings2.helper.setConstraints(3,1,1,3,0,0,GridBagConstraints.NORTHEAST,GridBagConstraints.NONE,
         new Insets(1,20,1,1),0,0);
      cp.add(new JLabel(Globals.imageLoader.getIcon("d_actions.gif")), AppSettings2.helper);
      AppSettings2.helper.setConstraints(1,4,3,1,0,0,GridBagConstraints.EAST,GridBagConstraints.NONE,
         new Insets(20,0,0,0),0,0);
      cp.add(buttonPanel, AppSettings2.helper);
      setContentPane(cp);
      pack();
      setResizable(false);
      // Centres the dialog on the screen: a 400-pixel-wide dialog on a 1920-pixel screen goes to x
      // = 760.
      Dimension d = getToolkit().getScreenSize();
      setLocation((d.width-getWidth())/2,(d.height-getHeight())/2);
    }

    /**
     * The limit must lie between 0 and 1000 so it can index options.
     */
    public void loadItem(PreviewItem item, boolean isNew, int maxValue) {
      this.item = item;
      this.isNew = isNew;
      this.maxValue = maxValue;
      // Runs before the value is set, so the count spinner already has the bounds for the item's
      // type.
      updateForMode(item.getType());
      numberModel.setValue(new Integer(item.getCount()));
      listSpinner.setValue(options[item.getLimit()]);
      modeCombo.setSelectedIndex(item.getType());
    }

    /**
     * Mode 0 limits the count to between 1 and maxValue, so maxValue 12 allows 1 to 12; any other
     * mode allows -10000 to 10000.
     */
    private void updateForMode(byte mode) {
      boolean flag = (mode == 0);
      firstLabel.setVisible(flag);
      secondLabel.setVisible(!flag);
      if (flag) {
        numberModel.setMinimum(new Integer(1));
        numberModel.setMaximum(new Integer(maxValue));
      } else {
        numberModel.setMinimum(new Integer(-10000));
        numberModel.setMaximum(new Integer(10000));
      }
    }

    /**
     * Events come from the mode combo or from the button panel.
     */
    public void actionPerformed(ActionEvent e) {
      if (e.getSource().equals(modeCombo)) {
        updateForMode((byte)modeCombo.getSelectedIndex());
      } else {
        // Any command other than "OK" only hides the dialog and leaves the item unchanged.
        if (e.getActionCommand().equals("OK")) {
          byte mode = (byte)modeCombo.getSelectedIndex();
          item.setType(mode);
          item.setCount(Integer.parseInt(numberModel.getValue().toString()));
          // Looks the chosen entry up in options to get the stored limit back, the reverse of the
          // lookup in loadItem.
          item.setLimit(Arrays.asList(options).indexOf(listSpinner.getValue()));
          // A new item is added as a row; an existing item was edited in place, so the table only
          // needs a refresh.
          if (isNew)
            owner.addRow(item);
          else
            owner.refreshTable();
        }
        setVisible(false);
    }
    }
}
