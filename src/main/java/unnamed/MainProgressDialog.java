/*
 * Non-modal dialog with a message and an indeterminate bar, shown between start and finish. start
 * sets the host text, sizes the dialog and centres it on its owner, then disables
 * Services.ftpFrame. finish hides the dialog, then re-enables and raises that frame, so each start
 * needs a matching finish or the frame stays locked.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Shown while the FTP tool connects; the frame stays disabled meanwhile.
 */
public class MainProgressDialog extends JDialog
{
	private JLabel label = new JLabel();

	public MainProgressDialog(JFrame owner)
	{
		super(owner, StringTable6.names[12], false);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(label, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		setContentPane(panel);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setResizable(false);
	}

	public void start(String host)
	{
		label.setText(StringTable6.names[13] + " " + host);
		pack();
		setLocationRelativeTo(getOwner());
		Services.ftpFrame.setEnabled(false);
		setVisible(true);
	}

	public void finish()
	{
		setVisible(false);
		Services.ftpFrame.setEnabled(true);
		Services.ftpFrame.toFront();
	}
}
