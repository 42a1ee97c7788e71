/*
 * Creates and copies the element records of a layout. createElement builds a new PropertyBag that
 * always holds a text style set under code87 and, for some type bytes, a CellGrid under code83 or
 * doubled size values. createCanvas then picks the ViewPanel subclass for the record's type and
 * stores it on the record's view field. getAllowedFlags returns a fixed 15-entry flag table per
 * type, and copyValue duplicates a single attribute value, binding grid and style copies to a
 * target record. The type byte is the shared key that all three type switches read.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Implements IdConstants so the codeNN attribute keys can be used without qualification; the class
 * has no fields, so any instance serves any caller.
 */
public class ElementFactory implements IdConstants {

   public ElementFactory() {

   }

   /**
    * Builds a record from the given keys, name and bounds. Every type gets a TextStyleSet under
    * code87 and is passed to Globals.mediaPlayers.saveTo before the type switch, so those steps
    * run even for types with no case. Types 3, 12, 13 and 15 each get their own new CellGrid under
    * code83, and types not listed add nothing further.
    */
   public PropertyBag createElement(byte type, SlotKey num, SlotKey attr, String name, Rectangle bounds) {
      PropertyBag record = new PropertyBag(num, attr, name, bounds);
      // The style set and the grids are given the record they belong to, which is why they are
      // built only after the record exists.
      TextStyleSet paint = new TextStyleSet(record, true);
      record.put(code87, paint);
      Globals.mediaPlayers.saveTo(record);
      switch(type) {
         case 3:
            CellGrid format = new CellGrid(record, true);
            record.put(code83, format); 
            break;
         case 2:
            // Type 2 stores twice the bounds as code9 and code10, so bounds of 120 x 45 give 240
            // and 90; no CellGrid is added for this type.
            record.putInt(code9, bounds.width*2);
            record.putInt(code10, bounds.height*2);
            break;
         case 12: 
            // Type 12 alone also keeps a separate String copy of the name under code74, besides
            // the same kind of CellGrid as types 3, 13 and 15; name must not be null here, since
            // new String(null) throws.
            record.put(code74, new String(name));
            format = new CellGrid(record, true);
            record.put(code83, format); 
            break;
         case 13: 
            format =  new CellGrid(record, true);
            record.put(code83, format); 
            break;
         case 15: 
            format = new CellGrid(record, true);
            record.put(code83, format); 
            break;
      }
      // The record is returned without a view; createCanvas attaches one.
      return record;
   }

   /**
    * Maps the record's type to a new ViewPanel built from the record and also stores it in
    * element.view. Only type 5 uses the image, so it may be null for every other type. Types
    * without a case, such as 18 or anything above 19, leave the handler null, and that null is
    * both assigned to view and returned.
    */
   public ViewPanel createCanvas(PropertyBag element, BufferedImage image) {
      ViewPanel handler = null;
      switch(element.getType()) {
         case 0: handler = new ComponentView(element); 
            break;
         // Case 16 falls through to case 1 and builds the same ContentPanel.
         case 16: 
         case 1: handler = new ContentPanel(element); 
            break;
         case 2: handler = new GroupTarget(element);
            break;
         case 3: handler = new EditorPanel(element);
            break;
         case 4: handler = new PanelStack(element);
            break;
         // The image argument reaches only this view.
         case 5: handler = new ImageView(element, image); 
            break;
         case 6: handler = new ContextPanel(element);
            break;
         case 7: handler = new SlotPanel(element);
            break;
         case 8: handler = new TextInput(element);
            break;
         case 9: handler = new TextEditor(element);
            break;
         case 10: handler = new TextListPanel(element); 
            break;
         case 11: 
            handler = new TitledPanel(element);
            break;
         case 12: 
            handler = new SectionPanel(element);
            break;
         case 13: 
            handler = new CheckBoxPainter(element);
            break;
         case 14: 
            handler = new StackPanel(element); 
            break;
         case 15: 
            handler = new RightClickMenu(element);
            break;
         case 17: 
            handler = new WrappedPanel(element);
            break;
         case 19: 
            handler = new HeaderPanel(element);
            break;
      }
      // Assigned even when no case matched, so in that case an earlier view on the record is
      // replaced by null.
      element.view = handler;
      return handler;
   }

   /**
    * Returns a new 15-entry array for the type. Java starts every entry false, so the explicit
    * false assignments only restate that, and a type outside 0 to 19 gets an all-false array.
    * Across the listed types, entries 0 and 1 are true for all; 2 to 8 are true for all except 4
    * and 19; 9 to 11 only for 8 and 9; 12 only for 10 and 11; 13 and 14 only for 12 and 13. Each
    * call builds a fresh array, so callers may change it freely.
    */
   public boolean[] getAllowedFlags(byte type) {
      boolean flags[] = new boolean[15];
      switch(type) {
         case 0:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         case 1:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         case 2:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         case 3:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         // Type 4 keeps only entries 0 and 1, the same pattern as type 19.
         case 4:
            flags[0] = true;
            flags[1] = true;
            flags[2] = false;
            flags[3] = false;
            flags[4] = false;
            flags[5] = false;
            flags[6] = false;
            flags[7] = false;
            flags[8] = false;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         case 5:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break; 
         case 6:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         case 7:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         // Types 8 and 9 are the only ones that set entries 9 to 11.
         case 8:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = true;
            flags[10] = true;
            flags[11] = true;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         case 9:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = true;
            flags[10] = true;
            flags[11] = true;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         // Types 10 and 11 add entry 12 to the common 0 to 8 set.
         case 10: 
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = true;
            flags[13] = false;
            flags[14] = false;
            break;
         case 11: 
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = true;
            flags[13] = false;
            flags[14] = false;
            break;
         // Types 12 and 13 add entries 13 and 14 to the common 0 to 8 set.
         case 12:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = true;
            flags[14] = true;
            break;
         case 13:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = true;
            flags[14] = true;
            break;
         case 14:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         case 15:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         case 16:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         case 17:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         // Type 18 has flags here although createCanvas builds no view for it.
         case 18:
            flags[0] = true;
            flags[1] = true;
            flags[2] = true;
            flags[3] = true;
            flags[4] = true;
            flags[5] = true;
            flags[6] = true;
            flags[7] = true;
            flags[8] = true;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
         case 19:
            flags[0] = true;
            flags[1] = true;
            flags[2] = false;
            flags[3] = false;
            flags[4] = false;
            flags[5] = false;
            flags[6] = false;
            flags[7] = false;
            flags[8] = false;
            flags[9] = false;
            flags[10] = false;
            flags[11] = false;
            flags[12] = false;
            flags[13] = false;
            flags[14] = false;
            break;
      }
      return flags;
   }

   /**
    * Returns a duplicate of one attribute value, testing classes in the order below, where the
    * first match wins. Strings and wrapper values get fresh equal instances, model objects use
    * their own copy methods, and CellGrid and TextStyleSet are copied for attr, the record that
    * will own them. A null value or a class not listed returns null, so such an attribute has no
    * value in the copy.
    */
   public Object copyValue(Object val, PropertyBag attr) {
      Object copy = null;
      if(val instanceof SlotKey)
         copy = ((SlotKey)val).copy();
      else if(val instanceof String)
         copy = new String((String)val);
      else if(val instanceof Integer)
         copy = new Integer(((Integer)val).intValue());
      else if(val instanceof Byte)
         copy = new Byte(((Byte)val).byteValue());
      else if(val instanceof OptionList)
         copy = ((OptionList)val).copy();
      else if(val instanceof ArrayList) {
         // Lists are copied item by item: Color items become new opaque colors with the same red,
         // green and blue, Action items are copied, and items of any other class are left out, so
         // the new list can be shorter. This branch returns at once instead of reaching the final
         // return.
         ArrayList list = (ArrayList)val;
         ArrayList l = new ArrayList(list.size());
         for(int i = 0; i < list.size(); i++) {
            Object item = list.get(i);
            if(item instanceof Color)
               l.add(new Color(((Color)item).getRGB()));
            else if(item instanceof Action)
               l.add(((Action)item).copy());
         }
         return l;
      }
      else if(val instanceof Boolean)
         copy = new Boolean(((Boolean)val).booleanValue());
      else if(val instanceof Color)
         copy = new Color(((Color)val).getRGB());
      else if(val instanceof ColorScheme)
         copy = ((ColorScheme)val).copy();
      else if(val instanceof Action)
         copy = ((Action)val).copy();
      else if(val instanceof ScriptArrayInfo)
         copy = ((ScriptArrayInfo)val).copy();
      else if(val instanceof CellGrid)
         copy = ((CellGrid)val).copyFor(attr);
      else if(val instanceof ViewState)
         copy = ((ViewState)val).copy();
      else if(val instanceof TextStyleSet)
         copy = ((TextStyleSet)val).copyFor(attr);
      return copy;
   }
}
