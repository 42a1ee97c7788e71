/*
 * Panel with no layout manager on which any mouse press opens a popup menu at the pointer. The
 * menu's one item, labelled Strings3.values[0] with a delete icon, calls clearGuides on the
 * RulerScrollPane given to the constructor. The listener is registered before popupMenu is built,
 * but it only reads the field when a press happens, after construction has finished.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public class PopupPanel extends JPanel implements ActionListener {
   private JMenuItem deleteItem;
   private JPopupMenu popupMenu;
   private RulerScrollPane owner;
   
   public PopupPanel(RulerScrollPane pp) {
      super(null);
      setOpaque(true);
      this.owner = pp;
      setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, UIManager.getColor("controlText")));
      
      // Show the popup menu on any mouse press
      addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
               popupMenu.show(PopupPanel.this, e.getX(), e.getY());
            }
         });
      
      deleteItem = new JMenuItem(Strings3.values[0], Globals.imageLoader.getIcon("delete.gif"));
      deleteItem.addActionListener(this);
      
      popupMenu = new JPopupMenu();
      popupMenu.add(deleteItem);
      add(popupMenu);
   }
   
   public void actionPerformed(ActionEvent e) {
      // Any action from the menu ends up here. deleteItem is the only item, so it always clears
      // the owner's guides.
      owner.clearGuides();
   }
}
