/*
 * A modal help dialog, shared as one instance, that shows an image with a "don't show again"
 * checkbox. The button and the window's close box both end in dismiss. dismiss clears
 * Globals.settings.showPhpHelp when the box is checked, then hides the dialog, which is kept for
 * reuse.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HelpDialog extends JDialog implements ActionListener {
	/**
	 * Built on first getInstance call, with the main window as owner.
	 */
	private static HelpDialog instance;
	private JCheckBox dontShowAgain;
	private DialogButtonPanel buttonBar;

	public static HelpDialog getInstance() {
		if (instance == null)
			instance = new HelpDialog(AppSettings2.mainWindow);
		return instance;
	}

	private HelpDialog(Frame frame) {
		super(frame, Labels.labels[2], true);
		JLabel label = new JLabel(Globals.imageLoader.getIcon("php_help.gif"));
		dontShowAgain = new JCheckBox(LabelStrings2.values[11]);
		buttonBar = new DialogButtonPanel(LabelStrings2.values[10], this, true);
		buttonBar.getPanel().setLayout(new BorderLayout());
		buttonBar.getPanel().add(dontShowAgain, "West");
		buttonBar.getPanel().add(new JPanel(), "Center");
		JPanel panel;
		panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// 22 and 30 are the scroll pane constants for a vertical bar that is always shown and a
		// horizontal bar shown only as needed.
		panel.add(new JScrollPane(label, 22, 30), "Center");
		panel.add(buttonBar, "South");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, "Center");
		setSize(550, 400);
		setLocationRelativeTo(frame);
		// Closing from the frame goes through dismiss, so the checkbox still takes effect.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			private final HelpDialog owner;

			{
				owner = HelpDialog.this;
			}

			public void windowClosing(WindowEvent windowevent) {
				HelpDialog.dismissDialog(owner);
			}
		});
	}

	public void actionPerformed(ActionEvent actionevent) {
		dismiss();
	}

	private void dismiss() {
		// This only turns the setting off; nothing here turns it back on.
		if (dontShowAgain.isSelected())
			Globals.settings.showPhpHelp = false;
		setVisible(false);
	}

	public static void dismissDialog(HelpDialog helpdialog) {
		helpdialog.dismiss();
	}

}
