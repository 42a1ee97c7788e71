package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

/**
 * Plain text clipboard of the text areas (Globals.clipboard), kept on the system clipboard.
 */
public class UsageTracker implements ClipboardOwner
{
  /**
   * True only while this program's text is on the system clipboard; clear() uses it so it never
   * wipes text another program copied there later.
   */
  private boolean owner = false;

  public void setText(String text)
  {
    // Passing this as the owner means lostOwnership is called once another program replaces the
    // contents.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), this);
    owner = true;
  }

  /**
   * Returns the text on the system clipboard, or "" when it holds none.
   */
  public String getText()
  {
    try
    {
      // Reading can throw when the clipboard is busy or the flavor becomes unavailable; such
      // failures are printed and give "".
      Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
      if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor))
        return (String) t.getTransferData(DataFlavor.stringFlavor);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Also reached when the clipboard is empty or holds no plain text.
    return "";
  }

  /**
   * Takes the text this program put on the system clipboard off it again; called when the program
   * ends.
   */
  public void clear()
  {
    // Passes a null owner, so wiping the text does not call lostOwnership.
    if (owner)
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
    owner = false;
  }

  public void lostOwnership(Clipboard clipboard, Transferable contents)
  {
    // From here on, clear() leaves the system clipboard as it is.
    owner = false;
  }
}
