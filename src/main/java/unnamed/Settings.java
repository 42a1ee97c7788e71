/*
 * Holds the editing defaults for a document and, when constructed, loads text sections through
 * Globals.imageLoader: the page lines always, and the form lines only when forms are enabled.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.util.Vector;

public class Settings {
   public Dimension pageSize = new Dimension(760, 500);

   public int zoom = 100;

   public Color lineColor = new Color(0,0,255);

   public int spacing = 200;

   public Color guideColor = new Color(0,255,0);

   public Color paperColor = new Color(250,250,250);

   public Image background = null;

   public File file = null;

   public Vector pages = new Vector();

   public Color textColor;

   public Color shadowColor;

   public Color borderColor;

   public Color highlightColor;

   public Color selectColor;

   public Color frameColor;

   public int margin;

   public boolean hasForms;

   public Vector forms;

   public String title;

   public String author;

   /**
    * forms, title and author stay null unless hasForms is true, so getFormNames works only when
    * forms are enabled.
    */
   public Settings() {
      loadEntries(pages, "pa pages", false);

      textColor = new Color(255,255,255);
      shadowColor = new Color(0,0,0);
      borderColor = new Color(0,0,0);
      highlightColor = new Color(255,255,0);
      selectColor = new Color(0,0,255);
      frameColor = new Color(0,0,255);
      margin = 20;

      hasForms = FeatureFlags.isFormsEnabled();

      if(hasForms) {
         forms = new Vector();

         loadEntries(forms, "pa forms", true);

         title = "";
         author = "";
      }
   }

   // reads the lines between the "#start" and "#end" markers of the given section
   private void loadEntries(Vector entries, String paType, boolean asEntries) {
      // Reading stops at the matching end marker or at end of input; any failure is printed and
      // leaves entries holding the lines read so far.
      try {
         BufferedReader in = Globals.imageLoader.openSection("#start " + paType);
         String line = in.readLine();
         String endPaType = "#end " + paType;
         while(line!=null && !line.equals(endPaType)) {
            if(asEntries) {
               final String text = line;
               entries.add(new FormEntry(text));
            }
            else {
               entries.add(line);
            }
            line = in.readLine();
         }
         in.close();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns the text of enabled entries only, in load order.
    */
   public Vector getFormNames() {
      Vector names = new Vector();
      for(int i = 0; i < forms.size(); i++) {
         FormEntry entry = (FormEntry)forms.get(i);
         if(entry.enabled) names.add((entry.text));
      }
      return names;
   }

   /**
    * Each new entry starts enabled.
    */
   static class FormEntry {
      public String text;
      public boolean enabled;

      FormEntry(String text) {
         this.text = text;
         this.enabled = true;
      }

      public String toString() {
         return text;
      }
   }
}
