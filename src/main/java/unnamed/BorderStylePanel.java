/*
 * Shows and edits the eight colours and the border style held in a document's ProjectSettings.
 * load copies the settings into eight PipettePanel colour buttons and a nine-entry style combo
 * box. After that, each colour change comes back through handle and each combo change through
 * actionPerformed, and both write straight into the same settings object. The listening flag is
 * turned off while load runs, so values set by code are not written back as if the user had edited
 * them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Implements Callback2 so the colour buttons can report changes to handle, and ActionListener so
 * the combo box reports style choices.
 */
public class BorderStylePanel extends JPanel implements Callback2, ActionListener {

    /**
     * Set only by load. handle and actionPerformed dereference it, so load must run before the
     * user can edit anything.
     */
    private DocumentManager colorSource;
    /**
     * Starts as true. It is false only inside load: setSelectedItem fires an ActionEvent on the
     * combo, and the button setters may call back too, so without this flag load would send those
     * values straight back into the settings.
     */
    private boolean listening = true;

    /**
     * Each button gets this panel as its callback. handle tells the buttons apart by comparing the
     * source with these fields, so each field must keep its own instance.
     */
    private PipettePanel baseColorButton = new PipettePanel(this);
    private PipettePanel highlightColorButton = new PipettePanel(this);
    private PipettePanel light3dColorButton = new PipettePanel(this);
    private PipettePanel darkShadowColorButton = new PipettePanel(this);
    private PipettePanel shadowColorButton = new PipettePanel(this);
    private PipettePanel arrowColorButton = new PipettePanel(this);
    private PipettePanel trackColorButton = new PipettePanel(this);
    private PipettePanel accentColorButton = new PipettePanel(this);
    /**
     * Entry i stands for label index 38 + i. The order of styleNames is therefore the stored
     * mapping.
     */
    private JComboBox styleCombo;

    public BorderStylePanel() {
        super(new BorderLayout());
        JLabel faceLabel = new JLabel(Labels2.labels[30]);
        faceLabel.setIcon(Globals.imageLoader.getIcon("bs_face.jpg"));
        JLabel highlightLabel = new JLabel(Labels2.labels[31]);
        highlightLabel.setIcon(Globals.imageLoader.getIcon("bs_highlight.jpg"));
        JLabel light3dLabel = new JLabel(Labels2.labels[32]);
        light3dLabel.setIcon(Globals.imageLoader.getIcon("bs_3dlight.jpg"));
        JLabel darkShadowLabel = new JLabel(Labels2.labels[33]);
        darkShadowLabel.setIcon(Globals.imageLoader.getIcon("bs_darkshadow.jpg"));
        JLabel shadowLabel = new JLabel(Labels2.labels[34]);
        shadowLabel.setIcon(Globals.imageLoader.getIcon("bs_shadow.jpg"));
        JLabel arrowLabel = new JLabel(Labels2.labels[35]);
        arrowLabel.setIcon(Globals.imageLoader.getIcon("bs_arrow.jpg"));
        JLabel trackLabel = new JLabel(Labels2.labels[36]);
        trackLabel.setIcon(Globals.imageLoader.getIcon("bs_track.jpg"));
        // Holds labels 38 to 46 in order. actionPerformed stores the selected index plus 38, and
        // load looks the name up again by that index, so the order and count here must stay in
        // step with both.
        String[] styleNames = {Labels2.labels[38], Labels2.labels[39], Labels2.labels[40], Labels2.labels[41], Labels2.labels[42], Labels2.labels[43], Labels2.labels[44], Labels2.labels[45], Labels2.labels[46]};
        styleCombo = new JComboBox(styleNames);
        // Registered after the items are passed in, so building the combo fires no event while
        // colorSource is still null.
        styleCombo.addActionListener(this);
        JPanel colorPanel = new JPanel(new GridBagLayout());
        colorPanel.setBorder(BorderFactory.createTitledBorder(Labels2.labels[29]));
        // AppSettings2.helper is one shared constraints object reused for every add in this class.
        // GridBagLayout copies the constraints when a component is added, so reuse works, but each
        // add must come right after its own setConstraints call.
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(faceLabel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(highlightColorButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(highlightLabel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(light3dColorButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 3, 1, 1, 0.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(light3dLabel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 3, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(darkShadowColorButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(darkShadowLabel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(shadowColorButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 5, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(shadowLabel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 5, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(arrowColorButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 6, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(arrowLabel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 6, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(trackColorButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 7, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(trackLabel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 7, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        colorPanel.add(accentColorButton, AppSettings2.helper);
        // Stacks the base colour row, the style caption, the combo, the titled colour group and a
        // final empty panel, one row each.
        JPanel outerPanel = new JPanel(new GridBagLayout());
        outerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        outerPanel.add(new JLabel(Labels2.labels[28]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        outerPanel.add(baseColorButton, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 2, 2, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        outerPanel.add(new JLabel(Labels2.labels[37]), AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 3, 2, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        outerPanel.add(styleCombo, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 4, 2, 1, 0.0, 0.0, 17, 0, new Insets(5, 1, 0, 1), 0, 0);
        outerPanel.add(colorPanel, AppSettings2.helper);
        AppSettings2.helper.setConstraints(1, 5, 2, 1, 1.0, 1.0, 10, 1, new Insets(0, 0, 0, 0), 0, 0);
        outerPanel.add(new JPanel(), AppSettings2.helper);
        add(outerPanel, "Center");
    }

    /**
     * Loads every control from the document's settings with listening off. It turns listening back
     * on only after the last setter, so no partial state is written back.
     */
    public void load(DocumentManager document) {
        listening = false;
        colorSource = document;
        // handle and actionPerformed fetch getPageCounter() again on each edit, so they write into
        // whatever settings object the document returns at that moment.
        ProjectSettings settings = colorSource.getPageCounter();
        baseColorButton.setColor(settings.getGridColor());
        highlightColorButton.setColor(settings.paperColor);
        light3dColorButton.setColor(settings.backgroundColor);
        darkShadowColorButton.setColor(settings.borderColor);
        shadowColorButton.setColor(settings.textColor);
        arrowColorButton.setColor(settings.selectionColor);
        trackColorButton.setColor(settings.lineColor);
        accentColorButton.setColor(settings.hoverColor);
        // indentWidth is used directly as an index into Labels2.labels. A stored 40 selects the
        // label at index 40, the third entry. Any value outside 38 to 46 gives a name that is not
        // in the list, and a combo that cannot be edited then keeps its current selection.
        styleCombo.setSelectedItem(Labels2.labels[colorSource.getPageCounter().indentWidth]);
        listening = true;
    }

    /**
     * Callback from a colour button. It checks the source against each button in turn, and the
     * first match writes that one colour. A source that matches none, or any call while listening
     * is false, changes nothing. new Color(getRGB()) stores a new opaque Color that is not shared
     * with the button, because the one-argument constructor ignores the alpha bits.
     */
    public void handle(PipettePanel source) {
        if (listening) {
            if (source.equals(baseColorButton))
                colorSource.getPageCounter().setGridColor(new Color(baseColorButton.getColor().getRGB()));
            else if (source.equals(highlightColorButton))
                colorSource.getPageCounter().paperColor = new Color(highlightColorButton.getColor().getRGB());
            else if (source.equals(light3dColorButton))
                colorSource.getPageCounter().backgroundColor = new Color(light3dColorButton.getColor().getRGB());
            else if (source.equals(darkShadowColorButton))
                colorSource.getPageCounter().borderColor = new Color(darkShadowColorButton.getColor().getRGB());
            else if (source.equals(shadowColorButton))
                colorSource.getPageCounter().textColor = new Color(shadowColorButton.getColor().getRGB());
            else if (source.equals(arrowColorButton))
                colorSource.getPageCounter().selectionColor = new Color(arrowColorButton.getColor().getRGB());
            else if (source.equals(trackColorButton))
                colorSource.getPageCounter().lineColor = new Color(trackColorButton.getColor().getRGB());
            else if (source.equals(accentColorButton))
                colorSource.getPageCounter().hoverColor = new Color(accentColorButton.getColor().getRGB());
        }
    }

    /**
     * Example: choosing the ninth entry gives index 8, so 46 is stored, which load later turns
     * back into the ninth label. Values 38 to 46 fit in a byte, so the cast loses nothing.
     */
    public void actionPerformed(ActionEvent event) {
        if (listening)
            // the style names start at label index 38
            colorSource.getPageCounter().indentWidth = (byte) (styleCombo.getSelectedIndex() + 38);
    }
}
