/*
 * Undo manager that applies an item to every ChangeEdit it holds except the source edit, so the
 * other edits track it.
 */
package unnamed;

import java.util.Enumeration;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class EditAwareUndoManager extends UndoManager {
	public void notifyOtherEdits(PropertyBag item, UndoableEdit source) {
		try {
			Enumeration enumeration = this.edits.elements();

			while(enumeration.hasMoreElements()) {
				Object element = enumeration.nextElement();
				if (element instanceof ChangeEdit) {
					ChangeEdit edit = (ChangeEdit)element;
					if (!edit.equals(source)) {
						edit.apply(item);
					}
				}
			}
		} catch (Exception e) {
			if (AppSettings.active) {
				e.printStackTrace();
			}
		}

	}
}
