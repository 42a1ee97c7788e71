/*
 * Toolbar action, also bound to Alt+N, that starts a new document after the current one closes.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class NewFileAction extends ToolbarAction{
  public NewFileAction(String text, Icon icon, String desc){
    super(text, icon, desc);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(
      KeyEvent.VK_N, InputEvent.ALT_DOWN_MASK));
  }
  public void actionPerformed(ActionEvent ae){
    createNewDocument();
  }
  public void createNewDocument(){
    boolean bool = true;
    if(Session.documents!=null){
      // Goes on only if closing the open document returns true; with no document manager it goes
      // on at once.
      bool = Session.documents.closeDocument(true);
    }
    if(bool){
      Globals.treeModels.prepareWorkDirs(true, false, true);
      Object[] options = {MessageStrings.values[2],
        MessageStrings.values[3],
        MessageStrings.values[4]};
      int n = JOptionPane.showOptionDialog(AppSettings2.mainWindow,
          MessageStrings.values[1],
          MessageStrings.values[0],
          JOptionPane.YES_NO_CANCEL_OPTION,
          JOptionPane.QUESTION_MESSAGE,
          Globals.imageLoader.getIcon("new24.gif"),
          options,
          options[0]);
      // Option 0 creates a fresh document manager with one page, option 1 opens the pattern
      // chooser and option 2 shows the navigator; closing the dialog returns -1, and nothing
      // happens.
      if(n==0){
        Session.documents = new DocumentManager();
        Globals.viewManager.setEnabledAll(true);
        Session.documents.newPage();
      }else if(n==1){
        PatternChooserDialog.getInstance().showDialog();
      }else if(n==2){
        AppSettings2.navigator.showAll();
      }
    }
  }
}
