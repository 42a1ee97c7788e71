package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class CheckAction extends ToolbarAction
{
    /**
     * Construct and setup properties.
     *
     * @param txt  the title of the action
     * @param icon the icon of the action
     * @param tip  the tip shown as tooltip text
     */
    public CheckAction(String txt, Icon icon, String tip)
    {
        super(txt, icon, tip);
    }

    /**
     * Called when the action is executed
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e)
    {
        // Each run refreshes the memory display of the shared dialog.
        MemoryDialog.getInstance().updateMemory();
    }
}
