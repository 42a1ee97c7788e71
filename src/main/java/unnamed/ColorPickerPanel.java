/*
 * Two-part HSB colour picker: an upper field maps saturation and brightness at a fixed hue, and a
 * lower strip maps hue and brightness at full saturation. A click or drag in either picker moves
 * its crosshair and calls notifyPickerChanged. That call sets the other picker to the picked
 * colour, stores the colour here with a "color" property change and passes it to the popup's
 * applyColor. setColor goes the other way and places both crosshairs from an outside colour. Each
 * picker caches its gradient image and renders it again only after a colour change marks it dirty.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ColorPickerPanel extends JPanel {
  private PickerComponent bottomPicker, topPicker;
  private Color color = Color.white;
  private ColorPickerPopup model;
  public ColorPickerPanel(ColorPickerPopup model) {
    super(new GridBagLayout());
    this.model = model;

    JPanel outerBorder = new JPanel(new BorderLayout());
    outerBorder.setBorder(BorderFactory.createEtchedBorder());
    topPicker = new PickerComponent(false);
    bottomPicker = new PickerComponent(true);
    outerBorder.add(topPicker, BorderLayout.NORTH);
    outerBorder.add(bottomPicker, BorderLayout.CENTER);
    // The pickers' panel sits in the first cell at NORTHWEST with fill NONE, while the two empty
    // panels added next fill BOTH and take the spare room, so the pickers keep their preferred
    // sizes.
    AppSettings2.helper.setConstraints(1, 1, 1, 1, 0, 0,
      GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      new Insets(1, 1, 1, 1), 0, 0);
    add(outerBorder, AppSettings2.helper);
    AppSettings2.helper.setConstraints(2, 1, 1, 1, 1, 1,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(1, 1, 1, 1), 0, 0);
    add(new JPanel(), AppSettings2.helper);
    AppSettings2.helper.setConstraints(1, 2, 2, 1, 1, 1,
      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(1, 1, 1, 1), 0, 0);
    add(new JPanel(), AppSettings2.helper);
  }
  //Set the current color and move both pickers to it.
  public void setColor(Color color) {
    updateColor(color);
    topPicker.setColor(color);
    bottomPicker.setColor(color);
  }
  //Set the current color without updating the hue-slider positions.
  private void updateColor(Color color) {
    Color oldColor = this.color;
    this.color = color;
    // JComponent fires nothing when the old and new colours are equal, so listeners see only real
    // changes.
    firePropertyChange("color", oldColor, this.color);
  }
  private void syncFromPicker(PickerComponent picker) {
    if (picker == bottomPicker) {
      topPicker.setColor(bottomPicker.getColor());
      // Both branches read the panel colour back from the upper picker, so after a strip change
      // the stored colour is the one the upper picker took from the strip's value.
      updateColor(topPicker.getColor());
    } else if (picker == topPicker) {
      bottomPicker.setColor(topPicker.getColor());
      updateColor(topPicker.getColor());
    }
    model.applyColor(color, true, false);
  }
  public static void notifyPickerChanged(ColorPickerPanel owner,
    PickerComponent picker) {
    owner.syncFromPicker(picker);
  }
  private class PickerComponent
    extends JComponent{

    public Color crosshairColor = new Color(255, 255, 255, 150);
    public Image image;
    public boolean dirty = true;
    /**
     * x and y are crosshair positions from 0 to 255, read back as HSB fractions by dividing by
     * 255.
     */
    public int maxX = 255, maxY = 255, x, y, range = 255;
    public float hue = 1.0f;
    public MemoryImageSource imageSource;
    public boolean vertical;
    PickerComponent(boolean vertical) {
      this.vertical = vertical;
      enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }
    public void paintComponent(Graphics g) {
      Dimension d = getSize();
      int w = d.width;
      int h = d.height;
      // Scales the 0..255 position to pixels; for example, x 127 in a 150-wide picker gives
      // 127*150/255 = 74.
      int xPos = x*d.width/maxX;
      int yPos = y*d.height/maxY;
      if (dirty||image==null) {
        image = renderImage(hue, w, h);
      }
      g.drawImage(image, 0, 0, w, h, this);
      g.setColor(crosshairColor);
      g.drawLine(xPos-8, yPos, xPos+8, yPos);
      g.drawLine(xPos, yPos-8, xPos, yPos+8);
    }
    public Dimension getMinimumSize() {
      return getPreferredSize();
    }
    public Dimension getPreferredSize() {
      // The upper field is 150x100 and the lower strip 150x32, and getMinimumSize returns the same
      // size, so the layout never shrinks them.
      return new Dimension(150, vertical?32:100);
    }
    private void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
      repaint();
    }
    public void handleMouse(MouseEvent e) {
      int x = e.getX(), y = e.getY();
      Dimension d = getSize();
      // Pixel to 0..255 position, for example 75 of 150 gives 75*255/150 = 127; a drag outside the
      // picker is held at the nearest edge.
      x = Math.max(0, Math.min(maxX, x*maxX/d.width));
      y = Math.max(0, Math.min(maxY, y*maxY/d.height));
      // Only a changed position repaints and notifies the panel, so a release on the spot of the
      // press does not update the colour again.
      if ((x!=this.x)||(y!=this.y)) {
        this.x = x;
        this.y = y;
        repaint();
        ColorPickerPanel.notifyPickerChanged(ColorPickerPanel.this, this);
      }
    }

    public void processMouseEvent(MouseEvent e) {
		  switch(e.getID()) {
      case MouseEvent.MOUSE_PRESSED:
        handleMouse(e);
        // Only the upper field turns on motion events, and only while the button is held, so
        // dragging works there while the strip reacts to press and release alone.
        if (!vertical)
          enableEvents(AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK);
        break;
      case MouseEvent.MOUSE_RELEASED:
        handleMouse(e);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        break;
      }
      super.processMouseEvent(e);
    }

    public void processMouseMotionEvent(MouseEvent e) {
      switch(e.getID()) {
      case MouseEvent.MOUSE_DRAGGED:
        handleMouse(e);
        break;
      }
      super.processMouseMotionEvent(e);
    }
    private Image renderImage(float hue, int width, int height) {
      int[] pixels = new int[width*height];

      int i = 0;
      float saturation = 0f;
      float brightness = 0f;

      if(vertical)
        saturation = 1f;
      int iw = width;
      int ih = height;
      for(int y=0; y < ih; y++) {
        // Brightness grows with the row, so the top row is black; row 50 of 100 gives brightness
        // 0.5.
        brightness = (float)y/(float)ih;
        for (int x = 0; x < iw; x++) {
          // The strip varies hue across x at saturation 1; the field keeps the given hue and
          // varies saturation across x.
          if(vertical)
            hue = (float)x/(float)iw;
          else
            saturation = (float)x/(float)iw;
          pixels[i++] = 0xff000000 | Color.HSBtoRGB(hue, saturation, brightness);
        }
      }

      dirty = false;
      if (image == null) {
        // The first render creates an animated MemoryImageSource; later renders push new pixels
        // into that same source and return the same Image.
        image = createImage(imageSource =
          new MemoryImageSource(width, height,
            ColorModel.getRGBdefault(), pixels, 0, width));
        imageSource.setAnimated(true);
      } else {
        imageSource.newPixels(pixels, ColorModel.getRGBdefault(), 0, width);
      }
      return image;
    }


    public void setColor(Color c) {
		  // For example, pure red gives HSB (0, 1, 1): the field takes hue 0 and crosshair (255,
		  // 255), and the strip takes crosshair (0, 255).
		  float[] vals = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
      if(vertical) {
        hue = vals[1];
        int s = (int)(vals[0]*255f);
        int b = (int)(vals[2]*255f);
        setPosition(s, b);
      } else {
        hue = vals[0];
        int s = (int)(vals[1]*255f);
        int b = (int)(vals[2]*255f);
        setPosition(s, b);
      }
      // Marking the image dirty makes the next paint render it again with the new hue.
      invalidateImage();
    }
    public Color getColor(){
      // The field gives HSB (hue, x/255, y/255) and the strip gives (x/255, 1, y/255); with hue 0,
      // the field's corner at (255, 255) is pure red.
      return Color.getHSBColor((vertical?(x / 255f):hue), (vertical?(1f):(x / 255f)), y / 255f );
    }

    private void invalidateImage() {
      dirty = true;
      repaint();
    }

  }
}
