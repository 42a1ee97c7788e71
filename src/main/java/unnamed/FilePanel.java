/*
 * Renders a file-path cell as the file's name followed by a small delete icon, with a trailing
 * label from CallDialogLabel.create() at the right edge.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FilePanel extends RendererPanel
    {

    private JLabel nameLabel;
    private JLabel trailing;
    private JLabel deleteIcon;
		private final ItemTableCellRenderer owner;

    public FilePanel( ItemTableCellRenderer owner ) {
    	super( owner, new BorderLayout() );
			this.owner = owner;
    	
			setOpaque( true );
			setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 2 ) );

			trailing = CallDialogLabel.create();

			deleteIcon = new JLabel( Globals.imageLoader.getIcon( "delete_small.gif" ) );
			deleteIcon.setBorder( BorderFactory.createEmptyBorder() );
			deleteIcon.setPreferredSize( new Dimension( 14, 14 ) );
			deleteIcon.setFocusable( false );

			nameLabel = new JLabel();

			JPanel deleteHelper = new JPanel( new BorderLayout() );
			deleteHelper.setOpaque( false );
			deleteHelper.add( nameLabel, BorderLayout.CENTER );
			deleteHelper.add( deleteIcon, BorderLayout.EAST );

			add( deleteHelper, BorderLayout.CENTER );
			add( trailing, BorderLayout.EAST );    	
    }
    
    public void showValue( Object val, Color cellColor ) {

			// val must be a String; null fails at equals. An empty path clears the label.
			// Otherwise File.getName keeps only the part after the last separator, so
			// "docs/img/logo.gif" shows "logo.gif".
			String file = ( String )val;
			if( file.equals( "" )) nameLabel.setText( "" );
			else {
				File f = new File( file );
				nameLabel.setText( f.getName() );
			}
			setBackground( cellColor );
    }
}
