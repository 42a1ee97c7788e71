/*
 * Lets the user enter a host and port and start a RemoteSession, then tracks that session through
 * a status strip. One modal dialog is created lazily and kept in a static field, and static
 * helpers reach its session and status panel through it. Connecting hides the dialog and shows the
 * StatusPanel, which is placed into the document holder rather than made visible itself. Its
 * counter and message are reset on each show and updated later through the static helpers.
 * setStatus, hideStatus and incrementCount dereference the instance, so show must have been called
 * before them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class ConnectDialog extends JDialog implements ActionListener, CaretListener
{
	/**
	 * Created on the first show call and reused afterwards, so field contents carry over between
	 * openings.
	 */
	private static ConnectDialog instance = null;
	public RemoteSession session = new RemoteSession();
	private JTextField hostField;
	private JTextField portField;
	public StatusPanel status;
	private ButtonDialogPanel buttons;

	/**
	 * While a session is running, an information message is shown instead of the dialog, so a
	 * second connection cannot be started.
	 */
	public static void show(Frame owner)
	{
		if (instance == null)
		{
			instance = new ConnectDialog(owner);
		}
		if (instance.session.running)
		{
			JOptionPane.showMessageDialog(owner, TextResources.texts[18], TextResources.texts[16], JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			instance.show();
		}
	}

	/**
	 * Updates both the dialog and the status panel, because the panel is not inside the dialog's
	 * component tree.
	 */
	public static void refreshUi()
	{
		if (instance != null)
		{
			SwingUtilities.updateComponentTreeUI(instance);
			SwingUtilities.updateComponentTreeUI(instance.status);
		}
	}

	public static void setStatus(String text)
	{
		instance.status.setMessage(text);
	}

	public static void hideStatus()
	{
		instance.status.dismiss();
	}

	public static void incrementCount()
	{
		instance.status.increment();
	}

	public static boolean isConnected()
	{
		return instance != null && instance.session.running;
	}

	public static void disconnect()
	{
		if (isConnected())
		{
			instance.session.disconnect();
		}
	}

	public ConnectDialog(Frame owner)
	{
		super(owner, TextResources.texts[2], true);
		status = new StatusPanel(owner);
		hostField = new JTextField("192.168.0.33", 20);
		hostField.addCaretListener(this);
		portField = new JTextField("9010", 5);
		portField.addCaretListener(this);
		JPanel contentPanel1 = new JPanel(new GridBagLayout());
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		contentPanel1.add(new JLabel(TextResources.texts[4]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		contentPanel1.add(hostField, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		contentPanel1.add(new JLabel(TextResources.texts[5]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		contentPanel1.add(portField, AppSettings2.helper);
		buttons = new ButtonDialogPanel(TextResources.texts[8], TextResources.texts[9], this, false);
		// OK starts disabled and is only enabled by caretUpdate, since the field contents have not
		// yet been checked.
		buttons.setOkEnabled(false);
		JPanel contentPanel2 = new JPanel(new BorderLayout(0, 10));
		contentPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel2.add(contentPanel1, BorderLayout.CENTER);
		contentPanel2.add(buttons, BorderLayout.SOUTH);
		setContentPane(contentPanel2);
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	/**
	 * Runs on every caret move in either field. OK is enabled only when the host is non-empty and
	 * the port parses as an int, so "90a" or an empty port disables it.
	 */
	public void caretUpdate(CaretEvent event)
	{
		boolean valid = true;
		try
		{
			Integer.parseInt(portField.getText());
		}
		catch (Exception e)
		{
			valid = false;
		}
		buttons.setOkEnabled(hostField.getText().length() > 0 && valid);
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getActionCommand().equals("CANCEL"))
		{
			setVisible(false);
		}
		else
		{
			// The port was already checked by caretUpdate, so parseInt here relies on OK having
			// been enabled.
			session.connect(hostField.getText(), Integer.parseInt(portField.getText()));
			setVisible(false);
			status.setVisible(true);
		}
	}

	class StatusPanel extends JPanel implements ActionListener
	{
		private JLabel message;
		private JLabel countLabel;
		private JButton button;
		private int count = 0;

		public StatusPanel(Frame owner)
		{
			super(new GridLayout(1, 3));
			message = new JLabel(TextResources.texts[21]);
			countLabel = new JLabel("0");
			JPanel panel = new JPanel(new GridLayout(1, 2));
			panel.setOpaque(false);
			panel.add(new JLabel(TextResources.texts[15]));
			panel.add(countLabel);
			button = new JButton(TextResources.texts[14]);
			button.addActionListener(this);
			add(message);
			add(panel);
			add(button);
		}

		public void updateUI()
		{
			super.updateUI();
			setBackground(AppSettings2.listener.highlightColor);
		}

		/**
		 * Does not change the panel's own visibility: showing resets the message and counter and
		 * installs the panel in the document holder, while hiding clears the holder.
		 */
		public void setVisible(boolean visible)
		{
			if (visible)
			{
				message.setText(TextResources.texts[21]);
				count = 0;
				countLabel.setText("0");
				AppSettings2.documentHolder.setContent(this);
			}
			else
			{
				AppSettings2.documentHolder.clearContent();
			}
		}

		/**
		 * Pre-increment, so the label shows the new total: starting from 0 the first call displays
		 * "1".
		 */
		public void increment()
		{
			countLabel.setText(new StringBuffer().append("").append(++count).toString());
		}

		public void setMessage(String text)
		{
			message.setText(new StringBuffer().append(TextResources.texts[13]).append(" ").append(text).toString());
		}

		public void dismiss()
		{
			setVisible(false);
		}

		/**
		 * The panel's only button ends the outer dialog's session.
		 */
		public void actionPerformed(ActionEvent event)
		{
			session.disconnect();
		}
	}
}
