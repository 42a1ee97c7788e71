/*
 * Shows a list of user names and, when the list calls onBoundsChanged with an entry and its
 * bounds, opens a menu below that entry with private-chat, kick and cancel items. The chosen item
 * acts on the name stored when the menu opened. The cancel item has no listener, so choosing it
 * only closes the menu.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class UserPopupPanel extends JComponent
  implements ActionListener, BoundsListener
{
  public ItemListPanel contactView;

  private JPopupMenu menu;
  private JMenuItem privateChatItem;
  private JMenuItem kickItem;
  private JMenuItem cancelItem;
  private String userName;

  public UserPopupPanel()
  {
    setFocusable(false);
    contactView = new ItemListPanel(ItemListPanel.HOVER_SELECT, this, null);

    setLayout(new GridLayout(1, 1));
    add(contactView);

    privateChatItem = new JMenuItem("Privat-Chat");
    privateChatItem.addActionListener(this);
    kickItem = new JMenuItem("Kicken");
    kickItem.addActionListener(this);
    cancelItem = new JMenuItem("Abbrechen");

    menu = new JPopupMenu();
    menu.add(privateChatItem);
    menu.add(kickItem);
    menu.addSeparator();
    menu.add(cancelItem);
  }

  public void updateUI()
  {
    // menu is null until the constructor assigns it, so an earlier look-and-feel refresh skips it.
    if(menu != null) menu.updateUI();
    super.updateUI();
  }

  public void onBoundsChanged(Object userObject, Rectangle bounds)
  {
    userName = userObject.toString();
    // Private chat is disabled for names starting with the helpdesk prefix and for the user's own
    // nickname. Kick is enabled only for a moderator login.
    privateChatItem.setEnabled(!userName.startsWith("Helpdesk Team") &&
                               !userName.equals(Resources.panelColor.nickname));
    kickItem.setEnabled(Resources.panelColor.moderatorLogin);
    // Places the menu at the left edge just below the entry: an entry at y 40 with height 20 puts
    // the menu at y 60.
    menu.show(contactView, 0, bounds.y + bounds.height);
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource().equals(privateChatItem))
    {
      Resources.panelColor.openPrivateChat(userName);
    }
    else if(e.getSource().equals(kickItem))
    {
      Resources.panelColor.kickUser(userName);
    }
  }
}
