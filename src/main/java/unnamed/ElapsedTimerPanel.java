/*
 * Shows a title and an hh:mm:ss counter. setRunning(true) resets the counts and starts a thread
 * that adds one second after each one-second sleep while the running flag holds. setRunning(false)
 * clears the flag and shows zeros, and the thread exits after its current sleep, zeroing the
 * display again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ElapsedTimerPanel extends JPanel implements Runnable
{
	private JLabel titleLabel;
	private JLabel timeLabel;
	private boolean running = false;
	private int hours, minutes, seconds;
	private DecimalFormat formatter;
	private Thread thread;
	
	public ElapsedTimerPanel()
	{
		super(new BorderLayout());
		
		titleLabel = new JLabel();
		titleLabel.setBorder(BorderFactory.createEtchedBorder());
		timeLabel = new JLabel();
		timeLabel.setBorder(BorderFactory.createEtchedBorder());
		
		add(titleLabel, BorderLayout.CENTER);
		add(timeLabel, BorderLayout.EAST);
		
		formatter = (DecimalFormat)NumberFormat.getNumberInstance(Locale.getDefault());
		// "00" pads to at least two digits, so 5 shows as "05"; hours above 99 show more digits.
		formatter.applyPattern("00");
	}
	
	public void setRunning(boolean running)
	{
		this.running = running;
		hours = minutes = seconds = 0;
		
		if (running)
		{
			// Reads the current session's host, so a session must exist whenever running is set to
			// true.
			titleLabel.setText(LabelTable2.labels[1] + " " + ServiceRegistry.session.getSession().getHost());
			thread = new Thread(this);
			thread.start();
		}
		else
		{
			titleLabel.setText(LabelTable2.labels[0]);
			updateDisplay();
		}
	}
	
	private void updateDisplay()
	{
		timeLabel.setText(formatter.format(hours) + ":" + formatter.format(minutes) + ":" + formatter.format(seconds));
	}
	
	public void run()
	{
		while (running)
		{
			try
			{
				Thread.sleep(1000);
				
				// Checked again after the sleep, so a stop during the sleep adds no extra second.
				if (running)
				{
					seconds ++;
					
					// Carries over like a clock: 00:59:59 plus one second becomes 01:00:00.
					if (seconds == 60)
					{
						seconds = 0;
						minutes ++;
						
						if (minutes == 60)
						{
							minutes = 0;
							hours ++;
						}
					}
					
					updateDisplay();
				}
			}
			catch (Exception e) {}
		}
		
		hours = minutes = seconds = 0;
		updateDisplay();
	}
}
