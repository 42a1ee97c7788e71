package unnamed;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * The help window's three tabs: contents, keyword index and search.
 */
public class TabPanel extends JTabbedPane
{
    /**
     * Tabs are added in a fixed order, so contents, index and search sit at tab indexes 0, 1 and
     * 2.
     */
    public TabPanel(Component contents, Component index, Component search)
    {
        addTab(LabelStrings2.values[1], contents);
        addTab(LabelStrings2.values[2], index);
        addTab(LabelStrings2.values[3], search);
    }
}
