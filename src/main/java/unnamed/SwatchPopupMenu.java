/*
 * Context menu for a SwatchPanel that replaces its palette from a file. One item asks the user for
 * a DFP file through SwatchPanel.loadChosen, and six items load a named preset through
 * SwatchPanel.loadPreset, which reads it from data/dfp. All seven items share actionPerformed,
 * which compares the event source with each item field and calls the matching panel method.
 * Loading clears the palette first, so each choice replaces the current swatches rather than
 * adding to them.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu for the panel of swatches
 */
public class SwatchPopupMenu extends JPopupMenu implements ActionListener
{
    private JMenuItem openItem;
    private JMenuItem webItem;
    private JMenuItem rgbItem;
    private JMenuItem redItem;
    private JMenuItem greenItem;
    private JMenuItem blueItem;
    private JMenuItem grayItem;

    /**
     * the swatch panel owning the menu
     */
    private SwatchPanel panel;

    /**
     * Create the group of menu items
     * @param panel the panel owning the popup menu
     */
    public SwatchPopupMenu(SwatchPanel panel)
    {
        // The menu label comes from the shared string table, and the items use indexes 3 to 9 of
        // the same table.
        super(SwatchStrings.strings[0]);

        this.panel = panel;

        openItem = new JMenuItem(SwatchStrings.strings[3], Globals.imageLoader.getIcon("open.gif"));
        webItem = new JMenuItem(SwatchStrings.strings[4], Globals.imageLoader.getIcon("rgb.gif"));
        rgbItem = new JMenuItem(SwatchStrings.strings[5], Globals.imageLoader.getIcon("rgb.gif"));
        redItem = new JMenuItem(SwatchStrings.strings[6], Globals.imageLoader.getIcon("red.gif"));
        greenItem = new JMenuItem(SwatchStrings.strings[7], Globals.imageLoader.getIcon("green.gif"));
        blueItem = new JMenuItem(SwatchStrings.strings[8], Globals.imageLoader.getIcon("blue.gif"));
        grayItem = new JMenuItem(SwatchStrings.strings[9], Globals.imageLoader.getIcon("gray.gif"));

        openItem.addActionListener(this);
        webItem.addActionListener(this);
        rgbItem.addActionListener(this);
        redItem.addActionListener(this);
        greenItem.addActionListener(this);
        blueItem.addActionListener(this);
        grayItem.addActionListener(this);

        // A one-pixel top and bottom margin keeps the item list compact.
        openItem.setMargin(new Insets(1, 0, 1, 0));
        webItem.setMargin(new Insets(1, 0, 1, 0));
        rgbItem.setMargin(new Insets(1, 0, 1, 0));
        redItem.setMargin(new Insets(1, 0, 1, 0));
        greenItem.setMargin(new Insets(1, 0, 1, 0));
        blueItem.setMargin(new Insets(1, 0, 1, 0));
        grayItem.setMargin(new Insets(1, 0, 1, 0));

        add(openItem);
        addSeparator();

        // The menu shows the RGB preset before the web preset, which differs from the order the
        // items are created in.
        add(rgbItem);
        add(webItem);
        add(redItem);
        add(greenItem);
        add(blueItem);
        add(grayItem);
    }


    /**
     * Sources not listed here are ignored, so a new item needs both a listener and a branch in
     * this method.
     */
    public void actionPerformed(ActionEvent ev)
    {
        if (ev.getSource().equals(openItem))
        {
            panel.loadChosen();
        }
        else if (ev.getSource().equals(webItem))
        {
            // Preset names are plain file names that loadPreset resolves against data/dfp relative
            // to the working directory.
            panel.loadPreset("web.dfp");
        }
        else if (ev.getSource().equals(rgbItem))
        {
            panel.loadPreset("rgb.dfp");
        }
        else if (ev.getSource().equals(redItem))
        {
            panel.loadPreset("red.dfp");
        }
        else if (ev.getSource().equals(greenItem))
        {
            panel.loadPreset("green.dfp");
        }
        else if (ev.getSource().equals(blueItem))
        {
            panel.loadPreset("blue.dfp");
        }
        else if (ev.getSource().equals(grayItem))
        {
            panel.loadPreset("gray.dfp");
        }
    }
}
