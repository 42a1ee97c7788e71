/*
 * Value key of four numeric parts, compared by all four in equals. The active flag starts false
 * and has no part in equality or in the empty and sentinel checks.
 */
package unnamed;

/** Key made of four parts; -1 in all parts marks an empty key, -2 a sentinel */
public class CellKey {
   public byte type;
   public int index;
   public short extra;
   private short sub;
   public boolean active;


   public CellKey(byte type, int index, short sub, short extra) {
     this.type = type;
     this.index = index;
     this.sub = sub;
     this.extra = extra;
     active = false;
   }

   public boolean equals(Object o) {
      if (o == null || !(o instanceof CellKey)) {
         return false;
      } else {
         CellKey obj = (CellKey) o;
         // sub is private but still takes part here, so two keys that differ only in sub are not
         // equal.
         return obj.type == type && obj.index == index && obj.sub == sub && obj.extra == extra;
      }
   }

   public boolean isEmpty() {
      return type == -1 && index == -1 && sub == -1 && extra == -1;
   }

   public boolean isSentinel() {
      return type == -2 && index == -2 && sub == -2 && extra == -2;
   }

   public String toString() {
      // For example, type 1, index 5, sub 0 and extra 2 give "1_5_0_2".
      String s = type + "_" + index + "_" + sub + "_" + extra;
      return s;
   }
}
