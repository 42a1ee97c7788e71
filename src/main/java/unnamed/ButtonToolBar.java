/*
 * Builds a vertical toolbar that never floats. It holds the Globals.actionSet.newFile button, a
 * separator, and then one entry per code from FeatureFlags.keyCodeTable. Its visibility follows
 * Globals.settings.viewCpnPanel.
 */
package unnamed;

import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class ButtonToolBar extends JToolBar
{

    public ButtonToolBar()
    {
        super(1);
        setRollover(true);
        setFloatable(false);
        buttonsByCode = new Hashtable();
        add(Globals.actionSet.newFile).setMargin(new Insets(1, 1, 1, 1));
        byte codes[] = FeatureFlags.keyCodeTable();
        addSeparator();
        // A negative code adds a separator. Any other code indexes ComponentAssets.handlers and
        // must be within that array's range.
        for(int i = 0; i < codes.length; i++)
            if(codes[i] < 0)
            {
                addSeparator();
            } else
            {
                JButton button = ComponentAssets.handlers[codes[i]].createButton();
                add(button);
                // Each button is stored under its code wrapped as a Byte.
                buttonsByCode.put(new Byte(codes[i]), button);
            }

        setVisible(Globals.settings.viewCpnPanel);
    }
    
    private Hashtable buttonsByCode;
}
