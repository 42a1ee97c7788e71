/*
 * Shows a color as a fixed 16-by-16 button that is also its own icon, so the button's background
 * is the stored color. Clicking opens ColorPickerPopup for this button, and setColor stores a new
 * color and passes it, with the button, to the ColorListener given at construction.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyCommonBorderFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Button für die Auswahl von Farben.
 * 
 */
public class ColorSwatchButton extends JButton implements ActionListener, ColoredPanel, Icon {

  private ColorListener panel;

  public ColorSwatchButton(ColorListener listener) {
    setIcon(this);
    this.panel = listener;

    setPreferredSize(new Dimension(16, 16));
    setMinimumSize(new Dimension(16, 16));
    setMaximumSize(new Dimension(16, 16));
    setBackground(Color.white);
    addActionListener(this);
    setBorder(AlloyCommonBorderFactory.createSmallButtonBorder());
  }

  public void actionPerformed(ActionEvent ae) {
    ColorPickerPopup.show(this);
  }

  public void setColor(Color c) {
    setBackground(c);

    // With a null listener the color still changes, and only the notification is skipped.
    if (panel != null)
      panel.colorChanged(c, this);
  }

  public void refresh() {

  }

  public JComponent getPanel() {
    return this;
  }

  public Color getColor() {
    return getBackground();
  }

  /**
   * Fills the 16-by-16 area that getIconWidth and getIconHeight report, starting where the button
   * places the icon, so the swatch always shows the current background.
   */
  public void paintIcon(Component comp, Graphics g, int x, int y) {
    g.setColor(getBackground());
    g.fillRect(x, y, 16, 16);

  }

  public int getIconWidth() {
    return 16;
  }

  public int getIconHeight() {
    return 16;
  }

}

// End of ColorSwatchButton.java
