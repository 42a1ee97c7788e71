/*
 * One row of a property list, either an item row or a header row. The item constructor looks up
 * the text and attribute type through Globals.handlers and the current value from the PropertyBag.
 * The header constructor takes text, icon and flags directly. update writes through
 * AppSettings2.workspace.setValue.
 */
package unnamed;

import javax.swing.Icon;

public class ListEntry {

	private boolean header;
	private boolean hidden;
	private boolean closable;
	private boolean removable;
	/**
	 * Holds the constructor's unprotected flag and is passed to the workspace on update. isEnabled
	 * and setEnabled use active instead.
	 */
	private boolean enabled;
	private boolean active;

	private Object item;
	private Object label;
	private Object value;

	private String text;
	private Icon icon;

	public ListEntry(
		Object item,
		PropertyBag properties,
		boolean hidden,
		boolean unprotected,
		boolean enabled) {

		this.header = false;
		this.hidden = hidden;
		this.text = Globals.handlers.getLabel(item);
		this.label = Globals.handlers.getAttributeType(item);
		this.value = properties.get(item);
		this.item = item;
		this.enabled = unprotected;
		this.active = enabled;
	}

	// Variant used for headers
	public ListEntry(String text,
		boolean closable,
		Icon icon,
		boolean removable) {

		this.header = true;
		this.hidden = false;
		this.text = text;
		this.closable = closable;
		this.active = true;
		this.icon = icon;
		this.removable = removable;
	}

	public void update(Object obj, boolean setForced) {
		AppSettings2.workspace.setValue(item, obj, enabled, !setForced);
		// A forced set passes false as the last workspace argument and keeps the cached value as
		// it was.
		if (!setForced) value = obj;
	}

	public boolean isHeader() {
		return this.header;
	}

	public boolean isHidden() {
		return this.hidden;
	}

	public boolean isClosable() {
		return this.closable;
	}

	public String getText() {
		return this.text;
	}

	public Object getItem() {
		return this.item;
	}

	public Object getLabel() {
		return this.label;
	}

	public Object getValue() {
		return this.value;
	}

	public void setEnabled(boolean enabled) {
		this.active = enabled;
	}

	public boolean isEnabled() {
		return this.active;
	}

	public boolean isRemovable() {
		return this.removable;
	}

	public Icon getIcon() {
		return this.icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}
}
