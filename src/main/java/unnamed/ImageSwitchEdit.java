/*
 * Undoable switch of an image element's file. Undo and redo first run the base edit, then point
 * the element's ImageView at the old or new name when the element has a view.
 */
package unnamed;

public class ImageSwitchEdit extends ChangeEdit
	implements IdConstants {

	private PropertyBag node;
	private String oldName, newName;

	public ImageSwitchEdit(PropertyBag node, String oldName, String newName) {
		this.node = node;
		this.oldName = oldName;
		this.newName = newName;
	}

	public void undo() {
		super.undo();
		if (node.view != null)
			((ImageView) node.view).setFile(oldName);
	}

	public void redo() {
		super.redo();
		if (node.view != null)
			((ImageView) node.view).setFile(newName);
	}

	public String getPresentationName() {
		return "IMAGE_SWITCH";
	}

	/**
	 * Rebinds the edit to elm when their code3 names and code1 second values match, so later undo
	 * and redo act on elm.
	 */
	public void apply(PropertyBag elm) {
		if (node.getString(code3).equals(elm.getString(code3))
			&& (node.getRef(code1).second
				== elm.getRef(code1).second))
			node = elm;
	}

	public void die() {
		super.die();
		node = null;
	}
}
