/*
 * Hashtable of default property values for one type, with helpers that box int, byte and boolean
 * values before storing them; it keeps a reference to its manager.
 */
package unnamed;

import java.util.Hashtable;

public class SettingsTable extends Hashtable {
   private final SettingsManager manager;

   private SettingsTable(SettingsManager manager) {
      this.manager = manager;
   }

   public void putInt(Object key, int value) {
      this.put(key, new Integer(value));
   }

   public void putByte(Object key, byte value) {
      this.put(key, new Byte(value));
   }

   public void putBoolean(Object key, boolean value) {
      this.put(key, new Boolean(value));
   }

   public SettingsTable(SettingsManager manager, SettingsTableToken token) {
      this(manager);
   }
}
