/*
 * Renders a ViewState cell right-aligned, as a check box mirroring its enabled field beside a
 * trailing label. An empty transparent spacer fills the rest of the cell.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FlagPanel extends RendererPanel
    {

    private JCheckBox checkBox;
    private JLabel trailing;
		private ViewState flag;
		private final ItemTableCellRenderer owner;

    public FlagPanel( ItemTableCellRenderer owner ) {
    		super( owner, new BorderLayout() );
				this.owner = owner;

				setOpaque( true );
				setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 2 ) );

				checkBox = new JCheckBox();
				checkBox.setOpaque( false );
				checkBox.setBorder( BorderFactory.createEmptyBorder() );
				trailing = CallDialogLabel.create();

				JComponent spacer = new JPanel();
				spacer.setOpaque( false );

				JPanel valueHelper = new JPanel( new BorderLayout( 2, 0 ) );
				valueHelper.setOpaque( false );
				valueHelper.add( checkBox, BorderLayout.WEST );
				valueHelper.add( trailing, BorderLayout.CENTER );

				add( spacer, BorderLayout.CENTER );
				add( valueHelper, BorderLayout.EAST );
    }

    public void showValue( Object val, Color cellColor ) {

			// val must be a ViewState. The trailing label is opaque only while the flag is off, so
			// only then does it paint its own background over the cell color.
			flag = (ViewState) val;
			checkBox.setSelected( flag.enabled );
			trailing.setOpaque( !flag.enabled );
			setBackground( cellColor );
			validate();
			repaint();
    	
    }
}
