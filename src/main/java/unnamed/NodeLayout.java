/*
 * Mutable layout record for one node: page, index and kind come from the constructor, which also
 * zeroes offset, while bounds, target and handle rectangles, style, width limits and type and size
 * arrays stay at defaults.
 */
package unnamed;

import java.awt.Rectangle;

public class NodeLayout
{

	public ActionPlayer page;
	public byte kind;
	public TaggedValue[] parts;
	public int index;
	public byte flags;
	public byte align;
	public Rectangle bounds;
	public Rectangle targets[];
	public Rectangle handles[];
	public StreamRecord style;
	public CellKey rule;
	public int height;
	public int minWidth;
	public int maxWidth;
	public int offset;
	public boolean visible;
	public short types[];
	public short sizes[];

	public NodeLayout(ActionPlayer page, int index, byte kind)
	{
		offset = 0;
		this.page = page;
		this.index = index;
		this.kind = kind;
	}
}
