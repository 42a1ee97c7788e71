/*
 * Small value holder for an enabled flag plus mode and level bytes, with a copy method and
 * field-by-field equality.
 */
package unnamed;

public class ViewState {
  public boolean enabled;
  public byte mode, level;
  
  public ViewState() {
    enabled = false;
    mode = 0;
    level = 0;
  }

  public ViewState(boolean ena, byte m, byte l) {
    enabled = ena;
    mode = m;
    level = l;
  }
  
  /**
   * The copy shares nothing with this instance, so changing one never affects the other.
   */
  public ViewState copy() {
    ViewState s = new ViewState();
    s.enabled = enabled;
    s.mode = mode;
    s.level = level;
    return s;
  }
  
  public boolean equals(Object obj) {
    if (obj instanceof ViewState) {
      ViewState vs = (ViewState)obj;
      if (vs.enabled == enabled && vs.mode == mode && vs.level == level)
        return true;
    }
    return false;
  }
}
