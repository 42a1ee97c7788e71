/*
 * A panel showing one centred label whose text is StringTable6.names[3] when kind is 1 and
 * names[2] for any other kind.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabelPanel extends JPanel
{

    private JLabel label;

    public LabelPanel(byte kind)
    {
        super(new BorderLayout());
        label = new JLabel(StringTable6.names[kind != 1 ? 2 : 3]);
        add(label, "Center");
    }
}
