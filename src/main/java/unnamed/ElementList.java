package unnamed;

// Klase: ElementList
// für eine Liste von ListEntryen

public class ElementList
{
  // Arbeitoattribute

  // Liste von ListEntryen
  private ListEntry[] items;

  // Anzahl der belegten Elemente
  private int size;

  // Konstruktor mit vorgegebener Anfangsgröße
  public ElementList(final int initialSize)
  {
    // initialSize must be non-negative; with 0 the first add grows the array to 1.
    items = new ListEntry[initialSize];
		size = 0;
  }

// ListEntry hinzufügen
public void add(final ListEntry entry)
{
	// Array eventuell erweitern
  ensureCapacity(size + 1);
  // The array has room from ensureCapacity, so the post-increment write stays in bounds.
  items[size++] = entry;
}

// Liste von ListEntryen hinzufügen
public void addAll(final ListEntry[] entryList)
{
	// A null entryList throws here; null elements inside it are stored as they are.
	final int addSize = entryList.length;
  ensureCapacity(size + addSize);
  for (int i = 0; i < addSize; ++i) items[size + i] = entryList[i];
  size += addSize;
}

// eigentliche Liste holen
public ListEntry[] toArray()
{
	// Ziel-Array erzeugen
  final ListEntry[] targetArray = new ListEntry[size];
  
  // Werte direkt umkopieren
  System.arraycopy(items, 0, targetArray, 0, size);

	// Ziel-Array liefern
  return targetArray;
}

// Liste leeren
public void clear()
{
  // Clearing the slots drops the references so entries can be garbage-collected; the capacity is
  // kept.
  for (int i = 0; i < size; ++i) items[i] = null;
  size = 0;
}

/**
 * Ensures that the capacity is at least this large.
 */
private void ensureCapacity(final int minArrayLen)
{
	// reale Länge merken
  final int realArrayLen = items.length;

	// Länge nicht ausreichend? -> erweitern
  if (minArrayLen > realArrayLen)
  {
    final ListEntry[] oldCollection = items;
    // Grows by half plus one, for example 10 becomes 16 and 0 becomes 1.
    int newIncrementLen = (realArrayLen * 3) / 2 + 1;
    // A large addAll can need more than the growth step; then it grows exactly to the needed size.
    if (newIncrementLen < minArrayLen) newIncrementLen = minArrayLen;

    // Array je nach Bedarf erweitern
    items = new ListEntry[newIncrementLen];
    // Only the used slots are copied; the rest of the new array is null.
    System.arraycopy(oldCollection, 0, items, 0, size); // Werte umkopieren
  }
}
}
