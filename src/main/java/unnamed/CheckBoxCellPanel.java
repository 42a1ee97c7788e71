/*
 * Table cell that shows a Boolean as a right-aligned check box: a transparent spacer fills the
 * center, and the box sits east with a 2-pixel right margin. showValue sets the box and the cell
 * color.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CheckBoxCellPanel extends RendererPanel
    {

    private JCheckBox checkBox;
		private final ItemTableCellRenderer owner;
    
    public CheckBoxCellPanel( ItemTableCellRenderer owner ) {
			super( owner, new BorderLayout() );
			this.owner = owner;
			
			setOpaque( true );
			setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 2 ));

			checkBox = new JCheckBox();
			checkBox.setOpaque( true );
			checkBox.setBorder( BorderFactory.createEmptyBorder());

			JComponent spacer = new JPanel();
			spacer.setOpaque( false );

			add( spacer, BorderLayout.CENTER );
      add( checkBox, BorderLayout.EAST );
    }

    public void showValue( Object val, Color cellColor ) {

			// A non-Boolean val fails at the cast and a null one at booleanValue.
			Boolean t = (Boolean) val;
			checkBox.setSelected( t.booleanValue() );
			setBackground( cellColor );    	
    }
	}
