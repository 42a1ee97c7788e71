/*
 * Toolbar save action bound to Ctrl+S that, when triggered, calls saveAs(false) on the session's
 * open documents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class SaveAction2 extends ToolbarAction
{

   public SaveAction2(String name, Icon icon, String description)
   {
      super(name, icon, description);
      putValue(Action.ACCELERATOR_KEY,
         KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
      // Set after the superclass constructor runs, so it replaces the icon the caller passed in.
      super.icon = Globals.imageLoader.getIcon("save24.gif"); //big icon
   }


   public void actionPerformed(ActionEvent evt)
   {
      Session.documents.saveAs(false);
   }

}
