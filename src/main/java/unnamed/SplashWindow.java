/*
 * Shows a borderless splash window centred on the screen. It holds the splash image in a
 * VersionLabel, an optional OEM logo and a gradient progress bar whose width follows progress as a
 * percentage. Components sit at fixed pixel positions with no layout manager. update paints into a
 * lazily created offscreen image and copies it to the screen in one step, and hiding the window
 * flushes the images. VersionLabel draws its text through this class's shadowed drawText.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Shows a launch splash window.
 */
public class SplashWindow extends Window implements MouseListener {
    /**
     * Percentage from 0 to 100, read by the progress bar on each paint; setProgress does not clamp
     * it.
     */
    private int progress = 0;
    private Component progressBar;
    /**
     * Offscreen image for update, created at the window's size on first use.
     */
    private Image buffer;
    private ImageIcon icon;
    private VersionLabel label;
    private final Dimension size = new Dimension(500, 283);

    /**
     * Accessor the anonymous progress bar uses to read progress.
     */
    public static int getProgress(SplashWindow t){
        return t.progress;
    }
	
    public SplashWindow(Frame frame) {
      super(frame);
      progressBar = new Component() {
          private int barWidth;
          private Color startColor = new Color(152, 188, 212);
          private Color endColor = new Color(234, 255, 255);
          public void paint(Graphics graphics) {
              Graphics2D g2 = (Graphics2D)graphics;
              g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
              g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
              // The bar width is the given percentage of the component width, rounded. At progress
              // 50 and width 497 it is round(248.5) = 249 pixels.
              barWidth = (int)Math.round(
                      (double)getWidth() * (double)getProgress(SplashWindow.this) / 100);
              Graphics2D g2b = (Graphics2D)g2;
              // The gradient runs vertically and is cyclic, so its colours repeat past the end
              // point at 60 percent of the height.
              g2b.setPaint(new GradientPaint(0, -2, 
                      endColor, 0, getHeight() * 0.6f, startColor, true));
              g2b.fill(new Rectangle(0, 0, 
                      barWidth, getHeight()));
          }
      };
      icon = Globals.imageLoader.getIcon(FeatureFlags.splashImageName());
      label = new VersionLabel(this, icon);
      label.addMouseListener(this);
      setLayout(null);
      add(label);
      if (FeatureFlags.isOem() == true) {
          ImageIcon i = Globals.imageLoader.getIcon("oem.jpg");
          Component c = new JLabel(i);
          // The logo's bottom edge sits 20 pixels above the bottom of the splash image. With a
          // 283-pixel image and a 40-pixel logo, its top is at 223.
          int h = icon.getIconHeight() - i.getIconHeight() - 20;
          c.setBounds(280, h, i.getIconWidth(), i.getIconHeight());    
          // Index 0 is the top of the AWT z-order. The logo therefore draws above the label, and
          // the progress bar, added at index 0 afterwards, draws above both.
          add(c, 0);
      }
      add(progressBar, 0);
      label.setBounds(0, 0, size.width, size.height);      
      // The bar is inset one pixel from each side of the 500-pixel width and ends 3 pixels above
      // the bottom of the 283-pixel window.
      progressBar.setBounds(1, 273, 497, 7);
      setSize(size);
      Dimension screenSize = getToolkit().getScreenSize();
      setLocation((screenSize.width - size.width) / 2, 
              (screenSize.height - size.height) / 2);
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // A right mouse press on the splash image while Ctrl and Alt are held turns on stream
        // logging.
        if (e.isControlDown() && e.isAltDown() && 
            SwingUtilities.isRightMouseButton(e)) {
            AppSettings.active = true;
            Globals.settings.enableStreamLogging();
        }
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {}
    
    @Override
    public void mouseClicked(MouseEvent e) {}

    @Override
    public void mouseEntered(MouseEvent e) {}

    @Override
    public void mouseExited(MouseEvent e) {}

    public void refresh() {
        label.updateStatus();
    }
    
    /**
     * Sets the progress to a value between 0 and 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        repaint();
    }

    public void setVisible(boolean b) {
        // Hiding flushes the splash image and the offscreen buffer so their pixel data can be
        // released. The buffer object itself is kept and reused by a later update.
        if (!b) {
            if (icon != null) {
                icon.getImage().flush();
            }
            if (buffer != null) 
                buffer.flush();
        }
        super.setVisible(b);
    }

    public void update(Graphics graphics) {
        // Overriding update skips the default background clear, and drawing the finished buffer in
        // one call avoids flicker.
        if (buffer == null) {
            Dimension size = getSize();
            buffer = createImage(size.width, size.height);
        }
        Graphics g = buffer.getGraphics();
        paint(g);
        g.dispose();
        graphics.drawImage(buffer, 0, 0, this);
    }

    private void drawShadowText(Graphics graphics, String text, int x, int y) {
        // Draws a light copy one pixel up and to the left, then the black text over it, which
        // gives a soft shadow.
        graphics.setColor(new Color(220, 220, 240));
        graphics.drawString(text, x - 1, y - 1);
        graphics.setColor(Color.black);
        graphics.drawString(text, x, y);        
    }
    
    public static void drawText(SplashWindow t, Graphics graphics, String text, int x, int y){
        // Static bridge that VersionLabel uses to draw shadowed text.
        t.drawShadowText(graphics, text, x, y);
    }
}
