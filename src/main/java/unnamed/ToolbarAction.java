/*
 * Abstract Swing action that builds controls bound to itself. Its buttons show no text, take the
 * short description as the tooltip and get one-pixel margins. Its menu items keep the text and
 * have no tooltip. Subclasses supply actionPerformed, and every control created here fires that
 * one method.
 */
package unnamed;

import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

public abstract class ToolbarAction extends AbstractAction {

    /**
     * Optional replacement icon that createIconButton uses instead of the action's own icon. It is
     * applied only when it is not null and FeatureFlags.isFeature06() is true.
     */
    public Icon icon = null;

    public ToolbarAction(String text, Icon icon, String shortDescription) {
        super(text, icon);
        putValue(Action.SHORT_DESCRIPTION, shortDescription);
    }

    private String getShortDescription() {
        return (String) getValue(Action.SHORT_DESCRIPTION);
    }

    public JButton createPlainButton() {
        JButton button = new JButton(this);
        button.setText("");
        button.setToolTipText(getShortDescription());
        button.setMargin(new Insets(1, 1, 1, 1));
        return button;
    }

    /**
     * Starts from the plain button, which already carries the icon the action was built with. That
     * icon is replaced only when the feature flag is on and the icon field is set.
     */
    public JButton createIconButton() {
        JButton button = createPlainButton();
        if (FeatureFlags.isFeature06() && icon != null) {
            button.setIcon(icon);
        }
        return button;
    }

    public JButton createButton() {
        return createIconButton();
    }

    public ImageButton createCustomButton() {
        ImageButton button = new ImageButton(this);
        button.setText("");
        button.setToolTipText(getShortDescription());
        Insets insets = new Insets(1, 1, 1, 1);
        button.setMargin(insets);
        return button;
    }

    public JMenuItem createMenuItem() {
        JMenuItem menuItem = new JMenuItem(this);
        // Cleared so menu items do not show the short description as a tooltip, unlike the
        // buttons.
        menuItem.setToolTipText(null);
        menuItem.setMargin(new Insets(1, 0, 1, 0));
        return menuItem;
    }

    public abstract void actionPerformed(ActionEvent event);
}
