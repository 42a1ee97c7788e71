/*
 * Popup menu with one info item; the menu listens to its own item, and choosing it asks the main
 * window to open a fixed web address.
 */
package unnamed;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Popup-Menu mit einem Info-Eintrag
*/
public class AboutMenu extends PopupMenu implements ActionListener
{
private MenuItem aboutItem = new MenuItem("Info über Sitecraft Designer");




public AboutMenu()
{
  super();

  aboutItem.addActionListener(this);

  add(aboutItem);
}




public void actionPerformed(ActionEvent ae)
{
  AppState.mainWindow.openUrl("http://www.sitecraft.example");
}




}
