/*
 * Modal dialog that previews hue, saturation and brightness shifts on an image. setImage2 stores
 * the source and resets the three sliders. It then copies the source into an ARGB working image,
 * shows it in a scrolled label and opens the dialog, which blocks until a button hides it. Each
 * slider release calls applyAdjustments, which recomputes every pixel from the unchanged source,
 * so adjustments never stack. After the dialog closes, isDirty tells whether OK was pressed and
 * getImage returns the working image.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ImageHsbDialog extends JDialog implements ChangeListener, ActionListener, ImageSurface {

    //======================
    // Fields
    //======================
    private JLabel iconLabel;
    private JScrollPane scrollPane;
    private JSlider hueSlider;
    private JSlider brightnessSlider;
    private JSlider saturationSlider;
    private ButtonDialogPanel buttonPanel;
    /**
     * Set only by the OK action and reset by each setImage2, so a cancelled dialog reports false.
     */
    private boolean confirmed = false;
    /**
     * Cleared while setImage2 resets the sliders, so that their change events do not run
     * applyAdjustments before the new image is in place.
     */
    private boolean ready = true;
    private BufferedImage source;
    /**
     * Working copy shown in the label and returned by getImage; applyAdjustments rewrites its
     * pixels in place.
     */
    private BufferedImage adjusted;
    /**
     * Scratch buffer of width * height packed pixels, reused by each adjustment pass.
     */
    private int[] pixels;
    private int width;
    private int height;

    /**
     * The dialog is modal to owner. Its layout is a grid: a caption spanning two columns, then the
     * preview filling the spare space. Below that come one label and slider row each for hue,
     * saturation and brightness, with the button panel at the bottom.
     */
    public ImageHsbDialog(JFrame owner) {
        super(owner, StringTable4.values[12], true);
        iconLabel = new JLabel();
        scrollPane = new JScrollPane(iconLabel);

        // Initialize the hue slider.
        hueSlider = new JSlider(-180, 180, 0);
        hueSlider.setMajorTickSpacing(45);
        hueSlider.setMinorTickSpacing(18);
        hueSlider.setPaintTicks(true);
        hueSlider.addChangeListener(this);

        // Initialize the saturation slider.
        saturationSlider = new JSlider(-100, 100, 0);
        saturationSlider.setMajorTickSpacing(25);
        saturationSlider.setMinorTickSpacing(10);
        saturationSlider.setPaintTicks(true);
        saturationSlider.addChangeListener(this);

        // Initialize the brightness slider.
        brightnessSlider = new JSlider(-100, 100, 0);
        brightnessSlider.setMajorTickSpacing(25);
        brightnessSlider.setMinorTickSpacing(10);
        brightnessSlider.setPaintTicks(true);
        brightnessSlider.addChangeListener(this);

        // Initialize the button panel.
        buttonPanel = new ButtonDialogPanel(StringResources.values[7],
                StringResources.values[8], this, true);

        // The editor panel.
        JPanel editorPanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        editorPanel.add(new JLabel(StringTable4.values[21]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 1, 10, 1), 0, 0);
        editorPanel.add(scrollPane, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        editorPanel.add(new JLabel(StringTable4.values[27]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        editorPanel.add(hueSlider, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        editorPanel.add(new JLabel(StringTable4.values[28]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        editorPanel.add(saturationSlider, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
        editorPanel.add(new JLabel(StringTable4.values[29]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
        editorPanel.add(brightnessSlider, AppSettings2.helper);
        JPanel contentPanel = new JPanel(new BorderLayout(0, 10));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.add(editorPanel, BorderLayout.CENTER);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(contentPanel);
    }

    //======================
    // Methods
    //======================

    public void setImage2(BufferedImage src, int nw, int nh)  {
        // nw and nh size both the working image and the pixel buffer, so the source must be at
        // least nw by nh for the raster read in applyAdjustments.
        width = nw;
        height = nh;
        pixels = new int[nw * nh];
        source = src;

        confirmed = false;

        // The slider values are reset on every call, so each image opens with no adjustment
        // applied.
        ready = false;
        hueSlider.setValue(0);
        saturationSlider.setValue(0);
        brightnessSlider.setValue(0);
        ready = true;

        // Releases the previous working image's resources before replacing it.
        if (adjusted != null) {
            adjusted.flush();
        }

        adjusted = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics g = adjusted.getGraphics();
        g.drawImage(source, 0, 0, null);
        g.dispose();
        iconLabel.setIcon(new ImageIcon(adjusted));
        // Grow and shrink by one pixel before packing.
        setSize (getWidth() + 1, getHeight() + 1);
        setSize (getWidth() - 1, getHeight() - 1);

        pack();
        // Packs to the preferred size, then caps the window at 500 by 400 so that large images
        // scroll.
        setSize(Math.min(500, getWidth()), Math.min(400, getHeight()));
        setLocationRelativeTo(getOwner());
        // The dialog is modal, so this returns only after actionPerformed hides it; callers can
        // then read isDirty and getImage.
        show();
    }

    // ---------------------------------------------------------------------------------------
    // Interface ChangeListener
    // ---------------------------------------------------------------------------------------

    /** A Slider is reporting that it has desisted changing its value: apply the Adjustment. */
    public void stateChanged(ChangeEvent evt) {
        // Only the final value of a drag is applied, since getValueIsAdjusting stays true while
        // the knob is still moving.
        if (ready && ((JSlider) evt.getSource()).getValueIsAdjusting() == false) {
            applyAdjustments();
        }
    }

    public void actionPerformed(ActionEvent evt) {
        // Any other command, such as the cancel button's, just hides the dialog and leaves
        // confirmed false.
        if (evt.getActionCommand().equals("OK")) {
            confirmed = true;
        }
        setVisible(false);
    }


    // ---------------------------------------------------------------------------------------
    // Results
    // ---------------------------------------------------------------------------------------

    public boolean isDirty() {
        return confirmed;
    }

    /**
     * Returns the working image whether or not OK was pressed, so check isDirty first.
     */
    public BufferedImage getImage() {
        return adjusted;
    }

    // ---------------------------------------------------------------------------------------
    // Private methods
    // ---------------------------------------------------------------------------------------

    private void applyAdjustments() {
        // Load the integer pixels of the source image into a 1D array.

        float hAdj = hueSlider.getValue() / 360f;
        // Saturation and brightness shift by a fraction of the full range. Slider 50 adds 0.5, so
        // a pixel at saturation 0.6 reaches 1.1 and is clamped to 1.
        float sAdj = saturationSlider.getValue() / 100f;
        float bAdj = brightnessSlider.getValue() / 100f;

        float[] hsb = new float[3];

        // Reads from the unchanged source every time, so the result reflects only the current
        // slider values.
        source.getRaster().getDataElements(0, 0, width, height, pixels);
        for (int p = 0;  p < pixels.length;  p++) {
            // Alpha is kept aside because RGBtoHSB ignores it, and it is put back unchanged below.
            int a = pixels[p] & 0xFF000000;
            Color.RGBtoHSB((pixels[p] >> 16) & 0xff, (pixels[p] >> 8) & 0xff, pixels[p] & 0xff, hsb);

            // Hue is a fraction of a turn, so slider -180..180 maps to -0.5..0.5; e.g. +90 adds 0.25,
            // turning red toward green.
            hsb[0] += hAdj;
            while (hsb[0] < 0) hsb[0] += 1;
            hsb[1] += sAdj;
            if (hsb[1] < 0) hsb[1] = 0;
            else if (hsb[1] > 1) hsb[1] = 1;
            hsb[2] += bAdj;
            if (hsb[2] < 0) hsb[2] = 0;
            else if (hsb[2] > 1) hsb[2] = 1;

            // HSBtoRGB uses only the fractional part of hue, so values pushed above 1 wrap as
            // well. Its alpha byte is masked off so that the source alpha stays.
            pixels[p] = a | (Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]) & 0x00FFFFFF);
        }

        // Writing back into adjusted changes the image the icon already shows, and the repaint
        // makes the label draw it.
        adjusted.getRaster().setDataElements(0, 0, width, height, pixels);
        ((ImageIcon) iconLabel.getIcon()).setImage(adjusted);
        iconLabel.repaint();
    }
}
