/*
 * Keeps one selected state shared by every toggle button and checkbox menu item this action
 * creates. A user change on any of them updates the state, copies it to the others and calls
 * onStateChanged once. The notifying flag turns off handling of the item events fired while the
 * code itself sets a selection.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToggleButton;

public abstract class ToggleAction2 extends ToolbarAction implements ItemListener {
    private boolean selected;
    private boolean notifying = true;
    private Vector toggles;

    public ToggleAction2(String name, Icon icon, String shortDescription, boolean value) {
        super(name, icon, shortDescription);
        selected = value;
        toggles = new Vector();
    }

    public final boolean isSelected() {
        return selected;
    }

    public final JToggleButton createToggleButton() {
        JToggleButton toggle = new JToggleButton(this);
        // The initial state is applied before this action listens to the toggle, so it raises no
        // callback.
        notifying = false;
        toggle.setSelected(selected);
        notifying = true;
        toggle.setMargin(new Insets(1, 1, 1, 1));
        // Clearing the text leaves the button with no label taken from the action name.
        toggle.setText("");
        toggle.addItemListener(this);
        toggles.add(toggle);
        return toggle;
    }

    public final JToggleButton createIconToggleButton() {
        JToggleButton toggle = createToggleButton();

        // The icon is set only when FeatureFlags.isFeature06() is true and an icon exists.
        if (FeatureFlags.isFeature06())
            if (icon != null)
                toggle.setIcon(icon);

        return toggle;
    }

    public final JCheckBoxMenuItem createCheckBoxMenuItem() {
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(this);
        notifying = false;
        item.setSelected(selected);
        notifying = true;
        item.addItemListener(this);
        item.setMargin(new Insets(1, 0, 1, 0));
        toggles.add(item);
        return item;
    }

    /**
     * Calls to setSelected on the other toggles fire this method again; listening is turned off
     * while they are synced, so onStateChanged runs once per user change.
     */
    public final void itemStateChanged(ItemEvent event) {
        // Example: with two buttons and one menu item, checking the menu item sets selected to
        // true, and both buttons are set to true. The events those two buttons fire are ignored,
        // and onStateChanged runs once.
        if (notifying) {
            AbstractButton border = (AbstractButton) event.getSource();
            selected = border.isSelected();
            notifying = false;
            for (int i = 0; i < toggles.size(); i++) {
                AbstractButton button = (AbstractButton) toggles.get(i);
                if (button != border)
                    button.setSelected(selected);
            }
            notifying = true;
            onStateChanged();
        }
    }

    public abstract void onStateChanged();

    /**
     * Does nothing; state changes reach the action through itemStateChanged instead.
     */
    public void actionPerformed(ActionEvent event) {
    }

}/* ToggleAction2 */
