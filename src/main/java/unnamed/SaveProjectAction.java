/*
 * Toolbar action that first closes the open document, if there is one. Only if closing succeeds or
 * there is no document does it rebuild the work directories and show the connection dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class SaveProjectAction extends ToolbarAction
{



public SaveProjectAction(String label,
						Icon icon,
						String toolTip)
{
  super(label, icon, toolTip);
}




public void actionPerformed(ActionEvent actionEvent)
{
  boolean go = true;
  if (Session.documents != null)
    go = Session.documents.closeDocument(true);
  if (go)
  {
// re-create the tree models
    Globals.treeModels.prepareWorkDirs(true, false, true);

// show connection dialog
    ConnectDialog.show(AppSettings2.mainWindow);
  }
}


}
