/*
 * A small progress window holding a message with an icon, a main progress bar and an optional
 * second bar that can show text. startProgress opens it without the second bar, and showDetail can
 * include it. Either way, opening resets both bars to 0 and disables AppSettings2.mainWindow
 * before the window is shown. setProgress, advance and setDetailText update it while it is up.
 */
package unnamed;

import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Non-modal progress window; while shown it disables the main window, and hideProgress() must be called
 * to enable it again.
 */
public class ProgressDialog2 extends JDialog {
	private JLabel messageLabel;
	private JProgressBar progressBar;
	private JProgressBar detailBar;

	public ProgressDialog2(Frame frame) {
		super(frame, false);
		messageLabel = new JLabel();
		// Both bars run from 0 to 100, and their model clamps values outside that range.
		progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(false);
		detailBar = new JProgressBar(0, 100);
		detailBar.setStringPainted(true);
		JPanel panel = new JPanel(new GridBagLayout());
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(10, 10, 10, 10), 0, 0);
		panel.add(messageLabel, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(10, 10, 10, 10), 0, 0);
		panel.add(progressBar, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 3, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(10, 10, 10, 10), 0, 0);
		panel.add(detailBar, AppSettings2.helper);
		setContentPane(panel);
		setSize(300, 140);
		setResizable(false);
		setLocationRelativeTo(frame);
		// 0 is DO_NOTHING_ON_CLOSE, so the user cannot dismiss the dialog; only hideProgress() hides it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	public void startProgress(String s, String s1, String s2, boolean flag) {
		showDetail(s, s1, s2, flag, false);
	}

	public void showDetail(String s, String s1, String s2, boolean flag,
			boolean flag1) {
		setTitle(s);
		messageLabel.setIcon(Globals.imageLoader.getIcon(s2));
		messageLabel.setText(s1);
		progressBar.setValue(0);
		// When flag is true, the main bar is indeterminate and shows activity rather than a value.
		progressBar.setIndeterminate(flag);
		AppSettings2.mainWindow.setEnabled(false);
		detailBar.setValue(0);
		detailBar.setVisible(flag1);
		// Fixed width of 300; the height is 140 with the second bar and 100 without it.
		setSize(300, flag1 ? 140 : 100);
		// Dialog.show() is the deprecated form of setVisible(true); because the dialog is
		// non-modal, it returns at once.
		show();
	}

	public void hideProgress() {
		AppSettings2.mainWindow.setEnabled(true);
		setVisible(false);
	}

	public void setProgress(int i) {
		progressBar.setValue(i);
	}

	public void advance(int i) {
		detailBar.setValue(i);
	}

	public void setDetailText(String s) {
		// The text appears only because string painting was turned on for this bar.
		detailBar.setString(s);
	}
}
