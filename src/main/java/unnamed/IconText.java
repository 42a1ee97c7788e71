/*
 * Holds an icon and a text string together as one public pair.
 */
package unnamed;

import javax.swing.Icon;

public class IconText {

   public Icon icon;
   public String text;

   public IconText(Icon aImage, String anObject) {
      icon = aImage;
      text = anObject;
   }
   
}
