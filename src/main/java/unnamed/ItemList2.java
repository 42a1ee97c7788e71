/*
 * Growable array list of ViewPanel items that also answers questions about the PropertyBag each
 * panel holds in settings: whether a widget or one of its ancestors belongs to a listed panel, and
 * whether any of those bags has type 0.
 */
package unnamed;

public class ItemList2 implements IdConstants{
  private ViewPanel[] items;
  private int count;
  public ItemList2(int capacity){
    items = new ViewPanel[capacity];
    count = 0;
  }
  public void add(ViewPanel vp){
    ensureCapacity(count + 1);
    items[count++] = vp;
  }
  public ViewPanel get(int index){
    // Reads the backing array directly, so indices between count and capacity give null.
    return items[index];
  }
  public void remove(ViewPanel vp){
    int index = indexOf(vp);
    if(index >= 0) removeAt(index);
  }
  public void removeAt(int index){
    int numMoved = count - index - 1;
    if(numMoved > 0)
      System.arraycopy(items, index+1, items, index, numMoved);
    items[--count] = null;
  }
  public int indexOf(ViewPanel vp){
    for(int i = 0; i < count; i++)
      if(items[i].equals(vp))
        return i;
    return -1;
  }
  public boolean containsOwnerOf(PropertyBag widget){
    // a null widget is never contained
    if(widget==null) return false;
    // Ownership is decided by comparing the widget's code1 reference with each panel's settings
    // reference through matches.
    SlotKey widgetId = widget.getRef((Object) code1);
    for(int i = 0; i < count; i++)
      if(items[i].settings.getRef((Object) code1).matches(widgetId))
        return true;
    return false;
  }
  public int size(){
    return count;
  }
  public boolean isEmpty(){
    return count == 0;
  }
  public void clear(){
    for(int i = 0; i < count; i++)
      items[i] = null;
    count = 0;
  }
  public PropertyBag[] getWidgets(){
    PropertyBag[] widgets = new PropertyBag[count];
    // Returns the panels' settings in list order, in a new array sized to count.
    for(int i = 0; i < count; i++)
      widgets[i] = items[i].settings;
    return widgets;
  }
  private void ensureCapacity(int minCapacity) {
	int oldCapacity = items.length;
	if (minCapacity > oldCapacity) {
	    ViewPanel oldData[] = items;
	    // Grows by half plus one, for example from 10 to 16.
	    int newCapacity = (oldCapacity * 3)/2 + 1;
          if (newCapacity < minCapacity) newCapacity = minCapacity;
          items = new ViewPanel[newCapacity];
          System.arraycopy(oldData, 0, items, 0, count);
      }
  }
  // tests whether any ancestor of the given widget belongs to an item of this list
  public boolean hasAncestorIn(PropertyBag currentWidget){
    // Starts at the parent, so the widget itself is not tested, and climbs until getParent returns
    // null.
    PropertyBag parent = currentWidget.getParent();
    while(parent != null){
      if(containsOwnerOf(parent)) return true;
      parent = parent.getParent();
    }
    return false;
  }
  // tests whether any associated widget is of type 0
  public boolean hasEmptyItem(){
    for(int i = 0; i < count; i++){
      if(items[i].settings.getType()==0) return true;
    }
    return false;
  }
}
