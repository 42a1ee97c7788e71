/*
 * Merges repaint requests per component and applies one of two rendering hint sets. repaintRegion
 * keeps at most one queued RepaintTask per component in pendingRepaints. Requests made before that
 * task runs widen its rectangle by union. The task removes its entry under the same lock and then
 * paints the combined area on the event thread. applyHints picks the quality or speed hint map
 * from Globals.settings.paintQuality, and drawVersionString paints a fixed text with a white
 * outline.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * Hilfsklasse für gebündelte Neuzeichnungen, Rendering-Hinweise
 * und die Ausgabe des Versionstexts.
 */

public class RenderingSupport
{
   /**
    * Maps each component to its queued RepaintTask; every read and write is guarded by this map's
    * own monitor, taken both by callers and by the event thread.
    */
   private Hashtable pendingRepaints = new Hashtable();

   private Hashtable renderQualityHints = new Hashtable();
   /**
    * Unlike the quality map it also sets shape antialiasing off; setRenderingHints replaces all
    * hints, so with the quality map that key is left at its default.
    */
   private Hashtable speedHints;

   /**
    * Static accessor that lets the inner RepaintTask drop its own entry when it runs, before it paints.
    */
   public static Hashtable getPendingRepaints(RenderingSupport x) {
      return x.pendingRepaints;
   }

   public RenderingSupport()
   {
      renderQualityHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
      renderQualityHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
      renderQualityHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      renderQualityHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
      renderQualityHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);

      speedHints = new Hashtable();
      speedHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
      speedHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
      speedHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      speedHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
      speedHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
      speedHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
   }

   public final void repaintComponent(Component c)
   {
      // Covers the whole component in its own coordinates and goes through the same merging as any
      // other region.
      repaintRegion(c, 0, 0, c.getWidth(), c.getHeight());
   }

   public final void repaintRegion(Component c, int x, int y, int w, int h)
   {
      // locked: the queued task removes its entry on the event thread under the same lock
      synchronized (pendingRepaints) {
         RepaintTask pending = (RepaintTask)pendingRepaints.get(c);
         if (pending != null) {
            // Example: a queued 10,10,20,20 plus a request for 25,5,10,10 becomes the bounding
            // rectangle 10,5,25,25, so one repaint covers both.
            pending.add(x, y, w, h);
         }
         else {
            RepaintTask rt = new RepaintTask(c, x, y, w, h);

            pendingRepaints.put(c, rt);
            // The entry is stored before the task is queued, so a second call made before the task
            // runs finds it and merges instead of queueing another.
            SwingUtilities.invokeLater(rt);
         }
      }
   }

   /**
    * Verwalter für ausstehende Zeichenoperationen
    */
   private class RepaintTask implements Runnable
   {
      private Component component;
      private Rectangle bounds;

      RepaintTask(Component c, int x, int y, int w, int h)
      {
         component = c;
         bounds = new Rectangle(x, y, w, h);
      }

      public void add(int x, int y, int w, int h)
      {
         // Re-enters the lock that repaintRegion already holds and orders this write against the
         // read in run.
         synchronized (pendingRepaints) {
            bounds = bounds.union(new Rectangle(x, y, w, h));
         }
      }

      public void run()
      {
         // Synchronizes on the shared map, the same lock that add and repaintRegion use.
         // Removed before painting, so a request that arrives after this block starts a new
         // task.
         Rectangle r;
         synchronized (pendingRepaints) {
            getPendingRepaints(RenderingSupport.this).remove(component);
            r = bounds;
         }
         // eigentliche Zeichenoperation durchführen
         component.repaint(0, r.x, r.y, r.width, r.height);
      }
   }

   // Hilfsmethoden

   public final void applyHints(Graphics2D gc)
   {
      // Read on every call, so a changed setting takes effect at the next paint without rebuilding
      // the maps.
      if (Globals.settings.paintQuality) {
         gc.setRenderingHints(renderQualityHints);
      }
      else {
         gc.setRenderingHints(speedHints);
      }
   }

   public static final void drawVersionString(Graphics gc, int x, int y)
   {
      gc.setColor(Color.white);

      // Draws the text at all nine offsets within one pixel, the centre included, to make a white
      // outline that the coloured pass at x, y then fills in.
      for (int i = x - 1; i <= x + 1; i++) {
         for (int j = y - 1; j <= y + 1; j++) {
            gc.drawString("Version 5.2.0 - Stand: 17.11.2004", i, j);
         }
      }

      gc.setColor(new Color(72, 108, 132));
      gc.drawString("Version 5.2.0 - Stand: 17.11.2004", x, y);
   }
}
