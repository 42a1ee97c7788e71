package unnamed;

/**
 * Holder for copied text glyphs.
 */
public class ClipboardItems
{
  private TextGlyph[] items;
  private final ClipboardManager owner;

  /**
   * Stores the glyphs and registers each of them with the key bindings.
   */
  public ClipboardItems(final ClipboardManager owner, TextGlyph[] items)
  {
    this.owner = owner;
    this.items = items;
    // Each glyph is registered when the holder is built, even before copies are made.
    for (int i = 0, n = this.items.length; i < n; i++)
      Globals.keyBindings.refreshItem(items[i]);
  }

  /**
   * Returns copies of the held glyphs.
   */
  public TextGlyph[] copyItems()
  {
    int n = items.length;
    TextGlyph[] items = new TextGlyph[n];
    for (int i = 0; i < n; i++)
      items[i] = this.items[i].copy();
    return items;
  }
}
