/*
 * Modal dialog that edits the proxy host and port stored in Globals.settings. showFor caches one
 * instance and reuses it while the requested owner dialog stays the same, otherwise it builds a
 * new one. show reloads both fields from the settings at every opening, so text left behind after
 * a cancel is thrown away. actionPerformed writes the fields back, saves and applies the proxy
 * settings only for the "OK" command, and hides the dialog for every command.
 */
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
	private ButtonDialogPanel buttonPanel;
	private static SettingsDialog instance;
	
	/**
	 * Frame-owned form; showFor itself only builds dialog-owned instances.
	 */
	private SettingsDialog(Frame owner)
	{
    	super(owner, ResourceStrings2.names[38], true);
		layoutComponents(owner);
	}
	
	public static void showFor(Dialog dialog)
	{
		// Owners are compared by identity, so each different parent dialog gets a fresh instance,
		// laid out and centred over that parent.
		if (instance == null || instance.getOwner() != dialog)
			instance = new SettingsDialog(dialog);
		
		instance.show();
	}
	
	private SettingsDialog(Dialog owner)
	{
    	super(owner, ResourceStrings2.names[38], true);
		layoutComponents(owner);
	}
	
	private void layoutComponents(Component owner)
	{
		nameField = new JTextField(20);
		valueField = new JTextField(5);
		
		JPanel grid = new JPanel(new GridBagLayout());
		
		// The one shared constraints object is reset before every add; column 1 holds the labels
		// and column 2 the fields, row 1 for the host and row 2 for the port.
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        grid.add(new JLabel(ResourceStrings2.names[39]), AppSettings2.helper);
        
		AppSettings2.helper.setConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        grid.add(nameField, AppSettings2.helper);
        
		AppSettings2.helper.setConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        grid.add(new JLabel(ResourceStrings2.names[40]), AppSettings2.helper);
        
		AppSettings2.helper.setConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        grid.add(valueField, AppSettings2.helper);
        
        buttonPanel = new ButtonDialogPanel(ResourceStrings2.names[8], ResourceStrings2.names[9], this, true);

        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(grid, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        
        setContentPane(panel);
        
        // Sized to its content and fixed once the panel is set, then centred on the owner.
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
	}
	
	public void show()
	{
		nameField.setText(Globals.settings.proxyHost);
		valueField.setText(Globals.settings.proxyPort);
		super.show();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Any command other than "OK" skips the write and only hides the dialog.
		if (e.getActionCommand().equals("OK"))
		{
			Globals.settings.proxyHost = nameField.getText();
			Globals.settings.proxyPort = valueField.getText();
			Globals.settings.save();
			Globals.settings.applyProxySettings();
		}
		
		setVisible(false);
	}
}
