package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The panel for displaying color swatches arranged in a grid.
 */
public class SwatchPanel extends JPanel
{
    /**
     * the parent component
     */
    private ToolBarPanel2 owner;

    /**
     * the size of the swatch in pixel
     */
    private int swatchSize = 12;

    /**
     * the scrollpane containing the swatches
     */
    private JScrollPane scrollPane;

    /**
     * the grid all swatches are arranged on
     */
    private JPanel grid;

    /**
     * the dfp file containing the applied swatch palette
     */
    private File file;

    /**
     * the collection of colors defined for the swatch panel
     */
    private DefaultListModel colors;

    /**
     * @param top the parent component
     */
    public SwatchPanel(ToolBarPanel2 top)
    {
        // The BorderLayout lets the scroll pane fill the panel.
        super(new BorderLayout());

        // save reference to the parent
        owner = top;

        // create the swatch grid
        grid = new JPanel(null);
        grid.setOpaque(false);

        // create the scrollpane
        scrollPane = new JScrollPane(grid, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // One wheel or arrow step scrolls exactly one swatch row.
        scrollPane.getVerticalScrollBar().setUnitIncrement(swatchSize);
        scrollPane.getViewport().setBackground(Color.white);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
        // Resizing the viewport changes the column count, so the swatches have to be laid out
        // again.
        scrollPane.getViewport().addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                SwatchPanel.relayout(SwatchPanel.this);
            }
        });

        this.add(scrollPane, BorderLayout.CENTER);

        // create storage for used colors
        colors = new DefaultListModel();
    }

    /**
     * Return the list model for used colors
     * @return the list model containing all defined colors
     */
    public DefaultListModel getColors()
    {
        return colors;
    }

    /**
     * Let the user choose another DFP colors file, which starts with an empty palette
     */
    public void chooseFile()
    {
        // The chosen file is written at once, so choosing an existing file overwrites it with an
        // empty palette.
        File temp = DfpFileChooser.getInstance().chooseSaveFile(AppSettings2.mainWindow);
        if (temp != null)
        {
            // remove all colors from the palette
            colors.clear();

            file = temp;
            // The empty palette is saved before the grid is cleared; the file then has no lines.
            save();
            grid.removeAll();
            // With zero swatches, layoutSwatches() does not touch the preferred size, so it is
            // reset to 0x0 here.
            grid.setPreferredSize(new Dimension(0,0));
            layoutSwatches();
        }
    }

    /**
     * Persist the used colors to the currently choosen dfp file
     */
    public void save()
    {
        try
        {
            // One line per color as "r|g|b", for example "255|128|0", the same format load() reads
            // back.
            PrintWriter out = new PrintWriter(new FileWriter(file), false);

            for (int i = 0; i < colors.size(); i++)
            {
                Color c = (Color)colors.getElementAt(i);
                out.println(c.getRed() + "|" + c.getGreen() + "|" + c.getBlue());
            }
            out.close();
        }
        catch (Exception ex)
        {
            // Write errors are only printed; the palette in memory stays as it is.
            ex.printStackTrace();
        }
    }

    /**
     * Remove the given color swatch from the palette and also remove it from storage
     *
     * @param cs the color swatch remove
     */
    public void removeSwatch(ColorSwatch cs)
    {
        // removeElement drops the first color equal to this one, so a duplicate color elsewhere in
        // the palette may be removed from the model instead.
        colors.removeElement(cs.getColor());
        grid.remove(cs);
        layoutSwatches();
    }

    /**
     * Let the user choose a DFP file to load the stored color swatches
     */
    public void loadChosen()
    {
        File selected = DfpFileChooser.getInstance().chooseOpenFile(AppSettings2.mainWindow);
        if (selected != null) load(selected);
    }

    /**
     * Load one of the standard color swatches into the palette
     * @param filename the color palette filename
     */
    public void loadPreset(String filename)
    {
        // Presets are read from data/dfp relative to the working directory.
        load(new File(new File("data", "dfp"), filename));
    }

    /**
     * Access the given DFP file to fill the palette with colors
     * @param temp the DFP file to load
     */
    private void load(File temp)
    {
        // remove all colors from the palette
        colors.removeAllElements();

        // The file is remembered even if reading it fails afterwards, so a later save() writes to
        // it.
        file = temp;
        try
        {
            grid.removeAll();
            BufferedReader in = new BufferedReader(new FileReader(temp));

            String line;
            while ((line = in.readLine()) != null)
            {
                // read the color data for one swatch
                StringTokenizer tok = new StringTokenizer(line, "|");
                // Each line needs three integer tokens separated by "|". A short or non-numeric
                // line, or a value outside 0..255, throws and ends the load: colors read so far
                // stay in the palette, and the relayout is skipped.
                Color ct = new Color(Integer.parseInt(tok.nextToken()), Integer.parseInt(tok.nextToken()),
                                     Integer.parseInt(tok.nextToken()));

                // make the color available
                colors.addElement(ct);

                // transfer persistent storage into memory
                grid.add(new ColorSwatch(ct));
            }
            in.close();

            // relayout the swatches
            layoutSwatches();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Add a new color to the set of defined colors
     * @param color the color value to add
     */
    public void addColor(Color color)
    {
        // add the color to the color store
        colors.addElement(color);

        // create a new swatch for this color
        ColorSwatch cs = new ColorSwatch(color);

        grid.add(cs);
        layoutSwatches();
    }

    /**
     * Layout all swatches inside the swatch panel. Layout is proportional
     * to the width of the swatch panel
     */
    private void layoutSwatches()
    {
        Component[] items = grid.getComponents();

        int count = items.length;

        // only lay out a non-empty swatch grid
        if (count > 0)
        {
            int i = 0; // row counter
            int j = 0; // column counter

            // determine the maximum number of swatches in horizontal direction
            int columnCount = scrollPane.getViewport().getWidth() / swatchSize;

            for (int idx = 0; idx < count; idx++)
            {
                items[idx].setBounds(j * swatchSize, i * swatchSize, swatchSize, swatchSize);
                if (++j == columnCount)
                {
                    j = 0;
                    i++;
                }
            }

            // set the overall grid size
            grid.setPreferredSize(new Dimension(columnCount * swatchSize, (i + 1) * swatchSize));
        }

        // validate changes and repaint the grid
        grid.validate();
        repaint();
    }

    /**
     * Update the layout when the size has changed
     * @param p the swatch panel
     */
    public static void relayout(SwatchPanel p)
    {
        p.layoutSwatches();
    }
}
