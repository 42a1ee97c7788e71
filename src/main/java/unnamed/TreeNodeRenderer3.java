/*
 * Renders the rows of a page-element tree. ModelNode rows take their caption and icon from the
 * element's kind, and the icon is altered for enabled or invisible elements. Other
 * DefaultMutableTreeNode rows are treated as template documents, shown by title with a fixed
 * template icon. The superclass call first sets the default text, colors and icon, and the code
 * below overrides the text and icon.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.File;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeRenderer3 extends DefaultTreeCellRenderer implements IdConstants
{
  private Icon templateIcon;
  private Icon unvisitedIcon;
  
  public TreeNodeRenderer3()
  {
    templateIcon = Globals.imageLoader.getIcon("template.gif");
    unvisitedIcon = Globals.imageLoader.getIcon("unvis.gif");
  }
  
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    // Sets selection colors and default text and icon first, so any branch below that does not set
    // an icon keeps the default one.
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
    
    if(value instanceof ModelNode)
    {
      PropertyBag w = ((ModelNode)value).element;
      SlotKey key = w.getRef(code1);
      Document2 doc;
      
      // pick correct icon
      Icon icon;
      // Kind 15 picks its icon from a per-type table indexed by a stored byte; every other kind
      // indexes ComponentAssets by the kind itself.
      if(key.kind == 15)
      {
        byte type = w.getByte(code64);
        icon = Resources2.icons[type];
      }
      else    
        icon = ComponentAssets.icons[key.kind];
      
      // prepare caption
      if(key.kind == 5)
      {
        String path = w.getString(code84);
        // Keeps only the last path segment; on a system using "/" as separator,
        // "/data/docs/pic.gif" becomes "pic.gif" and the caption reads "<name> (pic.gif)". A path
        // with no separator is used whole.
        int ix = path.lastIndexOf(File.separatorChar);
        if(ix >= 0)
          path = path.substring(ix+1);
        
        setText(w.getString(code3) + " (" + path + ")");
      }
      else if(key.kind == 16)
      {
        doc = Session.documents.getTemplate(w.getRef(code1).second);
        // A template that cannot be found gives an empty caption instead of failing.
        setText(doc != null ? doc.getTitle() : "");
      }
      else if(key.kind == 15)
      {
        byte type = w.getByte(code64);
        setText(Resources2.labels[type]);
      }
      
      else if(key.kind == 14)
      { 
        // prepend level prefix to ToC title
        int level = w.getInt(code53) + 1;
        // The stored level counts from zero, so level 0 is shown as "(1) Title".
        setText("(" + level + ") " + w.getString(code3));
      }
      else
        setText(w.getString(code3));

      if(icon != null)
      {
        
        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        
        if(w.isEnabled())
        {
          // TYPE_INT_RGB has no alpha channel, so the tree background is painted first to fill the
          // icon's transparent areas.
          BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
          Graphics g = img.getGraphics();
          
          g.setColor(tree.getBackground());
          g.fillRect(0, 0, width, height);
          icon.paintIcon(this, g, 0, 0);
          
          // GrayFilter(true, 50) brightens the image and converts it to gray, except that pure
          // white pixels pass through unchanged.
          RGBImageFilter grayFilter = new GrayFilter(true, 50)
          {
            public int filterRGB(int x, int y, int rgb) 
            {
              if(rgb == Color.white.getRGB())
                return rgb; // don't filter out white color
              else
                return super.filterRGB(x, y, rgb);
            }
          };
          ImageProducer producer = new FilteredImageSource(img.getSource(), grayFilter);
          // The image is rebuilt through the toolkit from the filtered producer, so the new icon
          // holds the gray version.
          icon = new ImageIcon(getToolkit().createImage(producer));
          
          g.dispose();
        }
        
        // This can apply after the gray step; it then paints the already changed icon before
        // laying the overlay on top.
        if(!w.isVisible())
        {
          BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
          Graphics2D g = (Graphics2D)img.getGraphics();
  
          g.setColor(tree.getBackground());
          g.fillRect(0, 0, width, height);
          
          icon.paintIcon(this, g, 0, 0);
                  
          // SRC_ATOP at 0.7 alpha draws the overlay at 70 percent opacity over the copied icon.
          g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, 0.7f));
          unvisitedIcon.paintIcon(this, g, 0, 0);
          
          icon = new ImageIcon(img);
  
          g.dispose();
        }
        
        setIcon(icon);
      }
    }
    else if(value instanceof DefaultMutableTreeNode)
    {
      // Any plain node at this point must hold a Document2, or the cast fails.
      setText(((Document2)((DefaultMutableTreeNode)value).getUserObject()).getTitle());
      setIcon(templateIcon);
    }
    return this;
  }
}
