/*
 * Modal dialog for choosing the mode of one PreviewItem from a combo box and handing the result
 * back to the owning ItemListDialog. The same instance is reused: populate stores the item, the
 * new-or-existing flag and the label text, and it must run before the dialog is shown because
 * actionPerformed reads those fields. On "OK" the combo index is written into the item as its
 * mode. A new item is then added to the owner as a row, while an existing one only triggers a
 * table refresh. Any action hides the dialog.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ActionEditDialog extends JDialog implements ActionListener, IdConstants
{
	private JLabel messageLabel;
	private JComboBox choiceBox;
	private ButtonDialogPanel okButton;
	private ItemListDialog owner;
	private PreviewItem target;
	private boolean isNew;
	
	public ActionEditDialog(ItemListDialog owner)
	{
		super(owner, MessageStrings4.primaryMessages[5], true);
		this.owner = owner;
		messageLabel = new JLabel();
		// The combo box position is used directly as the item's mode, so entry order in
		// StringTableF.values must match the mode numbers.
		choiceBox = new JComboBox<>(StringTableF.values);
		okButton = new ButtonDialogPanel(StringResources.values[7], StringResources.values[8], this, true);
		// Text split on '#'; the two nextToken calls below need at least two tokens or a
		// NoSuchElementException is thrown.
		StringTokenizer strings = new StringTokenizer(Categories.texts[10], "#");
		
		JPanel contentPane = new JPanel(new GridBagLayout());
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		// One shared constraints object is reused for every add; GridBagLayout copies the
		// constraints when a component is added, so each setConstraints only has to come before
		// its own add. The grid is: label and combo in row 1, two text lines across columns 1 and
		// 2, the icon in column 3 spanning rows 1 to 3, and the buttons across all three columns
		// in row 4.
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 10), 0, 0); // label
		contentPane.add(messageLabel, AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0); // choice
		contentPane.add(choiceBox, AppSettings2.helper);
		
		AppSettings2.helper.setConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 1, 1, 1), 0, 0); // text
		contentPane.add(new JLabel(strings.nextToken()), AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 3, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0); // text
		contentPane.add(new JLabel(strings.nextToken()), AppSettings2.helper);
		
		AppSettings2.helper.setConstraints(3, 1, 1, 3, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0); // icon
		contentPane.add(new JLabel(Globals.imageLoader.getIcon("d_actions.gif")), AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 4, 3, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0); // button
		contentPane.add(okButton, AppSettings2.helper);
		
		setContentPane(contentPane);
		// pack runs after all components are in, and setLocationRelativeTo after pack, so centring
		// uses the final size.
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}
	
	// reconfigures the dialog and replaces the reference
	public void populate(PreviewItem theItem, boolean isNew, PropertyBag theSettings)
	{
		// The item is kept by reference, so the OK handler edits the caller's own object.
		target = theItem;
		this.isNew = isNew;
		messageLabel.setText(theSettings.getString(code3));
		messageLabel.setIcon(ComponentAssets.icons[theSettings.getType()]);
		// getMode must be a valid combo index; JComboBox throws IllegalArgumentException for
		// anything outside -1 to size-1.
		choiceBox.setSelectedIndex(theItem.getMode());
	}
	
	public void actionPerformed(ActionEvent ev)
	{
		// extract data from the fields
		if (ev.getActionCommand().equals("OK")) // OK
		{
			target.setMode((byte)choiceBox.getSelectedIndex());
			if (isNew)
				owner.addRow(target);
			else
				owner.refreshTable();
		}
		// close the dialog in any case
		setVisible(false);
	}
}
