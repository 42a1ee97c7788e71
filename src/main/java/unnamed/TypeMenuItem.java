/*
 * A popup-menu entry that stores a type byte, labelled by MessageStrings4.primaryMessages at that
 * index.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class TypeMenuItem extends JMenuItem {

	public byte type;
	private final ItemListDialog owner;

	public TypeMenuItem(ItemListDialog owner, byte type, ActionListener listener){
		super(MessageStrings4.primaryMessages[type]);
		this.owner = owner;
		this.type = type;
		addActionListener(listener);
	}
}
