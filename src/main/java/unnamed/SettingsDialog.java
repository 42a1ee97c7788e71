package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SettingsDialog extends JDialog implements ActionListener
{
	private JTextField nameField;
	private JTextField valueField;
	private ButtonPanel buttonPanel;
	private static SettingsDialog instance;
	
	/**
	 * Two constructors are needed because JDialog needs either a Frame or a Dialog as its owner.
	 */
	private SettingsDialog(Frame owner)
	{
    	super(owner, UiText.names[38], true);
		layoutComponents(owner);
	}
	
	/**
	 * The dialog is built again whenever it is asked for with a different owner, so it always
	 * stays modal over the dialog that opened it.
	 */
	public static void showFor(Dialog dialog)
	{
		if (instance == null || instance.getOwner() != dialog)
			instance = new SettingsDialog(dialog);
		
		instance.show();
	}
	
	private SettingsDialog(Dialog owner)
	{
    	super(owner, UiText.names[38], true);
		layoutComponents(owner);
	}
	
	private void layoutComponents(Component owner)
	{
		nameField = new JTextField(20);
		valueField = new JTextField(5);
		
		JPanel grid = new JPanel(new GridBagLayout());
		
		AppContext.helper.setConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        grid.add(new JLabel(UiText.names[39]), AppContext.helper);
        
		AppContext.helper.setConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        grid.add(nameField, AppContext.helper);
        
		AppContext.helper.setConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        grid.add(new JLabel(UiText.names[40]), AppContext.helper);
        
		AppContext.helper.setConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        grid.add(valueField, AppContext.helper);
        
        buttonPanel = new ButtonPanel(UiText.names[8], UiText.names[9], this, true);

        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(grid, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        
        setContentPane(panel);
        
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
	}
	
	/**
	 * The fields are reloaded from the settings every time the dialog is shown, so edits that were
	 * cancelled earlier do not appear again.
	 */
	public void show()
	{
		nameField.setText(Services.settings.name);
		valueField.setText(Services.settings.value);
		super.show();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// The settings are saved only on the "OK" command; any other button just hides the dialog.
		if (e.getActionCommand().equals("OK"))
		{
			Services.settings.name = nameField.getText();
			Services.settings.value = valueField.getText();
			Services.settings.save();
		}
		
		setVisible(false);
	}
}
