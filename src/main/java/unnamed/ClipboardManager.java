package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Clipboard owner and transferable for copied elements and text.
 */
public class ClipboardManager implements ClipboardOwner,
  Transferable,
  IdConstants
{
  private Clipboard clipboard;
  private ElementList3 selection;
  private boolean hasSelection = false;
  private ArrayList items;
  private ClipboardItems transferItems;
  private String text;
  private boolean clipboardOwned;

  /**
   * Both local flavors share one MIME type, so they are told apart only by the presentable name,
   * which matchesFlavor compares.
   */
  private final DataFlavor propsFlavor = new DataFlavor(
    "application/x-java-jvm-local-objectref", "PROPS");
  private final DataFlavor signsFlavor = new DataFlavor(
    "application/x-java-jvm-local-objectref", "SIGNS");
  public final DataFlavor rtfFlavor = new DataFlavor("text/rtf", "text/rtf");
  private DataFlavor[] flavors = new DataFlavor[]
    {propsFlavor, signsFlavor, DataFlavor.stringFlavor};

  /**
   * Creates an empty selection and glyph set and fetches the system clipboard.
   */
  public ClipboardManager()
  {
    clipboardOwned = false;
    selection = new ElementList3(0);
    transferItems = new ClipboardItems(this, new TextGlyph[0]);
    items = new ArrayList();
    clipboard = getClipboard();
  }

  /**
   * Fetches the system clipboard unless it is already held.
   */
  private Clipboard getClipboard()
  {
    // The flag is cleared in lostOwnership, so after another program takes the clipboard the next
    // call fetches it again.
    if (!clipboardOwned)
    {
      try
      {
        clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboardOwned = true;
      }
      catch (Exception ee)
      {
        // On failure the field keeps its previous value, which is null on the first call.
        ee.printStackTrace();
      }
    }
    return clipboard;
  }

  /**
   * Clears the ownership flag so the clipboard is fetched again on next use.
   */
  public void lostOwnership(Clipboard cb, Transferable content)
  {
    clipboardOwned = false;
  }

  /**
   * Tells whether the clipboard holds an image.
   *
   * @return true if an image is available, false otherwise or on error.
   */
  public boolean hasImage()
  {
    boolean ret = true;
    try
    {
      clipboard = getClipboard();
      Transferable content = clipboard.getContents(this);
      if (!content.isDataFlavorSupported(DataFlavor.imageFlavor))
        ret = false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ret = false;
    }
    return ret;
  }

  /**
   * Creates an Image object from the clipboard buffer if it contains an image recognized by the
   * Image class.
   *
   * @return The clipboard image, or null if one does not exist.
   */
  public Image getImage()
  {
    Image img = null;
    try
    {
      clipboard = getClipboard();
      Transferable content = clipboard.getContents(this);
      if (!content.isDataFlavorSupported(DataFlavor.imageFlavor))
        return null;
      img = (Image) content.getTransferData(DataFlavor.imageFlavor);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return img;
  }

  /**
   * Simple set/get/check routines for the item list.
   */
  public void setItems(ArrayList items)
  {
    this.items = items;
  }

  public ArrayList getItems()
  {
    return items;
  }

  public boolean hasItems()
  {
    return items.size() > 0;
  }

  public boolean hasContent()
  {
    return selection.size() > 0;
  }

  /**
   * Sets the current textual contents of the clipboard.
   */
  public void setText(String str)
  {
    clipboard = getClipboard();
    text = new String(str);
    // This object is both owner and content, so the system clipboard reads the text back through
    // getTransferData.
    clipboard.setContents(this, this);
  }

  /**
   * Returns the current textual contents of the clipboard.
   *
   * @return The clipboard text, or the text of the held glyphs if the clipboard has none.
   */
  public String getText()
  {
    String text = "";
    clipboard = getClipboard();
    Transferable t = clipboard.getContents(this);
    if (t != null && t.isDataFlavorSupported(DataFlavor.stringFlavor))
      try
      {
        text = (String) t.getTransferData(DataFlavor.stringFlavor);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    // An empty clipboard string falls back to the text of the glyphs held from the last store.
    if (text.length() == 0)
    {
      TextGlyph[] invs = transferItems.copyItems();
      int n = invs.length;
      if (n > 0)
      {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++)
          sb.append(invs[i].text);
        text = sb.toString();
      }
    }
    return text;
  }

  /**
   * Stores the copied elements and enables the paste actions when the copy is not empty.
   */
  public void setSelection(ElementList3 selection)
  {
    this.selection = selection;
    // A null copy is stored as it is, but it disables the actions like an empty one.
    hasSelection = selection != null && selection.size() > 0;
    Globals.actionSet.pasteAction3.setEnabled(hasSelection);
    Globals.actionSet.pasteIntoAction.setEnabled(hasSelection);
    Globals.actionSet.openAction.setEnabled(hasSelection);
  }

  /**
   * Returns the stored selection.
   */
  public ElementList3 getSelection()
  {
    return selection;
  }

  /**
   * Keeps a copy of the glyphs and puts their serialized text on the system clipboard.
   */
  public void store(TextGlyph[] invs, CellGrid inv2)
  {
    try
    {
      transferItems = new ClipboardItems(this, invs);
      text = Globals.keyBindings.getText(inv2).substring(inv2.selStart, inv2.selEnd);
      clipboard = getClipboard();
      // Exceptions here are swallowed, so on failure the glyphs may be replaced while the
      // clipboard is left unchanged.
      clipboard.setContents(this, this);
    }
    catch (Exception ee)
    {
    }
  }

  /**
   * Reads glyphs from the clipboard; plain text is styled with the bag's current text properties.
   */
  public TextGlyph[] paste(PropertyBag bag)
  {
    TextGlyph[] items = new TextGlyph[0];
    try
    {
      clipboard = getClipboard();
      Transferable content = clipboard.getContents(this);
      // RTF is tried first so pasted styling survives; plain text is styled with the bag's current
      // colour, font and underline.
      if (content.isDataFlavorSupported(rtfFlavor))
        items = readRtf(content, bag);
      else if (content.isDataFlavorSupported(signsFlavor))
        items = ((ClipboardItems) content.getTransferData(signsFlavor)).copyItems();
      else if (content.isDataFlavorSupported(DataFlavor.stringFlavor))
      {
        String text = (String) content.getTransferData(DataFlavor.stringFlavor);
        int n = text.length();
        items = new TextGlyph[n];
        for (int i = 0; i < n; i++)
        {
          // Assumes the bag has TEXT_COLOR, BOLD, ITALIC, FONT_NAME, FONT_SIZE and UNDERLINE set;
          // otherwise the exception is caught and the glyphs built so far remain in a partly null
          // array.
          items[i] = new TextGlyph(text.charAt(i),
            bag.getColor(code36).getRGB(), bag.getFont(),
            bag.getBoolean(code35));
          Globals.keyBindings.refreshItem(items[i]);
        }
      }
    }
    catch (Exception ee)
    {
      ee.printStackTrace();
    }
    return items;
  }

  /**
   * Reads Rich Text Format clipboard data into glyphs, falling back to the plain string data on
   * error.
   */
  public TextGlyph[] readRtf(Transferable content, PropertyBag bag) throws
    Exception
  {
    TextGlyph[] items = new TextGlyph[0];
    try
    {
      Object ret = content.getTransferData(rtfFlavor);
      // Only a ByteArrayInputStream is parsed; any other stream returns an empty array without
      // falling back to plain text.
      if (ret instanceof ByteArrayInputStream)
      {
        InputStream input = (InputStream) ret;
        DefaultStyledDocument doc = new DefaultStyledDocument();
        RTFEditorKit rtf = new RTFEditorKit();
        rtf.read(input, doc, 0);
        input.close();
        // The editor kit ends the document with a newline, so it is left out; a document of length
        // 1 gives 0 and no glyphs.
        int len = Math.max(0, doc.getLength() - 1); // ignore trailing CR
        if (len != 0)
        {
          items = new TextGlyph[len];
          String text = doc.getText(0, len);
          for (int i = 0; i < len; i++)
          {
            AttributeSet attr = doc.getCharacterElement(i).getAttributes();
            char c = text.charAt(i);
            String font = StyleConstants.getFontFamily(attr);
            int style = (StyleConstants.isBold(attr) ? Font.BOLD : 0)
              + (StyleConstants.isItalic(attr) ? Font.ITALIC : 0);
            int size = StyleConstants.getFontSize(attr);
            Color color = StyleConstants.getForeground(attr);
            boolean aa = StyleConstants.isUnderline(attr);
            Font f = new Font(font, style, size);
            items[i] = new TextGlyph(c, color.getRGB(), f, aa);
            Globals.keyBindings.refreshItem(items[i]);
          }
        }
        return items;
      }
      else
        return items;
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
    // Reached only when RTF reading threw, so plain text is used instead.
    try
    {
      String text = (String) content.getTransferData(DataFlavor.stringFlavor);
      int n = text.length();
      items = new TextGlyph[n];
      for (int i = 0; i < n; i++)
      {
        items[i] = new TextGlyph(text.charAt(i),
          bag.getColor(code36).getRGB(), bag.getFont(),
          bag.getBoolean(code35));
        Globals.keyBindings.refreshItem(items[i]);
      }
    }
    catch (Exception e2)
    {
      e2.printStackTrace();
    }
    return items;
  }

  /**
   * Transferable callback returning the selection, the text or the glyphs for the matching flavor.
   */
  public synchronized Object getTransferData(DataFlavor flavor) throws
    UnsupportedFlavorException
  {
    // Flavors match by presentable name only, so any flavor named like stringFlavor gets the text.
    if (matchesFlavor(flavor, propsFlavor))
      return selection;
    if (matchesFlavor(flavor, DataFlavor.stringFlavor))
      return text;
    if (matchesFlavor(flavor, signsFlavor))
      return transferItems;
    throw new UnsupportedFlavorException(flavor);
  }

  private boolean matchesFlavor(DataFlavor f1, DataFlavor f2)
  {
    return
      f1.getHumanPresentableName() != null && f2.getHumanPresentableName()
        != null
        && f1.getHumanPresentableName().equals(f2.getHumanPresentableName());
  }

  /**
   * Supported flavors: element selections, glyphs and plain text.
   */
  public DataFlavor[] getTransferDataFlavors()
  {
    return flavors;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return matchesFlavor(flavor, propsFlavor)
      || matchesFlavor(flavor, DataFlavor.stringFlavor)
      || matchesFlavor(flavor, signsFlavor);
  }
}
