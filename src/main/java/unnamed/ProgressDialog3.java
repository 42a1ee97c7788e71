/*
 * Non-modal progress window for a transfer, using the upload panel when mode is 0 and the download
 * panel otherwise, built from cards in one CardLayout. start3 shows the preparing card, disables
 * Services.ftpFrame and starts a thread that updates an elapsed clock each second.
 * showTransferring switches to the transfer card and enables Cancel. finish stops the clock, hides
 * the window and re-enables the frame. Most setters route to a panel by mode, while setTimeLeft
 * and setProgressFraction always update the upload panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class ProgressDialog3 extends JDialog implements ActionListener, Runnable {
	private byte mode;
	private TransferListener transfer;
	/**
	 * Set by start3 and cleared by finish or Cancel; the clock thread loops only while it is true.
	 */
	private boolean running = false;
	private int hours;
	private int minutes;
	private int seconds;
	private final String PREPARE_UPLOAD_CARD = "PREPARE_UPLOAD";
	private final String PREPARE_DOWNLOAD_CARD = "PREPARE_DOWNLOAD";
	private final String UPLOAD_CARD = "UPLOAD";
	private final String DOWNLOAD_CARD = "DOWNLOAD";
	private final String CANCEL_CARD = "CANCEL";
	private LabelPanel prepareUploadPanel = new LabelPanel((byte) 0);
	private LabelPanel prepareDownloadPanel = new LabelPanel((byte) 1);
	private UploadPanel uploadPanel = new UploadPanel();
	private DownloadPanel downloadPanel = new DownloadPanel();
	private PlaceholderPanel cancelPanel = new PlaceholderPanel();
	private JButton cancelButton;
	private JPanel cardPanel;
	private JPanel buttonBar;
	private CardLayout cards;
	private DecimalFormat speedFormat;
	private DecimalFormat timeFormat;
	private DecimalFormat sizeFormat;

	public ProgressDialog3(JFrame jframe) {
		super(jframe, false);
		cards = new CardLayout();
		cardPanel = new JPanel(cards);
		cardPanel.add(prepareUploadPanel, "PREPARE_UPLOAD");
		cardPanel.add(prepareDownloadPanel, "PREPARE_DOWNLOAD");
		cardPanel.add(uploadPanel, "UPLOAD");
		cardPanel.add(downloadPanel, "DOWNLOAD");
		cardPanel.add(cancelPanel, "CANCEL");
		cancelButton = new JButton(StringTable6.names[10]);
		cancelButton.addActionListener(this);
		buttonBar = new JPanel(new BorderLayout(10, 10));
		buttonBar.add(new JSeparator(), "North");
		JPanel panel;
		panel = new JPanel(new BorderLayout());
		panel.add(cancelButton, "East");
		buttonBar.add(panel, "Center");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(cardPanel, "Center");
		getContentPane().add(buttonBar, "South");
		// The close box does nothing, so only finish hides the window.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setResizable(false);
		Dimension dimension = getToolkit().getScreenSize();
		setLocation((dimension.width - getWidth()) / 2, (dimension.height - getHeight()) / 2);
		Locale locale = Locale.getDefault();
		speedFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		// Speed shows up to two decimals; "00" pads each clock part to two digits, so 5 becomes
		// 05.
		speedFormat.applyPattern("##0.##");
		timeFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		timeFormat.applyPattern("00");
		sizeFormat = (DecimalFormat) NumberFormat.getNumberInstance(locale);
		sizeFormat.applyPattern("###,###,###,###");
	}

	public void start3(byte byte0, TransferListener transferlistener) {
		mode = byte0;
		transfer = transferlistener;
		if (byte0 == 0) {
			cards.show(cardPanel, "PREPARE_UPLOAD");
			setTitle(StringTable6.names[0]);
		} else {
			cards.show(cardPanel, "PREPARE_DOWNLOAD");
			setTitle(StringTable6.names[1]);
		}
		setProgress(0);
		showProgress(0);
		cancelButton.setEnabled(false);
		Services.ftpFrame.setEnabled(false);
		setVisible(true);
		// Set before the thread starts so that its loop runs; the clock counters restart at zero
		// for each transfer.
		running = true;
		hours = 0;
		minutes = 0;
		seconds = 0;
		new Thread(this).start();
	}

	public void showTransferring() {
		if (mode == 0)
			cards.show(cardPanel, "UPLOAD");
		else
			cards.show(cardPanel, "DOWNLOAD");
		cancelButton.setEnabled(true);
	}

	public void finish() {
		running = false;
		setVisible(false);
		Services.ftpFrame.setEnabled(true);
		Services.ftpFrame.toFront();
	}

	public void setItem(String s, Icon icon) {
		if (mode == 0)
			uploadPanel.setItem(s, icon);
		else
			downloadPanel.setItem(s, icon);
	}

	public void setStatus(String s) {
		if (mode == 0)
			uploadPanel.setStatus(s);
		else
			downloadPanel.setStatus(s);
	}

	public void updateProgressBytes(long l, long l1) {
		// Percent of l out of l1, rounded: 512 of 2048 gives 25.
		int i = (int) Math.round(((double) l / (double) l1) * 100D);
		if (mode == 0)
			uploadPanel.setProgress(i);
		else
			downloadPanel.setProgress(i);
	}

	public void setProgress(int i) {
		if (mode == 0)
			uploadPanel.setProgress(i);
		else
			downloadPanel.setProgress(i);
	}

	public void setSpeed(long l) {
		// Bytes per second shown in KB: 1536 gives 1.5 KB/sec.
		String s = speedFormat.format((double) l / 1024D) + " KB/sec";
		if (mode == 0)
			uploadPanel.setSpeed(s);
		else
			downloadPanel.setSpeed(s);
	}

	private void setElapsed(String s) {
		if (mode == 0)
			uploadPanel.setElapsed(s);
		else
			downloadPanel.setElapsed(s);
	}

	public void setTimeLeft(long l, long l1) {
		// The rounded quotient is split into hours, minutes and seconds: 3725 gives 1 hour,
		// leaving 125, then 2 minutes, leaving 5, shown as 01:02:05.
		int i = (int) Math.round((double) l / (double) l1);
		int j = 0;
		int k = 0;
		if (i >= 3600) {
			j = (int) ((double) i / 3600D);
			i -= j * 3600;
		}
		if (i >= 60) {
			k = (int) ((double) i / 60D);
			i -= k * 60;
		}
		String s = timeFormat.format(j) + ":" + timeFormat.format(k) + ":"
				+ timeFormat.format(i);
		uploadPanel.setTimeLeft(s);
	}

	public void setProgressFraction(long l, long l1) {
		int i = (int) Math.round(((double) l / (double) l1) * 100D);
		uploadPanel.setOverallProgress(i);
	}

	private void showProgress(int i) {
		uploadPanel.setOverallProgress(i);
	}

	public void actionPerformed(ActionEvent actionevent) {
		// Disabling the button first blocks a second cancel; clearing running ends the clock after
		// its current sleep.
		cancelButton.setEnabled(false);
		cards.show(cardPanel, "CANCEL");
		transfer.cancel();
		running = false;
	}

	public void run() {
		while (running)
			try {
				// Exceptions, including an interrupt, are swallowed, so the loop ends only when
				// running turns false.
				Thread.sleep(1000L);
				seconds++;
				// Seconds carry into minutes at 60, and minutes carry into hours at 60.
				if (seconds == 60) {
					seconds = 0;
					minutes++;
					if (minutes == 60) {
						minutes = 0;
						hours++;
					}
				}
				setElapsed(timeFormat.format(hours) + ":"
						+ timeFormat.format(minutes) + ":"
						+ timeFormat.format(seconds));
			} catch (Exception exception) {
			}
	}
}
