package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Upload card of the transfer dialog: the file, its progress, speed, times and the overall
 * progress.
 */
public class UploadPanel extends JPanel
{
  private JLabel itemLabel = new JLabel();
  private JLabel statusLabel = new JLabel();
  private JProgressBar progressBar = new JProgressBar(0, 100);
  private JLabel speedLabel = new JLabel();
  private JLabel elapsedLabel = new JLabel();
  private JLabel timeLeftLabel = new JLabel();
  private JProgressBar overallBar = new JProgressBar(0, 100);

  public UploadPanel()
  {
    super(new BorderLayout(0, 5));
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    setPreferredSize(new Dimension(400, 170));

    JPanel top = new JPanel(new GridLayout(0, 1));
    top.add(itemLabel);
    top.add(statusLabel);
    top.add(progressBar);

    JPanel values = new JPanel(new GridLayout(0, 2, 10, 2));
    values.add(new JLabel(StringTable6.names[4]));
    values.add(speedLabel);
    values.add(new JLabel(StringTable6.names[5]));
    values.add(elapsedLabel);
    values.add(new JLabel(StringTable6.names[6]));
    values.add(timeLeftLabel);
    values.add(new JLabel(StringTable6.names[7]));
    values.add(overallBar);

    add(top, BorderLayout.NORTH);
    add(values, BorderLayout.CENTER);
  }

  public void setItem(String name, Icon icon)
  {
    itemLabel.setText(name);
    itemLabel.setIcon(icon);
  }

  public void setStatus(String text)
  {
    statusLabel.setText(text);
  }

  public void setProgress(int percent)
  {
    progressBar.setValue(percent);
  }

  public void setSpeed(String text)
  {
    speedLabel.setText(text);
  }

  public void setElapsed(String text)
  {
    elapsedLabel.setText(text);
  }

  public void setTimeLeft(String text)
  {
    timeLeftLabel.setText(text);
  }

  public void setOverallProgress(int percent)
  {
    overallBar.setValue(percent);
  }
}
