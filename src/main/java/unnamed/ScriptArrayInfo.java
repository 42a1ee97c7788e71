package unnamed;

/**
 * Input check of a form element (text field, text area, list, combo box, radio button, check box),
 * edited in OptionsDialog3. type: 0 none, 1 number in a range, 2 text length in a range, 3 e-mail.
 */
public class ScriptArrayInfo
{
  public byte type;
  public boolean locked, hidden, readOnly, expanded;  // minimum / maximum on, for type 1 and type 2
  public boolean selected;                            // input required
  public boolean enabled;                             // choice element: only "required" applies
  public int width, height;                           // minimum and maximum number (type 1)
  public int depth, offset;                           // minimum and maximum length (type 2)

  /**
   * Sets only enabled. type stays 0 (no check), the other flags stay false and all bounds stay 0.
   */
  public ScriptArrayInfo(boolean enabled)
  {
    this.enabled = enabled;
  }

  public ScriptArrayInfo(byte type, boolean locked, boolean hidden, boolean readOnly, boolean expanded,
                         boolean selected, boolean enabled, int width, int height, int depth, int offset)
  {
    this.type = type;
    this.locked = locked;
    this.hidden = hidden;
    this.readOnly = readOnly;
    this.expanded = expanded;
    this.selected = selected;
    this.enabled = enabled;
    this.width = width;
    this.height = height;
    this.depth = depth;
    this.offset = offset;
  }

  /**
   * The check as a script array for the exported form (Action.toScript), fields in stream order.
   */
  public String getValue()
  {
    // Booleans print as true or false. The element order must match the constructor's parameter
    // order.
    return "new Array(" + type + "," + locked + "," + hidden + "," + readOnly + "," + expanded + ","
      + selected + "," + enabled + "," + width + "," + height + "," + depth + "," + offset + ")";
  }

  /**
   * All fields are primitives, so changing the copy never affects this instance.
   */
  public ScriptArrayInfo copy()
  {
    return new ScriptArrayInfo(type, locked, hidden, readOnly, expanded, selected, enabled,
                               width, height, depth, offset);
  }
}
