/*
 * Holds twenty tables of default property values, one per type number 0 to 19, and moves values
 * between them and PropertyBag objects or a binary file. The constructor fills every table through
 * resetDefaults, which creates the array that all other methods index. loadFrom copies values from
 * a bag into the table chosen by the bag's type, accepting only keys that table already has, while
 * saveTo pushes every key of that table into the bag. saveToFile writes all twenty tables, in
 * index order, to data/stdp, handing each value's encoding to Globals.tableModels.
 */
package unnamed;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * The codeNN keys used below are unqualified names reached through the implemented IdConstants
 * interface.
 */
public class SettingsManager implements IdConstants {
   // one table of default properties per component type
   private SettingsTable[] tables;

   /**
    * Serializes every table as a count followed by key/value records. For each type 0..19 in order
    * it writes a four-byte big-endian count, then for each entry one key byte and the value
    * encoded by Globals.tableModels.writeValue, using the attribute type that Globals.handlers
    * reports for that key. There is no per-type header, so the layout depends on exactly twenty
    * tables being written in this fixed order.
    */
   public void saveToFile() {
      try {
         // The path is relative to the process working directory; FileOutputStream creates or
         // truncates data/stdp but does not create the data directory, so a missing directory ends
         // in the catch below.
         DataOutputStream stream = new DataOutputStream(new FileOutputStream(new File("data", "stdp")));

         // Types are written in ascending index order, and that position is the only thing that
         // identifies which table a block of records belongs to.
         for (byte type = 0; type < 20; type = (byte) (type + 1)) {
            // The count tells how many key/value records follow for this type before the next
            // type's count; for type 19 it is 2.
            stream.writeInt(this.tables[type].size());
            // Hashtable enumeration order depends on hashing, not on the order of the puts in
            // resetDefaults, so records within a type have no guaranteed order.
            Enumeration<?> keys = this.tables[type].keys();

            while (keys.hasMoreElements()) {
               // The cast requires every key to be an Integer; any other key type throws
               // ClassCastException, which lands in the catch below after part of the file has
               // been written.
               Integer key = (Integer) keys.nextElement();
               // Only the low eight bits of the key are written: a key of 130 would be stored as
               // byte -126, and keys that differ by a multiple of 256 would be written
               // identically.
               stream.writeByte(key.byteValue());
               // The encoding is chosen from the key's attribute type, not from the value's
               // runtime class; the final false is passed through unchanged to writeValue.
               Globals.tableModels.writeValue(stream, this.tables[type].get(key), Globals.handlers.getAttributeType(key), false);
            }
         }

         // Closing flushes and releases the file; execution reaches it only when every table was
         // written without an exception.
         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Builds the table array at once, so the other methods can index tables right after
    * construction.
    */
   public SettingsManager() {
      this.resetDefaults();
   }

   /**
    * Discards all current values by allocating a new array of twenty fresh tables and refilling
    * each with its type's defaults. The keys placed into a type here also decide which keys
    * loadFrom will accept for that type, so a new property needs a default here before bags can
    * load it. Every mutable default (ColorScheme, ArrayList, Action and the like) is constructed
    * separately for each table, so no such object is shared between two types here.
    */
   public void resetDefaults() {
      this.tables = new SettingsTable[20];

      for (byte type = 0; type < 20; type = (byte) (type + 1)) {
         // The null token argument selects the public constructor; the table keeps a
         // back-reference to this manager.
         this.tables[type] = new SettingsTable(this, null);
         // The cases cover every index 0 to 19, so each table gets entries; types 1, 16 and 17
         // share one case label, and most other cases repeat the common code11..code27 sequence
         // with small differences.
         switch (type) {
            // Type 0 stops after code18 and has none of the code19..code27 entries that most other
            // types carry.
            case 0:
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(255, 255, 255));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               this.tables[type].put(code18, new ColorScheme());
               break;
            // Types 1, 16 and 17 share one layout: the base block code11..code18 plus
            // code19..code27, with code11 of 1 and a light grey (215,215,215) code12.
            case 1:
            case 16:
            case 17:
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(215, 215, 215));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               this.tables[type].put(code18, new ColorScheme());
               // code19 defaults to 255 in every type that has the code19..code27 group.
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               break;
            // Type 2 is the type 1 layout plus code43 and seven colour entries code44..code50; the
            // same seven colours come back in types 9, 10 and 11.
            case 2:
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(215, 215, 215));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               this.tables[type].put(code18, new ColorScheme());
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               this.tables[type].putInt(code43, 1);
               this.tables[type].put(code44, new Color(0, 0, 0));
               this.tables[type].put(code45, new Color(210, 210, 210));
               this.tables[type].put(code46, new Color(240, 240, 240));
               this.tables[type].put(code47, new Color(255, 255, 255));
               this.tables[type].put(code48, new Color(130, 130, 130));
               this.tables[type].put(code49, new Color(210, 210, 210));
               this.tables[type].put(code50, new Color(0, 0, 0));
               break;
            // Type 3 starts from the type 5 layout (code11 of 0, white code12) and adds
            // code39..code42, a ViewState under code86, the code29..code38 group and code94.
            case 3:
               this.tables[type].putByte(code11, (byte) 0);
               this.tables[type].put(code12, new Color(255, 255, 255));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               this.tables[type].put(code18, new ColorScheme());
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               this.tables[type].putInt(code39, 0);
               this.tables[type].putInt(code40, 0);
               this.tables[type].putInt(code41, 0);
               this.tables[type].putInt(code42, 0);
               this.tables[type].put(code86, new ViewState());
               this.tables[type].putInt(code29, 1);
               this.tables[type].putInt(code30, 10);
               this.tables[type].put(code31, "Arial");
               this.tables[type].putInt(code32, 12);
               this.tables[type].putBoolean(code33, false);
               this.tables[type].putBoolean(code34, false);
               this.tables[type].putBoolean(code35, false);
               this.tables[type].put(code36, new Color(0, 0, 0));
               this.tables[type].putByte(code37, (byte) 0);
               this.tables[type].put(code38, new Action());
               this.tables[type].putInt(code94, 0);
               break;
            // Type 4 has no colour entries and nothing from code11..code22; it carries only
            // code23..code27 and code51, code52, code54 and code55.
            case 4:
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               this.tables[type].putInt(code52, 0);
               this.tables[type].putInt(code54, 0);
               this.tables[type].putBoolean(code55, false);
               this.tables[type].putInt(code51, 0);
               break;
            // Type 5 is the type 1 layout with code11 set to 0 and a white code12 instead of light
            // grey; type 18 repeats it exactly.
            case 5:
               this.tables[type].putByte(code11, (byte) 0);
               this.tables[type].put(code12, new Color(255, 255, 255));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               this.tables[type].put(code18, new ColorScheme());
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               break;
            // Type 6 is the type 1 layout plus a string under code57 and the integer 1000 under
            // code58.
            case 6:
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(215, 215, 215));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               this.tables[type].put(code18, new ColorScheme());
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               this.tables[type].put(code57, "http://");
               this.tables[type].putInt(code58, 1000);
               break;
            // Type 7, like type 4, skips the code11..code22 block, keeping code23..code27 and
            // adding code59..code62, code63 and code65..code67.
            case 7:
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               this.tables[type].putBoolean(code59, false);
               this.tables[type].putBoolean(code60, false);
               this.tables[type].putBoolean(code61, false);
               this.tables[type].putBoolean(code62, false);
               this.tables[type].put(code65, new String(""));
               this.tables[type].putBoolean(code66, false);
               // SlotKey is built with false here, as it is for code73 in types 8 to 13.
               this.tables[type].put(code67, new SlotKey(false));
               this.tables[type].putByte(code63, (byte) 0);
               break;
            // Braces give each of cases 8 to 11 its own scope, so each can declare a local named
            // scheme without a duplicate-variable compile error.
            case 8: {
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(255, 255, 255));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               // Types 8 to 11 are the only ones whose code18 scheme is altered after
               // construction; the other types store the ColorScheme as its constructor leaves it.
               ColorScheme scheme = new ColorScheme();
               scheme.style = (byte) 2;
               this.tables[type].put(code18, scheme);
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               this.tables[type].put(code31, "Arial");
               this.tables[type].putInt(code32, 12);
               this.tables[type].putBoolean(code33, false);
               this.tables[type].putBoolean(code34, false);
               this.tables[type].put(code36, new Color(0, 0, 0));
               this.tables[type].put(code70, new Color(0, 0, 255));
               this.tables[type].put(code71, new Color(255, 255, 255));
               this.tables[type].put(code69, new Color(0, 0, 0));
               this.tables[type].putBoolean(code77, false);
               this.tables[type].putInt(code76, 1000);
               this.tables[type].put(code85, "");
               // Types 8 and 9 pass false to ScriptArrayInfo; types 10 to 13 pass true.
               this.tables[type].put(code72, new ScriptArrayInfo(false));
               this.tables[type].put(code73, new SlotKey(false));
               break;
            }
            // Type 9 is type 8 without code77 but with code78 set to 4 and the seven
            // code44..code50 colours.
            case 9: {
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(255, 255, 255));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               ColorScheme scheme = new ColorScheme();
               scheme.style = (byte) 2;
               this.tables[type].put(code18, scheme);
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               this.tables[type].put(code31, "Arial");
               this.tables[type].putInt(code32, 12);
               this.tables[type].putBoolean(code33, false);
               this.tables[type].putBoolean(code34, false);
               this.tables[type].put(code36, new Color(0, 0, 0));
               this.tables[type].put(code70, new Color(0, 0, 255));
               this.tables[type].put(code71, new Color(255, 255, 255));
               this.tables[type].put(code69, new Color(0, 0, 0));
               this.tables[type].putInt(code78, 4);
               this.tables[type].putInt(code76, 1000);
               this.tables[type].put(code85, "");
               this.tables[type].put(code72, new ScriptArrayInfo(false));
               this.tables[type].put(code73, new SlotKey(false));
               this.tables[type].put(code44, new Color(0, 0, 0));
               this.tables[type].put(code45, new Color(210, 210, 210));
               this.tables[type].put(code46, new Color(240, 240, 240));
               this.tables[type].put(code47, new Color(255, 255, 255));
               this.tables[type].put(code48, new Color(130, 130, 130));
               this.tables[type].put(code49, new Color(210, 210, 210));
               this.tables[type].put(code50, new Color(0, 0, 0));
               break;
            }
            // Types 10 and 11 hold the same entries except for the flag given to OptionList under
            // code79; compared with type 9 they drop code69, code76 and code85 and use
            // ScriptArrayInfo(true).
            case 10: {
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(255, 255, 255));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               ColorScheme scheme = new ColorScheme();
               scheme.style = (byte) 2;
               this.tables[type].put(code18, scheme);
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               this.tables[type].put(code31, "Arial");
               this.tables[type].putInt(code32, 12);
               this.tables[type].putBoolean(code33, false);
               this.tables[type].putBoolean(code34, false);
               this.tables[type].put(code36, new Color(0, 0, 0));
               this.tables[type].put(code70, new Color(0, 0, 255));
               this.tables[type].put(code71, new Color(255, 255, 255));
               this.tables[type].putInt(code78, 4);
               this.tables[type].put(code72, new ScriptArrayInfo(true));
               this.tables[type].put(code73, new SlotKey(false));
               this.tables[type].put(code44, new Color(0, 0, 0));
               this.tables[type].put(code45, new Color(210, 210, 210));
               this.tables[type].put(code46, new Color(240, 240, 240));
               this.tables[type].put(code47, new Color(255, 255, 255));
               this.tables[type].put(code48, new Color(130, 130, 130));
               this.tables[type].put(code49, new Color(210, 210, 210));
               this.tables[type].put(code50, new Color(0, 0, 0));
               this.tables[type].put(code72, new ScriptArrayInfo(true));
               // True here and false for type 11; this flag is the only difference between the two
               // tables.
               this.tables[type].put(code79, new OptionList(true));
               break;
            }
            case 11: {
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(255, 255, 255));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               ColorScheme scheme = new ColorScheme();
               scheme.style = (byte) 2;
               this.tables[type].put(code18, scheme);
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               this.tables[type].put(code31, "Arial");
               this.tables[type].putInt(code32, 12);
               this.tables[type].putBoolean(code33, false);
               this.tables[type].putBoolean(code34, false);
               this.tables[type].put(code36, new Color(0, 0, 0));
               this.tables[type].put(code70, new Color(0, 0, 255));
               this.tables[type].put(code71, new Color(255, 255, 255));
               this.tables[type].putInt(code78, 4);
               this.tables[type].put(code72, new ScriptArrayInfo(true));
               this.tables[type].put(code73, new SlotKey(false));
               this.tables[type].put(code44, new Color(0, 0, 0));
               this.tables[type].put(code45, new Color(210, 210, 210));
               this.tables[type].put(code46, new Color(240, 240, 240));
               this.tables[type].put(code47, new Color(255, 255, 255));
               this.tables[type].put(code48, new Color(130, 130, 130));
               this.tables[type].put(code49, new Color(210, 210, 210));
               this.tables[type].put(code50, new Color(0, 0, 0));
               this.tables[type].put(code72, new ScriptArrayInfo(true));
               this.tables[type].put(code79, new OptionList(false));
               break;
            }
            // Types 12 and 13 share the code29..code42 group seen in type 3, but with code40 at 15
            // rather than 0 and with no code86; both also add code72, code73 and code80.
            case 12:
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(255, 255, 255));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               this.tables[type].put(code18, new ColorScheme());
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               this.tables[type].putInt(code39, 0);
               this.tables[type].putInt(code40, 15);
               this.tables[type].putInt(code41, 0);
               this.tables[type].putInt(code42, 0);
               this.tables[type].putInt(code29, 1);
               this.tables[type].putInt(code30, 10);
               this.tables[type].put(code31, "Arial");
               this.tables[type].putInt(code32, 12);
               this.tables[type].putBoolean(code33, false);
               this.tables[type].putBoolean(code34, false);
               this.tables[type].putBoolean(code35, false);
               this.tables[type].put(code36, new Color(0, 0, 0));
               this.tables[type].putByte(code37, (byte) 0);
               this.tables[type].put(code38, new Action());
               this.tables[type].put(code72, new ScriptArrayInfo(true));
               this.tables[type].put(code73, new SlotKey(false));
               // Type 12's only entry not found in type 13 is this empty code75 string.
               this.tables[type].put(code75, "");
               this.tables[type].putBoolean(code80, false);
               this.tables[type].putInt(code94, 0);
               break;
            // Type 13 differs from type 12 only in carrying code74 with the text "On" instead of
            // code75.
            case 13:
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(255, 255, 255));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               this.tables[type].put(code18, new ColorScheme());
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               this.tables[type].putInt(code39, 0);
               this.tables[type].putInt(code40, 15);
               this.tables[type].putInt(code41, 0);
               this.tables[type].putInt(code42, 0);
               this.tables[type].putInt(code29, 1);
               this.tables[type].putInt(code30, 10);
               this.tables[type].put(code31, "Arial");
               this.tables[type].putInt(code32, 12);
               this.tables[type].putBoolean(code33, false);
               this.tables[type].putBoolean(code34, false);
               this.tables[type].putBoolean(code35, false);
               this.tables[type].put(code36, new Color(0, 0, 0));
               this.tables[type].putByte(code37, (byte) 0);
               this.tables[type].put(code38, new Action());
               this.tables[type].put(code74, "On");
               this.tables[type].put(code72, new ScriptArrayInfo(true));
               this.tables[type].put(code73, new SlotKey(false));
               this.tables[type].putBoolean(code80, false);
               this.tables[type].putInt(code94, 0);
               break;
            // Type 14 has only the code11..code22 block plus code56; because the tables are hash
            // based, putting code56 first has no effect on the saved order.
            case 14:
               this.tables[type].putInt(code56, 1000);
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(215, 215, 215));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               this.tables[type].put(code18, new ColorScheme());
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               break;
            // Type 15 resembles type 3 without code23..code27 and without the code86 ViewState,
            // and it has code11 of 1 and a light grey code12.
            case 15:
               this.tables[type].putByte(code11, (byte) 1);
               this.tables[type].put(code12, new Color(215, 215, 215));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               this.tables[type].put(code18, new ColorScheme());
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putInt(code39, 0);
               this.tables[type].putInt(code40, 0);
               this.tables[type].putInt(code41, 0);
               this.tables[type].putInt(code42, 0);
               this.tables[type].putInt(code29, 1);
               this.tables[type].putInt(code30, 10);
               this.tables[type].put(code31, "Arial");
               this.tables[type].putInt(code32, 12);
               this.tables[type].putBoolean(code33, false);
               this.tables[type].putBoolean(code34, false);
               this.tables[type].putBoolean(code35, false);
               this.tables[type].put(code36, new Color(0, 0, 0));
               this.tables[type].putByte(code37, (byte) 0);
               this.tables[type].put(code38, new Action());
               this.tables[type].putInt(code94, 0);
               break;
            // Type 18 holds exactly the same keys and values as type 5.
            case 18:
               this.tables[type].putByte(code11, (byte) 0);
               this.tables[type].put(code12, new Color(255, 255, 255));
               this.tables[type].put(code13, new Color(255, 255, 255));
               this.tables[type].put(code14, new Color(0, 0, 0));
               this.tables[type].putByte(code15, (byte) 0);
               this.tables[type].put(code16, "");
               this.tables[type].putByte(code17, (byte) 0);
               this.tables[type].put(code18, new ColorScheme());
               this.tables[type].putInt(code19, 255);
               this.tables[type].putByte(code20, (byte) 0);
               this.tables[type].putInt(code21, 0);
               this.tables[type].put(code22, new ArrayList());
               this.tables[type].putBoolean(code23, false);
               this.tables[type].putInt(code24, 0);
               this.tables[type].putInt(code25, 0);
               this.tables[type].putInt(code26, 0);
               this.tables[type].putInt(code27, 0);
               break;
            // Type 19 is the smallest table, with two entries, so saveToFile writes a count of 2
            // for it.
            case 19:
               this.tables[type].put(code81, "");
               this.tables[type].putBoolean(code82, false);
               break;
            default:
               break;
         }
      }
   }

   /**
    * Overwrites defaults for one type from the bag: the bag's own type byte picks the table, so it
    * must be 0..19. Only keys the table already holds are taken; extra keys in the bag are
    * ignored, and keys missing from the bag keep their current value.
    */
   public void loadFrom(PropertyBag bag) {
      byte type = bag.getType();
      Enumeration<?> keys = bag.keys();

      while (keys.hasMoreElements()) {
         Object key = keys.nextElement();
         // This containsKey check stops the bag from adding keys, so each table keeps the key set
         // resetDefaults built for it.
         if (this.tables[type].containsKey(key)) {
            // The stored value is whatever Globals.toolBars.copyValue returns with a null second
            // argument; Hashtable rejects null values, so a null result would throw
            // NullPointerException.
            this.tables[type].put(key, Globals.toolBars.copyValue(bag.get(key), null));
         }
      }
   }

   /**
    * Applies this manager's defaults for the bag's type to the bag by putting every key of that
    * table into it. Keys the bag holds that are not in the table are not touched by this loop.
    */
   public void saveTo(PropertyBag bag) {
      byte type = bag.getType();
      Enumeration<?> keys = this.tables[type].keys();

      while (keys.hasMoreElements()) {
         Object key = keys.nextElement();
         // Unlike loadFrom, this call passes the bag itself as copyValue's second argument.
         bag.put(key, Globals.toolBars.copyValue(this.tables[type].get(key), bag));
      }
   }
}
