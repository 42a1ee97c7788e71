/*
 * Declares one call that ends cell editing and returns a boolean.
 */
package unnamed;

public interface CellEditor2 {
    boolean stopCellEditing();
}
