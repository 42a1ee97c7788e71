/*
 * Panel wrapping a PopupTreeSelector that edits the rotation value of a DocumentManager's page
 * counter. setModel must run first: it preselects the current rotation, and accept later stores
 * the chosen tree's root id back into it.
 */
package unnamed;

import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class OptionsPanel extends JPanel implements EventHandler, IdConstants {

    private DocumentManager model;
    private PopupTreeSelector panel;

    public OptionsPanel() {
        super(new GridBagLayout());
        panel = new PopupTreeSelector(this, true, false);
        AppSettings2.helper.setConstraints(1, 1, 1, 1, 1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 0), 0, 0);
        add(panel, AppSettings2.helper);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    public void setModel(DocumentManager manager) {
        model = manager;
        SlotKey key = null;
        ProjectSettings settings = model.getPageCounter();
        // A negative rotation leaves key null; rotation 3 gives SlotKey(0, 3, 3, -1).
        if (settings.rotation >= 0)
            key = new SlotKey((byte) 0, (short) settings.rotation, (short) settings.rotation, (short) -1);
        panel.selectValue(key);
    }

    public void accept(PageTree tree) {
        model.getPageCounter().rotation = tree.getRootInfo().id;
    }

}
