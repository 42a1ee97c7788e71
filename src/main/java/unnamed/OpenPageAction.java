package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Action that opens the current page
 */
public class OpenPageAction extends ToolbarAction
{
    /**
     * Construct and setup properties.
     *
     * @param txt  the title of the action
     * @param icon the icon of the action
     * @param tip  the tip shown as tooltip text
     */
    public OpenPageAction(String txt, Icon icon, String tip)
    {
        super(txt, icon, tip);
    }

    /**
     * Execute the action
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e)
    {
        // Reopens the current history entry in the current frame.
        Globals.statusBars.dropAt(Session.selectionManager.getPrimary(), Session.popupPoint, true);
    }
}
