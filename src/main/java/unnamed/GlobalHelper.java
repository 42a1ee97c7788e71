package unnamed;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * The one GridBagConstraints shared by all dialogs (AppSettings2.helper): set it, then add the
 * component with it.
 */
public class GlobalHelper extends GridBagConstraints
{
    public void setConstraints(int gridx, int gridy, int gridwidth, int gridheight,
            double weightx, double weighty, int anchor, int fill, Insets insets,
            int ipadx, int ipady)
    {
        this.gridx = gridx;
        this.gridy = gridy;
        this.gridwidth = gridwidth;
        this.gridheight = gridheight;
        this.weightx = weightx;
        this.weighty = weighty;
        this.anchor = anchor;
        this.fill = fill;
        this.insets = insets;
        this.ipadx = ipadx;
        this.ipady = ipady;
    }

    /**
     * One full-width row of a single-column form: row gridy, gridwidth columns wide, filled
     * sideways; with grow it also takes the spare height.
     */
    public void setRowConstraints(int gridy, boolean grow, int gridwidth)
    {
        setConstraints(1, gridy, gridwidth, 1, 1.0, grow ? 1.0 : 0.0, CENTER,
                grow ? BOTH : HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    }
}
