/*
 * Modal dialog that collects a width and a height, each from 1 to 10000 and defaulting to 100,
 * plus a fill color, and builds an image filled with that color. Callers call showDialog, which
 * blocks until OK or Cancel hides the dialog, then check isConfirmed before calling createImage.
 * The color swatch reports each pick through colorChanged, and white is used until then.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class ImageSizeDialog extends JDialog
  implements ActionListener, ColorListener
{
  private JSpinner widthSpinner;
  private JSpinner heightSpinner;
  private ColorSwatchButton sizePicker;
  private ButtonDialogPanel buttonPanel;
  private boolean confirmed = false;
  private Color fillColor;

  public ImageSizeDialog(JFrame parent)
  {
    super(parent, StringTable4.values[38], true);

    // The swatch reports the chosen color back through colorChanged, since this dialog is its
    // ColorListener.
    sizePicker = new ColorSwatchButton(this);

    widthSpinner = new JSpinner(new SpinnerNumberModel(100, 1, 10000, 1));
    heightSpinner = new JSpinner(new SpinnerNumberModel(100, 1, 10000, 1));

    JPanel contents = new JPanel(new GridBagLayout());
    // Labels go in grid column 1 and their controls in column 2, across rows 1 to 3. The color row
    // uses a 5-pixel top inset to set it apart from the size rows.
    AppSettings2.helper.setConstraints(1, 1, 1, 1, 0, 0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               new Insets(1, 1, 1, 1), 0, 0);
    contents.add(new JLabel(StringTable4.values[39]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 1, 1, 1, 0, 0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               new Insets(1, 1, 1, 1), 0, 0);
    contents.add(widthSpinner, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 2, 1, 1, 0, 0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               new Insets(1, 1, 1, 1), 0, 0);
    contents.add(new JLabel(StringTable4.values[40]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 2, 1, 1, 0, 0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               new Insets(1, 1, 1, 1), 0, 0);
    contents.add(heightSpinner, AppSettings2.helper);

    AppSettings2.helper.setConstraints(1, 3, 1, 1, 0, 0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               new Insets(5, 1, 1, 1), 0, 0);
    contents.add(new JLabel(StringTable4.values[41]), AppSettings2.helper);

    AppSettings2.helper.setConstraints(2, 3, 1, 1, 0, 0,
                               GridBagConstraints.WEST, GridBagConstraints.NONE,
                               new Insets(5, 1, 1, 1), 0, 0);
    contents.add(sizePicker, AppSettings2.helper);

    // The buttons report back to actionPerformed on this dialog, which hides it and records
    // whether OK was pressed.
    buttonPanel = new ButtonDialogPanel(StringResources.values[7], StringResources.values[8], this, true);

    JPanel contentPane = new JPanel(new BorderLayout(0, 10));
    contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    contentPane.add(contents, BorderLayout.CENTER);
    contentPane.add(buttonPanel, BorderLayout.SOUTH);

    setContentPane(contentPane);

    // The field and the swatch background both start white, so the image matches the swatch before
    // any pick.
    fillColor = Color.white;
    sizePicker.setBackground(Color.white);

    pack();
    setResizable(false);
    setLocationRelativeTo(parent);
  }

  public void showDialog()
  {
    // The flag is reset so that an OK from an earlier showing is not reported again. The dialog is
    // modal, so show() returns only after it is hidden.
    confirmed = false;
    show();
  }

  public void actionPerformed(ActionEvent e)
  {
    // Only the "OK" command sets the flag. Any other command just hides the dialog, leaving
    // confirmed false.
    if(e.getActionCommand().equals("OK"))
    {
      confirmed = true;
    }

    setVisible(false);
  }

  public boolean isConfirmed()
  {
    return confirmed;
  }

  public BufferedImage createImage()
  {
    // The spinner values are Integers because the number models were built from ints. The image is
    // made compatible with the main window's graphics configuration; 640 by 480 with a red pick
    // gives a 640 by 480 red image.
    BufferedImage currentImage = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage(((Integer)widthSpinner.getValue()).intValue(),
                                                                               ((Integer)heightSpinner.getValue()).intValue());
    Graphics2D g = currentImage.createGraphics();
    g.setColor(fillColor);
    g.fillRect(0, 0, currentImage.getWidth(), currentImage.getHeight());
    g.dispose();

    return currentImage;
  }

  public void colorChanged(Color color, Object owner)
  {
    // The owner argument is ignored because this dialog has only one swatch.
    fillColor = color;
  }
}
