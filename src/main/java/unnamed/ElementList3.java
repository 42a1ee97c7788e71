/*
 * Keeps PropertyBag elements in a growable array and works on them as a group: filtering by the
 * SlotKey stored under code1 or code2, ordering by the int values under code6, code53, code4 and
 * code5, renumbering code6, and moving bounds. Filters build new lists that share the same
 * PropertyBag objects, so renumbering, translating or remapping through a filtered list changes
 * the elements of this list too. Sorting is done in place with adjacent swaps, and only the first
 * count slots are ever read.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

public class ElementList3 implements IdConstants {

   /**
    * Only the first count slots hold elements; removeAt and clear null the freed slots so the
    * array keeps no old references.
    */
   private PropertyBag[] items;
   private int count;

   public ElementList3(int capacity) {
      items = new PropertyBag[capacity];
      count = 0;
   }

   public ElementList3(PropertyBag element) {
      this(1);
      add(element);
   }

   /**
    * Null elements are dropped, so size only grows for non-null input.
    */
   public void add(PropertyBag element) {
      if (element != null) {
         ensureCapacity(count + 1);
         items[count++] = element;
      }
   }

   /**
    * Copies the array as given after one capacity check, e.g. count 3 plus 4 elements needs 7
    * slots.
    */
   public void addAll(PropertyBag[] elements) {
      int l = elements.length;
      ensureCapacity(count + l);
      for (int i = 0; i < l; i++) {
         items[count + i] = elements[i];
      }
      count += l;
   }

   public PropertyBag get(int index) {
      return items[index];
   }

   public PropertyBag[] toArray() {
      PropertyBag[] o = new PropertyBag[count];
      System.arraycopy(items, 0, o, 0, count);
      return o;
   }

   public boolean anyMatches(SlotKey ref) {
      for (int i = 0; i < count; i++) {
         if (items[i].getRef(code2).matches(ref)) {
            return true;
         }
      }
      return false;
   }

   public int size() {
      return count;
   }

   public void remove(PropertyBag element) {
      int i = indexOf(element);
      if (i >= 0) {
         removeAt(i);
      }
   }

   /**
    * Shifts the tail left by one and nulls the freed last slot; with count 5 and index 1, the
    * three entries at 2..4 move to 1..3 and slot 4 becomes null.
    */
   public void removeAt(int index) {
      int l = count - index - 1;
      if (l > 0) {
         System.arraycopy(items, index + 1, items, index, l);
      }
      items[--count] = null;
   }

   /**
    * Compares with the stored element's equals, so the first equal entry wins; returns -1 when
    * none matches.
    */
   public int indexOf(PropertyBag element) {
      for (int i = 0; i < count; i++) {
         if (items[i].equals(element)) {
            return i;
         }
      }
      return -1;
   }

   public void clear() {
      for (int i = 0; i < count; i++) {
         items[i] = null;
      }
      count = 0;
   }

   /**
    * Grows by half plus one, or straight to minCapacity when that is larger: capacity 4 becomes 7,
    * capacity 0 becomes 1, and capacity 4 with minCapacity 20 becomes 20. Existing entries are
    * copied before the old array is dropped.
    */
   private void ensureCapacity(int minCapacity) {
      int oldCapacity = items.length;
      if (minCapacity > oldCapacity) {
         PropertyBag[] oldData = items;
         int newCapacity = (oldCapacity * 3) / 2 + 1;
         if (newCapacity < minCapacity) {
            newCapacity = minCapacity;
         }
         items = new PropertyBag[newCapacity];
         System.arraycopy(oldData, 0, items, 0, count);
      }
   }

   /**
    * Bubble sort ascending by the code53 int; swapping only on strictly smaller keeps equal keys
    * in their earlier order.
    */
   public void sortByPrimary() {
      PropertyBag m;
      for (int i = 0; i < count - 1; i++) {
         for (int j = 0; j < count - 1 - i; j++) {
            if (items[j + 1].getInt(code53) < items[j].getInt(code53)) {
               m = items[j];
               items[j] = items[j + 1];
               items[j + 1] = m;
            }
         }
      }
   }

   public void sortAscending() {
      PropertyBag m;
      for (int i = 0; i < count - 1; i++) {
         for (int j = 0; j < count - 1 - i; j++) {
            if (items[j + 1].getInt(code6) < items[j].getInt(code6)) {
               m = items[j];
               items[j] = items[j + 1];
               items[j + 1] = m;
            }
         }
      }
   }

   /**
    * Same passes as sortAscending with the comparison reversed, so larger code6 values come first
    * and ties keep their order.
    */
   public void sortDescending() {
      PropertyBag m;
      for (int i = 0; i < count - 1; i++) {
         for (int j = 0; j < count - 1 - i; j++) {
            if (items[j + 1].getInt(code6) > items[j].getInt(code6)) {
               m = items[j];
               items[j] = items[j + 1];
               items[j + 1] = m;
            }
         }
      }
   }

   // renumbers elements of type 19 and all other elements separately
   public void groupByType() {
      // The temporary lists only hold references, so renumbering writes code6 into the elements of
      // this list while this list's own order stays unchanged; both lists are cleared afterwards.
      ElementList3 shapeElements = new ElementList3(count);
      ElementList3 textElements = new ElementList3(count);
      for (int i = 0; i < count; i++) {
         if (items[i].getType() == 19) {
            textElements.add(items[i]);
         } else {
            shapeElements.add(items[i]);
         }
      }
      shapeElements.sortAscending();
      shapeElements.renumber(0, 0);
      textElements.sortAscending();
      textElements.renumber(0, 0);
      shapeElements.clear();
      textElements.clear();
   }

   /* creates sequence number for (flat) elements */
   public void renumber(int startPos, int startVal) {
      // Each element from startPos on gets its index plus startVal, e.g. startPos 2 and startVal
      // 10 give element 2 the value 12; earlier elements keep their value.
      for (int i = startPos; i < count; i++) {
         items[i].put(code6, new Integer(i + startVal));
      }
   }

   /**
    * Swaps the element with the one d slots away; the element must be in the list and i + d inside
    * 0..count-1, otherwise the array access fails.
    */
   public void shift(PropertyBag element, int d) {
      int i = indexOf(element);
      PropertyBag m = items[i + d];
      items[i + d] = element;
      items[i] = m;
   }

   /* Summiert die Größen der verschachtelten Objekte der ersten n Elemente */
   public int sumSizes(int n) {
      int sum = 0;
      // Elements with a container add its handle total plus one, others add zero: totals 4, none
      // and 2 over n = 3 give 5 + 0 + 3 = 8.
      for (int i = 0, l = Math.min(n, count); i < l; i++) {
         sum += items[i].view.container != null ? items[i].view.container.getHandleTotal() + 1 : 0;
      }
      return sum;
   }

   /**
    * Keeps only elements whose code2 key has the wildcard flag set, then orders them by code6,
    * descending when desc is true.
    */
   public ElementList3 selectSorted(boolean desc) {
      ElementList3 list = new ElementList3(count);
      for (int i = 0; i < count; i++) {
         if (items[i].getRef(code2).wildcard) {
            list.add(items[i]);
         }
      }
      if (desc) {
         list.sortDescending();
      } else {
         list.sortAscending();
      }
      return list;
   }

   public void moveTo(Point pos) {
      // A target of (0,0) leaves everything in place. Otherwise the union of all bounds is moved
      // so its top-left lands on pos: union at (30,40) and pos (10,10) translate by (-20,-30). At
      // least one element is needed here, since items[0] is read.
      if (pos.x != 0 || pos.y != 0) {
         Rectangle bounds = items[0].getBounds();
         for (int i = 1; i < count; i++) {
            bounds.add(items[i].getBounds());
         }
         translate(pos.x - bounds.x, pos.y - bounds.y);
      }
   }

   public void translate(int dx, int dy) {
      if (dx != 0 || dy != 0) {
         for (int i = 0; i < count; i++) {
            byte type = items[i].getType();
            // Types 15 and 14 are not moved; every other element gets new code4 and code5 values
            // from its current bounds, and its code87 paint, if present, is shifted by the same
            // amount.
            if (type != 15 && type != 14) {
               Rectangle tmp = items[i].getBounds();
               items[i].putInt(code4, tmp.x + dx);
               items[i].putInt(code5, tmp.y + dy);
               if (items[i].containsKey(code87)) {
                  items[i].getPaint(code87).shift(dx, dy);
               }
            }
         }
      }
   }

   /**
    * An element is taken when its code2 key matches attr, or when that key has kind 20, attr has
    * kind 16 and both share the same second value; the result is ordered by code6.
    */
   public ElementList3 filterByAttr(SlotKey attr, boolean desc) {
      SlotKey ref;
      ElementList3 list = new ElementList3(count);
      for (int i = 0; i < count; i++) {
         ref = items[i].getRef(code2);
         if (((ref.kind == 20) && (attr.kind == 16)
                 && (ref.second == attr.second))
                 || ref.matches(attr)) {
            list.add(items[i]);
         }
      }
      if (desc) {
         list.sortDescending();
      } else {
         list.sortAscending();
      }
      return list;
   }

   /**
    * Uses the same match as filterByAttr, keeps only container kinds, and orders the result in
    * rows by position instead of by code6.
    */
   public ElementList3 filterByAttrKind(SlotKey attr) {
      SlotKey ref;
      ElementList3 list = new ElementList3(count);
      for (int i = 0; i < count; i++) {
         ref = items[i].getRef(code2);
         if (((ref.kind == 20) && (attr.kind == 16)
                 && (ref.second == attr.second))
                 || ref.matches(attr)) {
            if (ComponentAssets.isContainerKind(items[i].getType())) {
               list.add(items[i]);
            }
         }
      }
      list.alignRows();
      return list;
   }

   /**
    * Replaces only the first element whose code3 string equals the given one and whose code1 key
    * has the same second value; with no such element the list is unchanged.
    */
   public void replaceMatching(PropertyBag element) {
      SlotKey er, ref;
      String name;

      er = element.getRef(code1);
      name = element.getString(code3);
      for (int i = 0; i < count; i++) {
         ref = items[i].getRef(code1);
         if (items[i].getString(code3).equals(name)
                 && (ref.second == er.second)) {
            items[i] = element;
            break;
         }
      }
   }

   /**
    * Returns the first element whose code1 key matches ref, or null.
    */
   public PropertyBag findByAttr(SlotKey ref) {
      for (int i = 0; i < count; i++) {
         if (items[i].getRef(code1).matches(ref)) {
            return items[i];
         }
      }
      return null;
   }

   /* aligns/sorts (flat) elements which has got same Y values
    1. arrange elements in increasing Y order
    2. group neighbored elements
    3. sort them in increasing X order
    */
   public void alignRows() {
      if (count == 0) {
         return;
      }
      int y, t;
      PropertyBag m;
      Vector rows;
      ElementList3 row;
      // Step 1: bubble sort by the code5 int (Y), keeping ties in order.
      for (int i = 0; i < count - 1; i++) {
         for (int j = 0; j < count - 1 - i; j++) {
            if (items[j + 1].getInt(code5) < items[j].getInt(code5)) {
               m = items[j];
               items[j] = items[j + 1];
               items[j + 1] = m;
            }
         }
      }
      rows = new Vector();
      row = new ElementList3(2);
      // Starting t ten below the first Y makes t differ from y at i = 0, so the first element
      // always opens a row.
      t = items[0].getInt(code5) - 10;
      for (int i = 0; i < count; i++) {
         y = items[i].getInt(code5);
         // A new Y closes the current row and starts another; after the Y sort equal values are
         // adjacent, so rows are contiguous runs, e.g. Y values 5, 5, 9 give rows at indices 0..1
         // and 2..2.
         if (t != y) {
            if (row.size() > 0) {
               rows.add(row);
               row = new ElementList3(2);
               row.add(items[i]);
            } else {
               row.add(items[i]);
            }
            t = y;
         } else {
            row.add(items[i]);
         }
      }
      if (row.size() > 0) {
         rows.add(row);
      }
      for (int r = 0; r < rows.size(); r++) {
         row = (ElementList3) rows.get(r);
         // Each row is found again by indexOf of its first and last element, which relies on rows
         // being contiguous in items.
         sortRange(indexOf(row.get(0)), indexOf(row.get(row.size() - 1)));
      }
   }

   /**
    * Bubble sort by the code4 int (X) over the inclusive range s..e; each pass stops one slot
    * earlier, so with s 2 and e 4 the first pass compares 2-3 and 3-4, the next only 2-3.
    */
   private void sortRange(int s, int e) {
      PropertyBag m;
      for (int i = s; i <= e; i++) {
         for (int j = s; j < e - i + s; j++) {
            if (items[j + 1].getInt(code4)
                    < items[j].getInt(code4)) {
               m = items[j];
               items[j] = items[j + 1];
               items[j + 1] = m;
            }
         }
      }
   }

   /**
    * Sets the first field of the code67 and code73 keys to n on every element that has them,
    * skipping keys for which isAnyKey is true; the SlotKey objects returned by getRef are changed
    * in place.
    */
   public void applyValue(short n) {
      SlotKey p;
      for (int i = 0; i < count; i++) {
         if (items[i].containsKey(code67)) {
            p = items[i].getRef(code67);
            if (!p.isAnyKey()) {
               p.first = n;
            }
         }
         if (items[i].containsKey(code73)) {
            p = items[i].getRef(code73);
            if (!p.isAnyKey()) {
               p.first = n;
            }
         }
      }
   }

   /**
    * Looks each code67 and code73 key up in newAttrs, which depends on SlotKey's equals and
    * hashCode, and copies the mapped key into it with assign; keys without an entry or for which
    * isAnyKey holds stay as they are.
    */
   public void remapAttrs(Hashtable newAttrs) {
      SlotKey p;
      for (int i = 0; i < count; i++) {
         if (items[i].containsKey(code67)) {
            p = items[i].getRef(code67);
            if (!p.isAnyKey() && newAttrs.containsKey(p)) {
               p.assign((SlotKey) newAttrs.get(p));
            }
         }
         if (items[i].containsKey(code73)) {
            p = items[i].getRef(code73);
            if (!p.isAnyKey() && newAttrs.containsKey(p)) {
               p.assign((SlotKey) newAttrs.get(p));
            }
         }
      }
   }

}
