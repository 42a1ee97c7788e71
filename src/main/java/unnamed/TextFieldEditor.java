package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Textfeldeditor für Tabellenzellen.
 */
public class TextFieldEditor extends JTextField
   implements ValueEditor
{
  private TableCellEditor editor;


  public TextFieldEditor(TableCellEditor ce)
  {
    super();
    setBorder(BorderFactory.createEmptyBorder());
    editor = ce;
  }

  public Component getComponent()
  {
    return this;
  }

  /**
   * Setzen eines String-Werts für den Editor.
   */
  public void setValue2(Object value)
  {
    // Throws if value is null.
    String val = value.toString();

    // Calls setText only when the text actually differs, which avoids needless document events and
    // caret resets.
    if (!getText().equals(val)) {
      setText(val);
    }
  }

  /**
   * Liefert den aktuell im Feld stehenden Wert als String.
   */
  public Object getValue3()
  {
    return getText();
  }
}
