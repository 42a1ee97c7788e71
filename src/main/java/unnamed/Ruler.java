/*
 * Draws a horizontal pixel ruler 10000 wide and 22 high into an off-screen buffer, copies it to
 * the screen, and moves two marker panels to show an origin or a selected range.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.UIManager;

public class Ruler extends RenderPane {

   public Ruler(ImageEditor photoEditor) {
      super(photoEditor);
      createBuffer(10000, 22);
   }

   /**
    * createBuffer is called again on a look-and-feel change because the tick colors come from
    * UIManager.
    */
   public void updateUI() {
      createBuffer(10000, 22);
      super.updateUI();
   }

   public void setOrigin(int val) {
      // Passing -1 puts the right marker just left of the ruler's first pixel.
      moveMarkers(val, -1);
   }

   public void setSelection(Rectangle clip) {
      moveMarkers(clip.x, clip.x+clip.width-1);
   }

   private void moveMarkers(int x1, int x2) {
      leftPanel.setLocation(x1, 0);
      rightPanel.setLocation(x2, 0);
   }

   public void paintBuffer(Graphics2D g) {
      g.setColor(UIManager.getColor("controlText"));
      // Tick length grows with the divisor: 4 pixels every 5, 6 every 10, 8 every 50, and 10 with
      // a centred label every 100; j = 150 draws from y 14 to 22.
      for(int j = 1; j < 10000; j++) {
         if(j%100 == 0) {
            title = "" + j;
            textBounds = metrics.getStringBounds(title, g);
            g.drawString(title, (int)(j-textBounds.getWidth()/2), gap);
            width = 10;
         }
         else if(j%50 == 0)
            width = 8;
         else if(j%10 == 0)
            width = 6;
         else if(j%5 == 0)
            width = 4;
         else
            width = 0;
         if(width > 0)
            g.drawLine(j, 22-width, j, 22);
      }
      g.setColor(UIManager.getColor("controlShadow"));
      g.drawLine(0, 21, 10000, 21);
   }
    
   public void paintContent(Graphics g) {
      g.drawImage(buffer, 0, 0, this);
   }
}
