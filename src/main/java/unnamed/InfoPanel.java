/*
 * Status bar that shows a kind label with an icon and a count label for the selected cells. An
 * optional component can be placed in its north slot. setKind takes its text from
 * StateLabels.labels and picks an icon by kind. setCells shows how many cells are selected. The
 * kind-2 icon paints whatever color setSwatchColor last stored, so changing the color only needs a
 * repaint of the label. Initial visibility follows the status bar setting in Globals.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class InfoPanel extends JComponent {
   private JLabel typeLabel;
   private Icon pasteIcon, emptyIcon, insertIcon;
   private Color background = Color.white;
   private JLabel countLabel;
   private Component topComponent = null;

   public InfoPanel() {
      // Icon that paints the current swatch color
      swatchIcon = new Icon() {
            public int getIconWidth() {
               return 16;
            }

            public int getIconHeight() {
               return 16;
            }

            public void paintIcon(Component c, Graphics g, int x, int y) {
               g.setColor(background);
               g.fillRect(x, y, 16, 16);
            }
         };

      // Kinds without their own case fall back to this blank icon, which is also used when no
      // cells are selected.
      emptyIcon = Globals.imageLoader.getIcon("empty.gif");
      pasteIcon = Globals.imageLoader.getIcon("paste.gif");
      insertIcon = Globals.imageLoader.getIcon("insertobject.gif");
      Border border = BorderFactory.createLoweredBevelBorder();
      typeLabel = new JLabel("-");
      typeLabel.setBorder(border);
      countLabel = new JLabel();
      countLabel.setBorder(border);
      
      // The two labels share the center area in equal halves. The north slot stays empty until
      // setContent fills it.
      JPanel labels = new JPanel(new GridLayout(1, 2));
      labels.add(typeLabel);
      labels.add(countLabel);
      setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 1));
      setLayout(new BorderLayout(5, 0));
      add(labels, BorderLayout.CENTER);
      setVisible(Globals.settings.viewStatusbar);
   }

   /**
    * This declaration has no initializer, so it keeps the icon the constructor assigned above.
    */
   private Icon swatchIcon;

   public void setKind(byte type) {
      // type indexes the labels array directly, so it must be a valid index into
      // StateLabels.labels.
      typeLabel.setText(StateLabels.labels[type]);
      Icon icon = emptyIcon;

      switch (type) {
         case 1:
            // Kind 1 shows the icon of Session.mode, read at call time.
            icon = ComponentAssets.icons[Session.mode];
            break;
         case 2:
            icon = swatchIcon;
            break;
         case 4:
            icon = pasteIcon;
            break;
      }

      typeLabel.setIcon(icon);
   }

   public void setCells(PropertyBag[] ca) {
      int count = ca == null ? 0 : ca.length;
      if (count == 0) {
         // Nothing displayed
         countLabel.setIcon(emptyIcon);
         countLabel.setText("");
      } else {
         // A single cell shows the icon for its own type. Two or more show insertIcon, for example
         // 3 cells give "3 " followed by Strings3.values[4].
         countLabel.setIcon(count == 1 ? ComponentAssets.icons[ca[0].getType()] : insertIcon);
         countLabel.setText(count + " " + Strings3.values[4]);
      }
   }

   public void setSwatchColor(Color c) {
      this.background = c;
      // Only the label needs repainting, because swatchIcon reads background each time it paints.
      typeLabel.repaint();
   }

   public void setContent(Component b) {
      // Clear any prior region
      clearContent();
      
      topComponent = b;
      add(b, BorderLayout.NORTH);
      // The panel must already be inside a container, because getParent() is dereferenced here and
      // in clearContent.
      getParent().validate();
      getParent().repaint();
   }

   public void clearContent() {
      if (topComponent != null) {
         remove(topComponent);
         getParent().validate();
         getParent().repaint();
      }
   }
}
