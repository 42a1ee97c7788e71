/*
 * Acts as the one table cell editor for a property table and picks a concrete editor for each
 * cell. getTableCellEditorComponent reads the cell's ListEntry, chooses an editor from its label
 * (the type) and, for some types, its item (the key). It then passes the entry's value to that
 * editor and returns the editor's component. getCellEditorValue reads back from whichever editor
 * the latest such call chose. All editors are built once, and each receives this dispatcher so it
 * can end editing through it.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CellEditorDispatcher extends AbstractCellEditor implements TableCellEditor, AttributeTypes, IdConstants, CellEditor2
{

  /**
   * Set on every getTableCellEditorComponent call; getCellEditorValue relies on at least one such
   * call having happened first.
   */
  private ValueEditor current;

  /**
   * Each editor is given this dispatcher so it can stop or cancel editing through it.
   */
  private CheckBoxCellEditor checkBoxEditor = new CheckBoxCellEditor(this);
  private MenuLabel menuLabelEditor = new MenuLabel(this);
  private ColorCellEditor colorEditor = new ColorCellEditor(this);
  private ColorListPanel colorListEditor = new ColorListPanel(this);
  private ClickablePanel clickableEditor = new ClickablePanel(this);
  private EditableValueCell valueCellEditor = new EditableValueCell(this);
  private SliderCellEditor sliderEditor = new SliderCellEditor(this);
  private PopupValueField popupEditor = new PopupValueField(this);
  private UserListPanel userListEditor = new UserListPanel(this);
  private TextFieldEditor textEditor = new TextFieldEditor(this);
  private FileCellEditor fileEditor = new FileCellEditor(this);
  /**
   * Five combo editors share one class and differ only in the fixed string array they offer.
   */
  private TableComboBoxEditor configCombo = new TableComboBoxEditor(this, ConfigConstants.messages);
  private TableComboBoxEditor resourceCombo = new TableComboBoxEditor(this, ResourceStrings.values);
  private TableComboBoxEditor code17Combo = new TableComboBoxEditor(this, StringTableB.values);
  private TableComboBoxEditor code20Combo = new TableComboBoxEditor(this, TextArrays.values);
  private TableComboBoxEditor code28Combo = new TableComboBoxEditor(this, LabelTable3.labels);

  private ListSpinner listSpinner;
  private ExtraCellEditor extraEditor = new ExtraCellEditor(this);

  public CellEditorDispatcher()
  {
    // Slot 0 holds a text label, and slots 1 to 1000 hold the Integers 1 to 1000, so the spinner
    // offers the label followed by every whole number up to 1000.
    Object[] numbers = new Object[1001];
    numbers[0] = new String(AttributeLabels.labels[82]);
    for (int i = 1; i <= 1000; i++) numbers[i] = new Integer(i);
    listSpinner = new ListSpinner(this, numbers);
  }

  public Object getCellEditorValue()
  {
    // Returns whatever the editor chosen for the current cell reports.
    return current.getValue3();
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
  {

    // Cell values must be ListEntry objects; the cast fails for anything else.
    ListEntry item = (ListEntry) value;
    Object type = item.getLabel();
    Object key = item.getItem();
    Object data = item.getValue();

    if (type.equals(VALUE_7))
    {
      current = checkBoxEditor;
    }
    else if (type.equals(VALUE_9))
    {
      current = menuLabelEditor;
    }
    else if (type.equals(VALUE_8))
    {
      current = colorEditor;
    }
    else if (type.equals(VALUE_5))
    {
      current = colorListEditor;
    }
    else if (type.equals(VALUE_11))
    {
      current = clickableEditor;
    }
    else if (type.equals(VALUE_13))
    {
      current = extraEditor;
    }
    else if (type.equals(VALUE_0))
    {
      current = valueCellEditor;
    }
    else if (type.equals(VALUE_2))
    {
      // The code54 key uses the list spinner with the raw value. Every other key gets the slider,
      // with the Integer value turned into the key's IntRange at that level: an Integer 5 becomes
      // a range from Globals.handlers set to level 5.
      if (key.equals(code54))
      {
        current = listSpinner;
      }
      else
      {
        current = sliderEditor;
        IntRange range = Globals.handlers.getRange(key);
        range.setLevel(((Integer) data).intValue());
        data = range;
      }
    }
    else if (type.equals(VALUE_4))
    {
      current = popupEditor;
    }
    else if (type.equals(VALUE_6))
    {
      current = userListEditor;
    }
    else if (type.equals(VALUE_1))
    {
      // The code16 key edits a file path; every other key of this type gets a plain text field.
      if (key.equals(code16))
        current = fileEditor;
      else
        current = textEditor;
    }
    else if (type.equals(VALUE_3))
    {
      // A key outside these five leaves current as the editor chosen by the previous call.
      if (key.equals(code11))
        current = configCombo;
      else if (key.equals(code15))
        current = resourceCombo;
      else if (key.equals(code17))
        current = code17Combo;
      else if (key.equals(code20))
        current = code20Combo;
      else if (key.equals(code28))
        current = code28Combo;
    }
    // The value is handed over only after the editor is chosen, so the returned component shows
    // this cell's data.
    current.setValue2(data);
    return current.getComponent();
  }


  public void stopEditing()
  {
    // Only the menu label editor's popup is closed here; the other editors are left as they are.
    menuLabelEditor.hidePopup();
  }
}
