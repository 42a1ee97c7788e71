/*
 * Hooks that item views use for entry lookup, labels, translation, item creation, tree nodes and
 * text matching.
 */
package unnamed;

import java.awt.Rectangle;

public interface ItemSource {
	SlotKey lookupEntry(byte type, short id);

	String labelFor(byte type);

	String translate(String text);

	void replaceTarget(ViewPanel oldPanel, ViewPanel newPanel);

	PropertyBag createItem(byte type, SlotKey key, Rectangle bounds);

	ElementList3 getNodeFor(PropertyBag item);

	boolean matchesItem(String text, PropertyBag item);

	ElementList3 getRootNode();
}
