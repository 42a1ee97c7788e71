/*
 * Toolbar action that starts a new document in the shared text editor dialog each time it fires.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ToolAction extends ToolbarAction
{
  public ToolAction(String text, Icon icon, String desc)
  {
    super(text, icon, desc);
  }
  public void actionPerformed(ActionEvent e)
  {
    TextEditorDialog.getInstance().newDocument();
  }
}
