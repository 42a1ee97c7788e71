/*
 * Growable array list of Document2 items that also finds items by layer number or by title, and
 * produces a title and a layer number not yet in use.
 */
package unnamed;

public class ElementList2{
  private Document2[] items;
  private int count;
  public ElementList2(int capacity){
    items = new Document2[capacity];
    count = 0;
  }

  public void add(Document2 el){
    ensureCapacity(count + 1);
    items[count++] = el;
  }

  public Document2[] toArray(){
    Document2[] arr = new Document2[count];
    System.arraycopy(items, 0, arr, 0, count);
    return arr;
  }
  public Document2 get(int index){
    // Reads the backing array directly, so an index from count up to capacity minus one returns
    // null rather than throwing.
    return items[index];
  }
  public Document2 findById(short id){
    // Returns the first item whose getLayer equals id, or null if none does.
    for(int i = 0; i < count; i++)
      if(items[i].getLayer()==id)
        return items[i];
    return null;
  }
  public void remove(Document2 el){
    int index = indexOf(el);
    if(index >= 0) removeAt(index);
  }
  public void removeAt(int index){
    // Shifts the later items one slot left; removing index 1 from a list of 4 moves 2 items.
    int numMoved = count - index - 1;
    if(numMoved > 0)
      System.arraycopy(items, index+1, items, index, numMoved);
    // Clearing the freed last slot drops the list's reference to the removed item.
    items[--count] = null;
  }
  public boolean contains(Document2 el){
    return indexOf(el)>=0;
  }
  public int indexOf(Document2 el){
    for(int i = 0; i < count; i++)
      if(items[i].equals(el))
        return i;
    return -1;
  }
  public int size(){
    return count;
  }
  public void clear(){
    for(int i = 0; i < count; i++)
      items[i] = null;
    count = 0;
  }
  private void ensureCapacity(int minCapacity) {
	int oldCapacity = items.length;
	if (minCapacity > oldCapacity) {
	    Document2 oldData[] = items;
	    // Grows by half plus one, for example from 4 to 7, and from 0 to 1.
	    int newCapacity = (oldCapacity * 3)/2 + 1;
          if (newCapacity < minCapacity) newCapacity = minCapacity;
          items = new Document2[newCapacity];
          System.arraycopy(oldData, 0, items, 0, count);
      }
  }
  public String newUniqueName(){
    int n = 1;
    // Tries the base name with suffix 1, 2, 3 and so on, and returns the first that no item has as
    // its title.
    String attempt = StringTable.strings[0] + n;
    while(hasName(attempt))
      attempt = StringTable.strings[0] + ++n;
    return attempt;
  }
  public boolean hasName(String name){
    for(int i = 0; i < count; i++)
      if(items[i].getTitle().equals(name))
        return true;
    return false;
  }
  // returns an integer number that can be used to identify a new element
  public short nextId(){
    short newId = 0;
    // Yields one more than the highest layer, for example 6 for layers 2 and 5; an empty list
    // gives 0, and gaps are not reused.
    for(int i = 0; i < count; i++)
      if(items[i].getLayer() >= newId)
        newId = (short)(items[i].getLayer()+1);
    return newId;
  }
}
