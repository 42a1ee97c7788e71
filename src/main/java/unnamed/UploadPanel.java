package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Upload card of the transfer dialog: the download card's file, progress, speed and elapsed time,
 * plus the time left and the overall progress.
 */
public class UploadPanel extends DownloadPanel
{
  private JLabel timeLeftLabel = new JLabel();
  private JProgressBar overallBar = new JProgressBar(0, 100);

  public UploadPanel()
  {
    // The card is taller than its own two added rows need, because it also holds all of the
    // download card's rows.
    setPreferredSize(new Dimension(400, 170));
    // Each label goes in just before its value, keeping the label-then-value order of the
    // inherited values panel.
    values.add(new JLabel(StringTable6.names[6]));
    values.add(timeLeftLabel);
    values.add(new JLabel(StringTable6.names[7]));
    values.add(overallBar);
  }

  public void setTimeLeft(String text)
  {
    timeLeftLabel.setText(text);
  }

  public void setOverallProgress(int percent)
  {
    // The bar's range is 0 to 100, and its model clamps values outside it, so 120 shows as 100 and
    // -5 shows as 0.
    overallBar.setValue(percent);
  }
}
