/*
 * Keeps one shared color popup for any ColoredPanel. On first use show creates it; on later uses
 * it reapplies the look and feel if markLookAndFeelChanged was called. It then points the popup at
 * the panel, loads the panel's color into the swatch and custom tabs, and opens it under the
 * panel. List selections go through applyColor, which writes the color back to the host.
 * Cancelling the popup, or pressing the corner close button, calls host.refresh().
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ColorPickerPopup implements PopupMenuListener,
                                         ListSelectionListener {
                                             
/**
 * Created lazily by show and reused for every host, so panel and list state carry over between
 * uses.
 */
private static ColorPickerPopup instance;
/**
 * Set by markLookAndFeelChanged; the next show consumes it and rebuilds the popup's UI delegates
 * only when it is set.
 */
private static boolean lookAndFeelChanged = false;
private ColoredPanel     host;
private JPopupMenu       popupMenu;
private PopupSwatchPanel swatchPanel;  //Swatch panel
private ColorPickerPanel  customPanel; //Custom panel
private JList            colorList;
private int              popupWidth  = 180;
private int              popupHeight = 180;
                                                                                                    
public static void show( ColoredPanel panel) {
	if( instance == null) {
		instance = new ColorPickerPopup( );		
	}
	else {
		if( lookAndFeelChanged) {
			SwingUtilities.updateComponentTreeUI( instance.popupMenu);
		}
	}
	lookAndFeelChanged   = false;
	instance.host         = panel;	
	instance.swatchPanel.setColor( panel.getColor( ));
	instance.customPanel.setColor( panel.getColor( ));
	// If an entry was selected, this fires valueChanged with no selected value, which is ignored,
	// so the host keeps its color.
	instance.colorList.setSelectedIndex( -1 );
	instance.display( );    
}

public static void markLookAndFeelChanged( ) {
	lookAndFeelChanged = true;	
}

private ColorPickerPopup( ) {	
	swatchPanel  = new PopupSwatchPanel( this);
	customPanel   = new ColorPickerPanel( this);
	// The renderer and valueChanged cast each element to Color, so this shared model must hold
	// only Color values.
	colorList     = new JList( AppSettings2.selection.getListModel( ) );
	colorList.setCellRenderer( new ColorCellRenderer( ));
	colorList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
	colorList.addListSelectionListener( this);	
        
	JTabbedPane tabbedPane = new JTabbedPane( );
	tabbedPane.addTab( SwatchStrings.strings[ 12], swatchPanel);
	tabbedPane.addTab( SwatchStrings.strings[ 13], customPanel);
	tabbedPane.addTab( SwatchStrings.strings[ 14], new JScrollPane( colorList));
	// With the panel's null layout, the tabs fill it with a 2-pixel margin, 176×176 at (2,2), and
	// the close button sits at the top-right corner.
	tabbedPane.setBounds( 2, 2, popupWidth-4, popupHeight-4);
	
	CloseButton closePanel = new CloseButton( );
	closePanel.setBounds( popupWidth-16, 0, 16, 16);
        
	JPanel panel = new JPanel( null);
	panel.setBorder( BorderFactory.createEtchedBorder( ));
	panel.setBounds( 0,0, popupWidth, popupHeight);
	panel.add( tabbedPane);
	panel.add( closePanel, 0);  //Add to top so that it is always visible
	
	popupMenu = new JPopupMenu( );
	popupMenu.setBorder( BorderFactory.createEmptyBorder( ));
	popupMenu.setBorderPainted( false);
	popupMenu.addPopupMenuListener( this);
	popupMenu.add( panel);
	
	Dimension dim= new Dimension( popupWidth, popupHeight);
	popupMenu.setPreferredSize( dim);
	popupMenu.setSize( dim);
}
	
private void display( ) {
	colorList.clearSelection( );
	// The popup's right edge lines up with the host panel's right edge and its top with the
	// panel's bottom; a 300×20 panel opens it at (120,20).
	popupMenu.show( host.getPanel( ), host.getPanel( ).getWidth( )-popupWidth, host.getPanel( ).getHeight( ));
}

/**
 * The flags pick which of the two panels is synced to the new color; the host always receives it.
 */
public void applyColor( Color color, boolean updateSwatch, boolean updateCustom) {
	if( updateSwatch) {
		swatchPanel.setColor( color);
	}	
	if( updateCustom) {
		customPanel.setColor( color);
	}	
	host.setColor( color);
}

public void valueChanged( ListSelectionEvent ev) {
	Object obj = colorList.getSelectedValue( );
	if( obj != null) {
		applyColor(( Color) obj, true, true);
	}
}

public void popupMenuWillBecomeInvisible( PopupMenuEvent ev) { /* NOP */}

public void popupMenuCanceled( PopupMenuEvent ev) {
	host.refresh( );	
}

public void popupMenuWillBecomeVisible( PopupMenuEvent ev) { /* NOP */}

public static JPopupMenu getPopupMenu( ColorPickerPopup y) {
	return y.popupMenu;
}

public static ColoredPanel getHost( ColorPickerPopup y) {
	return y.host;
}

/**
 * A single instance renders every cell and is also that cell's icon. getListCellRendererComponent
 * stores the cell's color, and paintIcon fills it as a 25×14 swatch beside the text.
 */
private class ColorCellRenderer extends DefaultListCellRenderer 
                                implements Icon {

	private Color color;
	
	public ColorCellRenderer( ) {
		color = Color.white;
		setIcon( this);
	}
	
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		setComponentOrientation( list.getComponentOrientation( ));		
		if( isSelected) {
			setBackground( list.getSelectionBackground( ));
			setForeground( list.getSelectionForeground( ));			
		} else {
			setBackground( list.getBackground( ));
			setForeground( list.getForeground( ));			
		}
		color = ( Color) value;
		// The text is the RGB triple, so Color(255,128,0) gives "255,128,0". A non-Color value
		// fails the cast above and a null value fails here.
		setText( new StringBuffer( ).append( color.getRed( )).append( ",")
								  .append( color.getGreen( )).append( ",")
								  .append( color.getBlue( )).toString( ));
		setEnabled( list.isEnabled( ));
		setFont( list.getFont( ));
		setBorder(( cellHasFocus) ? UIManager.getBorder( "List.focusCellHighlightBorder") : noFocusBorder);
		return this;
	}

	public void paintIcon( Component c, Graphics g, int x, int y) {   
		g.setColor( color);
		g.fillRect( x, y, getIconWidth( ), getIconHeight( ));
	}
	
	public int getIconWidth( ) {
		return 25;
	}
	
	public int getIconHeight( ) {
		return 14;
	}
}

/**
 * A small panel drawn as an X in the UI's control color, highlighted while the mouse is over it; a
 * press closes the popup.
 */
private class CloseButton extends JPanel 
                          implements MouseInputListener {
							  
	public CloseButton( ) {
		super( null);
		setOpaque( true);
		setBackground( UIManager.getColor( "_contrast"));
		setBorder( BorderFactory.createEtchedBorder( ));
		addMouseListener( this);
		addMouseMotionListener( this);
	}
	
	public void paintComponent( Graphics g) {
		g.setColor( getBackground( ));
		g.fillRect( 0,0, getWidth( ), getHeight( ));
		g.setColor( UIManager.getColor( "control"));
		// Two diagonals, each doubled one pixel to the right; on the 16×16 button they run from
		// (3,3) to (10,10) and from (3,10) to (10,3).
		g.drawLine( 3, 3, getWidth( )-6, getHeight( )-6);
		g.drawLine( 3, getHeight( )-6, getWidth( )-6, 3);
		g.drawLine( 4, 3, getWidth( )-5, getHeight( )-6);
		g.drawLine( 4, getHeight( )-6, getWidth( )-5, 3);
	}
	
	public void mousePressed( MouseEvent ev) {
		// Hiding through setVisible does not reach popupMenuCanceled, so the host is refreshed
		// explicitly next.
		ColorPickerPopup.getPopupMenu( ColorPickerPopup.this).setVisible( false);
		ColorPickerPopup.getHost( ColorPickerPopup.this).refresh( );
		// Resets the hover color so the button is not highlighted when the popup next opens.
		setBackground( UIManager.getColor( "_contrast"));
	}
	
	public void mouseReleased( MouseEvent ev) { /* NOP */}
	
	public void mouseClicked( MouseEvent ev) { /* NOP */ }
	
	public void mouseMoved( MouseEvent ev) { /* NOP */ }

	public void mouseDragged( MouseEvent ev) { /* NOP */ }

	public void mouseEntered( MouseEvent ev) {
		setBackground( UIManager.getColor( "_highlight"));	
	}

	public void mouseExited( MouseEvent ev) {
		setBackground( UIManager.getColor( "_contrast"));	
	}
	
}
	
}
