/*
 * Picks a component for each table cell from the ListEntry's label, and for some labels also from
 * its item key, reusing one instance per kind built up front. Each specialized panel receives the
 * cell value and the selection or table background and is returned as the stamp. Any other label
 * falls through to this DefaultTableCellRenderer, which sets the focus border, colors and text
 * itself. The ComboLabel holds 1001 entries: a label text at index 0 and the numbers "1" to "1000"
 * at their own indexes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * CellRenderer fuer Tabellen mit <code>ListEntry</code>-Zellen.
 */
public class ItemTableCellRenderer extends DefaultTableCellRenderer implements
		AttributeTypes,
		IdConstants
{

	/**
	 * One shared instance per kind serves every cell, so a panel's content always comes from the
	 * call that returned it.
	 */
	private CheckBoxCellPanel checkBoxRenderer	= new CheckBoxCellPanel( this );
	private ColorCellPanel		 colorRenderer		 = new ColorCellPanel( this );
	private ItemCellPanel	itemRenderer		 = new ItemCellPanel();
	private ListPanel		 listRenderer		 = new ListPanel( this );
	private PipetteCellPanel pipetteRenderer	= new PipetteCellPanel( this );
	private PlainPanel		 plainRenderer		 = new PlainPanel( this );
	private BlankPanel		 blankRenderer		 = new BlankPanel( this );
	private TextPanel		   textRenderer		 = new TextPanel( this );
	private ComboPanel		 comboRenderer;
	private ComboLabel		 comboLabel;
	private FlagPanel		   flagRenderer		 = new FlagPanel( this );
	private FilePanel		   fileRenderer		 = new FilePanel( this );
	
	/**
	 * Legt die Renderer an und fuellt die Werte fuer das ComboLabel.
	 */
	public ItemTableCellRenderer() {
		super();
		comboRenderer = new ComboPanel( this );

		Object labelValues[] = new Object[ 1001 ];
		labelValues[ 0 ] = new String( AttributeLabels.labels[ 82 ] );
		for( int i = 1; i <= 1000; i++ ) {
			labelValues[ i ] =  new String( i + "" );
		}
		comboLabel = new ComboLabel( this, labelValues );
	}


	/**
	 * Waehlt je nach Art des Eintrags einen passenden Renderer; sonst
	 * rendert diese Komponente den Wert selbst.
	 * 
	 * @return Renderer
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column )
	{
		// Only ListEntry values are rendered. Anything else is printed to standard output, and
		// this renderer is returned with the state the previous cell left in it.
		if( value instanceof ListEntry ) {

			ListEntry le = ( ListEntry ) value;
			Object label = le.getLabel();
			Object item = le.getItem();
			Object val = le.getValue();
			// Panels receive only this background; the foreground colors and focus border are
			// applied only in the default branch.
			Color cellColor = isSelected ? table.getSelectionBackground() : table.getBackground();

			// The label must not be null, since equals is called on it. A VALUE_1 label whose item
			// is not code16 falls through to the default branch.
			if( label.equals( VALUE_7 ) ) {
				checkBoxRenderer.showValue( val, cellColor );
				return checkBoxRenderer;
			}
			else if( label.equals( VALUE_2 ) ) {

				// Under VALUE_2, only the code54 item uses the text ComboLabel; every other item
				// uses the spinner panel.
				if( item.equals( code54 ) ) {
					comboLabel.showValue( val, cellColor );
					return comboLabel;
				}

				comboRenderer.showValue( val, cellColor );
				return comboRenderer;
			}
			else if( label.equals( VALUE_8 ) ) {
				colorRenderer.showValue( val, cellColor );
				return colorRenderer;
			}
			else if( label.equals( VALUE_0 ) ) {

				itemRenderer.showValue( val, cellColor );
				return itemRenderer;
			}
			else if( label.equals( VALUE_4 ) ) {
				// These panels show fixed content, so only their background is set.
				listRenderer.setBackground( cellColor );
				return listRenderer;
			}
			else if( label.equals( VALUE_5 ) ) {
				pipetteRenderer.setBackground( cellColor );
				return pipetteRenderer;
			}
			else if( label.equals( VALUE_9 ) ) {
				plainRenderer.setBackground( cellColor );
				return plainRenderer;
			}
			else if( label.equals( VALUE_11 ) ) {
				blankRenderer.setBackground( cellColor );
				return blankRenderer;
			}
			else if( label.equals( VALUE_6 ) ) {
				textRenderer.setBackground( cellColor );
				return textRenderer;
			}
			else if( label.equals( VALUE_13 ) ) {
				flagRenderer.showValue( val, cellColor );
				return flagRenderer;
			}
			else if( label.equals( VALUE_1 ) && item.equals( code16 ) ) {
				fileRenderer.showValue( val, cellColor );
				return fileRenderer;
			}
			else {
				// Focused editable cells get the focus colors, but when the cell is also selected,
				// the selection colors set next override them.
				if( hasFocus ) {

					setBorder( UIManager.getBorder( "Table.focusCellHighlightBorder" ) );
					if( table.isCellEditable( row, column ) ) {
						setForeground( UIManager.getColor( "Table.focusCellForeground" ) );
						setBackground( UIManager.getColor( "Table.focusCellBackground" ) );
					}
				}
				else {
					setBorder( noFocusBorder );
				}

				if( isSelected ) {
					setForeground( table.getSelectionForeground() );
					setBackground( table.getSelectionBackground() );
				}
				else {
					setForeground( table.getForeground() );
					setBackground( table.getBackground() );
				}

				// For VALUE_3 the value must be a Byte, used as an index into the string table
				// chosen by the item; for example, byte 2 with code15 shows
				// ResourceStrings.values[2].
				if( label.equals( VALUE_3 ) ) {
					byte ochnixByte = ((Byte) le.getValue()).byteValue();
					if( item.equals( code11 ) )
						setValue( ConfigConstants.messages[ ochnixByte ] );
					else if( item.equals( code15 ) )
						setValue( ResourceStrings.values[ ochnixByte ] );
					else if( item.equals( code17 ) )
						setValue( StringTableB.values[ ochnixByte ] );
					else if( item.equals( code20 ) )
						setValue( TextArrays.values[ ochnixByte ] );
					else if( item.equals( code28 ) )
						setValue( LabelTable3.labels[ ochnixByte ] );
				}
				else {
					// All other values are shown through setValue, which uses their string form.
					setValue( val );
				}
			}
		}
		else {
			System.out.println( value );
		}

		return this;
	}

	// ItemCellPanel ------------------------------------------------------------------------------------------------------------------------------------------------

	private class ItemCellPanel extends RendererPanel implements IdConstants {

		private JLabel				textLabel;
		private JLabel				trailing;
		private JLabel				deleteIcon;
		private Icon					emptyIcon;
		/**
		 * Holds the last SlotKey shown, compared by identity, so the lookup runs only when a
		 * different key object arrives. It starts as a SlotKey(false).
		 */
		private SlotKey				value;
		private final ItemTableCellRenderer owner = ItemTableCellRenderer.this;
		
		public ItemCellPanel() {
			super( ItemTableCellRenderer.this, new BorderLayout() );

			setOpaque( true );
			setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 2 ) );

			trailing = CallDialogLabel.create();

			deleteIcon = new JLabel( Globals.imageLoader.getIcon( "delete_small.gif" ) );
			deleteIcon.setBorder( BorderFactory.createEmptyBorder() );
			deleteIcon.setPreferredSize( new Dimension( 14, 14 ) );
			deleteIcon.setFocusable( false );

			emptyIcon = Globals.imageLoader.getIcon( "empty.gif" );

			textLabel = new JLabel( "-" );
			textLabel.setIcon( emptyIcon );

			JPanel deleteHelper = new JPanel( new BorderLayout() );
			deleteHelper.setOpaque( false );
			deleteHelper.add( textLabel, BorderLayout.CENTER );
			deleteHelper.add( deleteIcon, BorderLayout.EAST );

			add( deleteHelper, BorderLayout.CENTER );
			add( trailing, BorderLayout.EAST );

			value = new SlotKey( false );
		}

		public void showValue( Object val, Color cellColor ) {
			// Because the test is identity, a new key object with equal content still triggers a
			// fresh lookup.
			if( value == null || value != val ) {
				this.value = ( SlotKey )val;
				if( value.isAnyKey() ) {
					textLabel.setText( "-" );
					textLabel.setIcon( emptyIcon );
				}
				else {
					// When the key resolves to an item, its code3 string is shown with the icon
					// indexed by the key's kind; otherwise "-" is shown with the empty icon.
					PropertyBag item = Session.documents.findItem( value );
					if( item != null ) {
						textLabel.setIcon( ComponentAssets.icons[ value.kind ] );
						textLabel.setText( item.getString( code3 ) );
					}
					else {
						textLabel.setText( "-" );
						textLabel.setIcon( emptyIcon );
					}
				}
			}

			// The background is set on every call, even when the text was kept.
			setBackground( cellColor );
		}

	}

}
