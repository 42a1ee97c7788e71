package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Download card of the transfer dialog: the file, its progress, speed and elapsed time. The upload
 * card (UploadPanel) is this card with two more rows.
 */
public class DownloadPanel extends JPanel
{
  private JLabel itemLabel = new JLabel();
  private JLabel statusLabel = new JLabel();
  /**
   * Range 0 to 100, so setProgress takes a percentage; the bar's model clamps values outside it.
   */
  private JProgressBar progressBar = new JProgressBar(0, 100);
  private JLabel speedLabel = new JLabel();
  private JLabel elapsedLabel = new JLabel();
  // speed and elapsed time, one label pair a row; the upload card adds its rows
  protected JPanel values;

  public DownloadPanel()
  {
    // The 5 pixel vertical gap separates the top block from the values grid.
    super(new BorderLayout(0, 5));
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    // One column with the name, the status text and the bar stacked.
    JPanel top = new JPanel(new GridLayout(0, 1));
    top.add(itemLabel);
    top.add(statusLabel);
    top.add(progressBar);

    // GridLayout with 0 rows adds a row for every two components. Subclasses must therefore add
    // caption and value labels in pairs, or the columns shift.
    values = new JPanel(new GridLayout(0, 2, 10, 2));
    values.add(new JLabel(StringTable6.names[4]));
    values.add(speedLabel);
    values.add(new JLabel(StringTable6.names[5]));
    values.add(elapsedLabel);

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
}
