/*
 * Growable array of rectangles; add enlarges storage as needed, and clear drops the stored
 * references.
 */
package unnamed;

public class RectangleList {

  private java.awt.Rectangle[] items;
  private int count;
  
  public RectangleList(int capacity)
  {
	  	items = new java.awt.Rectangle[capacity];
	    count = 0;
  }
  

  public java.awt.Rectangle get(int index)
  {
    return items[index];
  }

  public void add(java.awt.Rectangle value)
  {
    ensureCapacity(count + 1);
    items[count++] = value;
  }

  public void clear()
  {
    int i = 0;
    for (i = 0; i < count; i++)
      items[i] = null;
    count = 0;
  }

  private  void ensureCapacity(int minCapacity)
  {
    int oldCapacity = items.length;
    if (minCapacity > oldCapacity)
    {
      
      java.awt.Rectangle[] oldData = items;
      // Grows by half plus one: capacity 4 becomes 7, and capacity 0 becomes 1.
      int newCapacity = oldCapacity * 3/2 + 1;
      if (newCapacity < minCapacity)
        newCapacity = minCapacity;
      
      items = new java.awt.Rectangle[newCapacity];
      System.arraycopy(oldData, 0, items, 0, count);
    }
  }
}
