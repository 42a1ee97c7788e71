/*
 * A modal dialog that edits five values of a Settings object through two number spinners and three
 * color swatch buttons, beside a scaled preview of the page. The spinner for zoom, the spinner for
 * spacing and the line, guide and paper colors all live in the shared result object. commitResult
 * loads a Settings into the controls. After that, each spinner or color change copies all five
 * controls back into result through saveSettings and rescales the preview. The preview reads
 * result directly, so result must be set before show is called.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ColorSettingsDialog2 extends BaseDialog implements ColorListener, ChangeListener {
    private JSpinner widthSpinner;
    private JSpinner heightSpinner;
    private ColorSwatchButton gridColorButton;
    private ColorSwatchButton lineColorButton;
    private ColorSwatchButton textColorButton;
    private PreviewPanel previewPanel;
    /**
     * True lets the listener callbacks copy the controls into result. commitResult clears it while
     * it fills the controls, because otherwise setting the width spinner would fire stateChanged,
     * and saveSettings would then write the still-unloaded height spinner and swatches over the
     * new result's spacing and colors.
     */
    private boolean updatingSuppressed = true;

    public ColorSettingsDialog2(Frame parentFrame, BaseDialog parentDialog) {
        super(parentFrame, true, parentDialog, 14);
       
        // Both spinner models start at 1, allow 1 to 10000 in steps of 1 and are built from int
        // arguments, so getValue returns an Integer, which saveSettings casts.
        widthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
        widthSpinner.addChangeListener(this);
        
        heightSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
        heightSpinner.addChangeListener(this);
        
        gridColorButton = new ColorSwatchButton(this);
        lineColorButton = new ColorSwatchButton(this);
        textColorButton = new ColorSwatchButton(this);
        
        previewPanel = new PreviewPanel();
        
        JPanel dimensionsPanel = new JPanel(new GridBagLayout());
        // Each titled group pairs a spinner with a swatch: the width spinner (zoom) with the grid
        // swatch (lineColor) here, and the height spinner (spacing) with the line swatch
        // (guideColor) in the next group.
        dimensionsPanel.setBorder(BorderFactory.createTitledBorder(MessageStrings.values[20]));
        
        // One shared constraints object is overwritten before every add; GridBagLayout copies the
        // constraints when a component is added, so each cell keeps its own values.
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        dimensionsPanel.add(new JLabel(MessageStrings.values[21]), AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        dimensionsPanel.add(widthSpinner, AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        dimensionsPanel.add(new JLabel(MessageStrings.values[22]), AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        dimensionsPanel.add(gridColorButton, AppSettings2.helper);
        
        JPanel spacingPanel = new JPanel(new GridBagLayout());
        spacingPanel.setBorder(BorderFactory.createTitledBorder(MessageStrings.values[23]));
        
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        spacingPanel.add(new JLabel(MessageStrings.values[24]), AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        spacingPanel.add(heightSpinner, AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        spacingPanel.add(new JLabel(MessageStrings.values[25]), AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        spacingPanel.add(lineColorButton, AppSettings2.helper);
        
        JPanel textPanel = new JPanel(new GridBagLayout());
        textPanel.setBorder(BorderFactory.createTitledBorder(MessageStrings.values[27]));
        
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        textPanel.add(new JLabel(MessageStrings.values[28]), AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        textPanel.add(textColorButton, AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(3, 1, 1, 1, 1.0, 0.0, 10, 2, new Insets(1, 1, 1, 1), 0, 0);
        // Empty JPanels here and at the end of the settings and preview columns are fillers with
        // no content of their own.
        textPanel.add(new JPanel(), AppSettings2.helper);
        
        JPanel settingsPanel = new JPanel(new GridBagLayout());
        
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
        settingsPanel.add(dimensionsPanel, AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0, 0.0, 17, 2, new Insets(20, 1, 1, 1), 0, 0);
        settingsPanel.add(spacingPanel, AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(1, 3, 1, 1, 0.0, 0.0, 17, 2, new Insets(20, 1, 1, 1), 0, 0);
        settingsPanel.add(textPanel, AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(1, 4, 1, 1, 1.0, 1.0, 10, 1, new Insets(1, 1, 1, 1), 0, 0);
        settingsPanel.add(new JPanel(), AppSettings2.helper);
        
        // This column holds only a label above an empty filler; the PreviewPanel itself is added
        // separately on the West side.
        JPanel previewContainer = new JPanel(new GridBagLayout());
        
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        previewContainer.add(new JLabel(MessageStrings.values[26]), AppSettings2.helper);
        
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0, 1.0, 10, 1, new Insets(1, 1, 1, 1), 0, 0);
        previewContainer.add(new JPanel(), AppSettings2.helper);
        
        contentPanel.setLayout(new BorderLayout(10, 0));
        contentPanel.add(previewPanel, "West");
        contentPanel.add(settingsPanel, BorderLayout.CENTER);
        contentPanel.add(previewContainer, "East");
        
        // pack uses preferred sizes, and PreviewPanel reports its fixed 200x200 size as preferred.
        pack();
        setResizable(false);
        setLocationRelativeTo(parentFrame);
    }

    /**
     * Rescales the preview from result before the dialog appears, so commitResult must have
     * supplied result first, or updateScale dereferences a missing result.
     */
    public void show() {
        previewPanel.updateScale();
        super.show();
    }

    /**
     * Takes the Settings object itself, not a copy, so later control changes edit the caller's
     * object directly.
     */
    public void commitResult(Settings settings) {
        result = settings;
        updatingSuppressed = false;
        widthSpinner.setValue(new Integer(result.zoom));
        heightSpinner.setValue(new Integer(result.spacing));
        gridColorButton.setBackground(result.lineColor);
        lineColorButton.setBackground(result.guideColor);
        textColorButton.setBackground(result.paperColor);
        updatingSuppressed = true;
    }

    /**
     * Closing still copies the controls into result, then hides this dialog and shows the parent
     * dialog again when there is one.
     */
    public void cancel() {
        saveSettings();
        setVisible(false);
        if (parentDialog != null) {
            parentDialog.show();
        }
    }
    
    /**
     * Maps controls to fields: width spinner to zoom, grid swatch to lineColor, height spinner to
     * spacing, line swatch to guideColor, text swatch to paperColor.
     */
    private void saveSettings() {
        result.zoom = ((Integer)widthSpinner.getValue()).intValue();
        result.lineColor = gridColorButton.getBackground();
        result.spacing = ((Integer)heightSpinner.getValue()).intValue();
        result.guideColor = lineColorButton.getBackground();
        result.paperColor = textColorButton.getBackground();
    }

    /**
     * Color and spinner callbacks do the same work: they write all five values, not only the
     * changed one, and then rescale the preview.
     */
    public void colorChanged(Color newColor, Object source) {
        if (updatingSuppressed) {
            saveSettings();
            previewPanel.updateScale();
        }
    }

    public void stateChanged(ChangeEvent e) {
        if (updatingSuppressed) {
            saveSettings();
            previewPanel.updateScale();
        }
    }

    /**
     * Draws the page in a 200x200 area: a paper fill, a top band of zoom height in lineColor, a
     * left band of spacing width in guideColor below it, and a black outline.
     */
    private class PreviewPanel extends JComponent {
        private int margin = 5;
        private int size = 200;
        private int zoomValue = 0;
        private int spacingValue = 0;
        private Dimension scaledSize;
        private final ColorSettingsDialog2 owner;

        {
            // The instance initializer runs before the implicit constructor body; scaledSize stays
            // 1x1 until the first updateScale.
            owner = ColorSettingsDialog2.this;
            setSize(size, size);
            scaledSize = new Dimension(1, 1);
        }
        
        public Dimension getPreferredSize() {
            return getSize();
        }
        
        /**
         * The page is shrunk only when its larger side exceeds 190 (200 minus two margins of 5).
         * For example, a 380x190 page gives a scale of 0.5, a scaledSize of 190x95, zoom 40
         * becomes 20 and spacing 30 becomes 15. Smaller pages keep a scale of 1 and are not
         * enlarged.
         */
        public void updateScale() {
            float availableSize = size - 2 * margin;
            float maxDimension = Math.max(owner.result.pageSize.width, owner.result.pageSize.height);
            
            float scale = 1.0F;
            if (maxDimension > availableSize) {
                scale = availableSize / maxDimension;
            }
            
            scaledSize.setSize(Math.round(owner.result.pageSize.width * scale),
                               Math.round(owner.result.pageSize.height * scale));
            zoomValue = Math.round(owner.result.zoom * scale);
            spacingValue = Math.round(owner.result.spacing * scale);
            repaint();
        }
        
        /**
         * The order matters: the paper is filled first and the bands are painted over it. The
         * guide band starts below the top band and takes the remaining height.
         */
        public void paint(Graphics g) {
            g.setColor(owner.result.paperColor);
            g.fillRect(margin, margin, scaledSize.width, scaledSize.height);
            
            g.setColor(owner.result.lineColor);
            g.fillRect(margin, margin, scaledSize.width, zoomValue);
            
            g.setColor(owner.result.guideColor);
            g.fillRect(margin, margin + zoomValue, spacingValue, scaledSize.height - zoomValue);
            
            g.setColor(Color.black);
            // drawRect covers width+1 by height+1 pixels, so the minus one keeps the outline on
            // the filled area.
            g.drawRect(margin, margin, scaledSize.width - 1, scaledSize.height - 1);
        }
    }
}
