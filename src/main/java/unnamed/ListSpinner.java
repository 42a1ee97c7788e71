/*
 * Spinner over a fixed option array that reports its choice to a table cell editor as an index:
 * getValue3 turns the shown option into its position, and setValue2 turns an Integer position back
 * into the option.
 */
package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.table.TableCellEditor;

public class ListSpinner extends JSpinner implements ValueEditor {
    private TableCellEditor cellEditor;
    private List options;

    public ListSpinner(TableCellEditor cellEditor, Object[] options) {
        super(new SpinnerListModel(options));
        this.options = Arrays.asList(options);
        this.setBorder(BorderFactory.createEmptyBorder());
        this.cellEditor = cellEditor;
    }

    /**
     * indexOf gives -1 when the current value is not one of the options.
     */
    public Object getValue3() {
        return new Integer(this.options.indexOf(this.getValue()));
    }

    /**
     * value must be an Integer from 0 to options-1, otherwise List.get throws
     * IndexOutOfBoundsException.
     */
    public void setValue2(Object value) {
        this.setValue(this.options.get((Integer)value));
    }

    @Override
    public Component getComponent() {
        return this;
    }

    /**
     * Both repaint overloads are overridden to do nothing, so repaint requests made through them
     * are dropped.
     */
    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }
}
