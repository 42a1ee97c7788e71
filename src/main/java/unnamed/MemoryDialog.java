/*
 * Modal dialog over the main window that shows an image, a message and a bar of heap use. It is
 * reached through the single instance that getInstance creates on first use. The title and message
 * are the first two lines of a text section opened through the image loader. updateMemory fills in
 * the bar and shows the dialog, and a mouse press on the image hides it again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class MemoryDialog extends JDialog implements MouseListener {
  private JLabel imageLabel;
  private JLabel messageLabel;
  private JProgressBar progressBar;
  private NumberFormat numberFormat;
  /**
   * Created on the first getInstance call and reused afterwards, so later calls show the same
   * dialog.
   */
  private static MemoryDialog instance = null;

  public MemoryDialog()
  {
    super(AppSettings2.mainWindow, true);
    try {
      BufferedReader reader = Globals.imageLoader.openSection("#start info dialog");
      setTitle(reader.readLine());
      messageLabel = new JLabel(reader.readLine());
      reader.close();
    }
    catch (IOException e) { }
    imageLabel = new SplashImageLabel(this, new ImageIcon(Globals.imageLoader.loadImage(FeatureFlags.infoImageName())));
    imageLabel.addMouseListener(this);

    progressBar = new JProgressBar(0, 100);
    progressBar.setStringPainted(true);

    Container panel = new JPanel(new BorderLayout(1, 1));
    panel.add(messageLabel, "North");
    panel.add(progressBar, "Center");

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(imageLabel, "Center");
    getContentPane().add(panel, "South");
    // pack runs before centring so that getWidth and getHeight already hold the final size.
    pack();
    setResizable(false);

    Dimension dim = getToolkit().getScreenSize();
    setLocation((dim.width - getWidth()) / 2, (dim.height - getHeight()) / 2);
    // At most two decimals and none forced, so 1536 bytes prints as 1.5 KB and 2048 bytes as 2 KB.
    numberFormat = NumberFormat.getNumberInstance();
    numberFormat.setMaximumFractionDigits(2);
    numberFormat.setMinimumFractionDigits(0);
  }

  public void mousePressed(MouseEvent event) { setVisible(false); }

  public void mouseReleased(MouseEvent event) { }

  public void mouseClicked(MouseEvent event) { }

  public void mouseEntered(MouseEvent event) { }

  public void mouseExited(MouseEvent event) { }

  public static MemoryDialog getInstance()
  {
    if (instance == null) { instance = new MemoryDialog(); }
    return instance;
  }

  public void updateMemory()
  {
    Runtime runtime = Runtime.getRuntime();
    // Free up to maxMemory: the heap's free part plus what it may still grow by.
    long freeMemory = runtime.freeMemory() + runtime.maxMemory() - runtime.totalMemory();
    long totalMemory = runtime.maxMemory();
    // The bar works in kilobytes so its values fit an int. With a 256 MB maximum, 64 MB committed
    // and 16 MB of that free, free memory is 208 MB, totalKb is 262144 and allocatedKb is 49152,
    // shown as 48 MB/256 MB.
    int totalKb = (int) (totalMemory / 1024);
    // Calculate the number of allocated kilobytes; that is, the total
    // less the free kilobytes
    int allocatedKb = totalKb - (int) (freeMemory / 1024);
    progressBar.setMaximum(totalKb);
    progressBar.setValue(allocatedKb);
    String percentage = formatBytes(totalMemory - freeMemory) + '/';
    progressBar.setString(percentage + formatBytes(totalMemory));
    // The dialog is modal, so show blocks until mousePressed hides it.
    show();
  }

  private String formatBytes(long numBytes)
  {
    try {
      double d = 0.0;
      // Divides by 1024 until the value is below 1024. For example, 1,234,567 bytes is 1205.63 KB,
      // which is still too large, so it becomes 1.18 MB; formatting failures give an empty string.
      if (numBytes < 1024) { return (numberFormat.format(numBytes) + " Bytes"); }
      d = (double) numBytes / 1024.0;
      if (d < 1024) { return (numberFormat.format(d) + " KB"); }
      d = d / 1024.0;
      if (d < 1024) { return (numberFormat.format(d) + " MB"); }
      d = d / 1024.0;
      return (numberFormat.format(d) + " GB");
    }
    catch (Exception e) { return ""; }
  }
}
