/*
 * Shows an Integer cell value as the string at that index of a fixed list, in an opaque label.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

public class ComboLabel extends JLabel  {

	private List items;
	private final ItemTableCellRenderer owner;

	public ComboLabel( ItemTableCellRenderer owner, Object values[] ) {
		super( "" );
		this.owner = owner;
		
		setOpaque( true );
		items = Arrays.asList( values );
	}
	
	public void showValue( Object val, Color cellColor ) {

		// val must be an Integer in 0..values.length-1, otherwise get throws; for example, 3 shows
		// items.get(3).
		setText( ( String )items.get( ( ( Integer )val ).intValue() ) );
		setBackground( cellColor );
		
	}
	
	/**
	 * These overrides make layout and region-repaint requests no-ops, because the table only
	 * paints this label as a stamp.
	 */
	public void validate() {}
	public void revalidate() {}
	public void repaint( long tm, int x, int y, int width, int height ) {}
	public void repaint( Rectangle r ) {}

}
