/*
 * Modal dialog for a width and a height, each on a spinner limited to 1..10000, with an optional
 * aspect-ratio lock. open stores the base size, loads the spinners and shows the dialog. With the
 * lock on, a change to either spinner sets the other to its base value scaled by the same ratio.
 * The adjusting flag gates stateChanged so that the class's own spinner updates do not trigger
 * another round of scaling. Once the modal show returns, callers read isConfirmed and
 * getSelectedSize.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SizeDialog extends JDialog implements ChangeListener, ActionListener {
  
  private JSpinner widthSpinner;
  private JSpinner heightSpinner;
  private JCheckBox keepRatioBox;
  private ButtonDialogPanel buttonBar;

  /**
   * Set only by the "OK" action; open resets it to false.
   */
  private boolean confirmed = false;
  /**
   * While true, spinner changes count as user edits and may be scaled; it is false while this
   * class sets spinner values itself.
   */
  private boolean adjusting = true;
  private double baseWidth;
  private double baseHeight;
  
  public SizeDialog( JFrame frame ) {
    super( frame, StringTable4.values[16], true );
    
    widthSpinner = new JSpinner( new SpinnerNumberModel( 1, 1, 10000, 1 ));
    widthSpinner.addChangeListener( this );
    heightSpinner = new JSpinner( new SpinnerNumberModel( 1, 1, 10000, 1 ));
    heightSpinner.addChangeListener( this );
    keepRatioBox = new JCheckBox( StringTable4.values[19], true );
    buttonBar = new ButtonDialogPanel( StringResources.values[7], StringResources.values[8], this, true );

    JPanel gridPanel = new JPanel( new GridBagLayout() );
    
    AppSettings2.helper.setConstraints( 1, 1, 1, 1, 0.0, 0.0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              new Insets( 1, 1, 1, 1 ),
                              0, 0 );
    gridPanel.add( new JLabel( StringTable4.values[17] ), AppSettings2.helper );

    AppSettings2.helper.setConstraints( 2, 1, 1, 1, 0.0, 0.0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              new Insets( 1, 1, 1, 1 ),
                              0, 0 );
    gridPanel.add( widthSpinner, AppSettings2.helper );
    
    AppSettings2.helper.setConstraints( 1, 2, 1, 1, 0.0, 0.0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              new Insets( 1, 1, 1, 1 ),
                              0, 0 );
    gridPanel.add( new JLabel( StringTable4.values[18] ), AppSettings2.helper );

    AppSettings2.helper.setConstraints( 2, 2, 1, 1, 0.0, 0.0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              new Insets( 1, 1, 1, 1 ),
                              0, 0 );
    gridPanel.add( heightSpinner, AppSettings2.helper );

    AppSettings2.helper.setConstraints( 3, 1, 1, 2, 0.0, 0.0,
                              GridBagConstraints.CENTER,
                              GridBagConstraints.NONE,
                              new Insets( 1, 10, 1, 1 ),
                              0, 0 );
    gridPanel.add( keepRatioBox, AppSettings2.helper );
    
    JPanel mainPanel = new JPanel( new BorderLayout( 0, 10 ));
    mainPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ));
    mainPanel.add( gridPanel, BorderLayout.CENTER );
    mainPanel.add( buttonBar, BorderLayout.SOUTH );
    
    setContentPane( mainPanel );
    pack();
    setResizable( false );
    setLocationRelativeTo( frame );
  }
  
  public void open( int width, int height ) {
    baseWidth = width;
    baseHeight = height;
    confirmed = false;
    // Turning the flag off keeps the loading of the two spinners from being scaled as if they were
    // user edits.
    adjusting = false;
    
    widthSpinner.setValue( new Integer( width ));
    heightSpinner.setValue( new Integer( height ));
    
    adjusting = true;
    // show() is modal and blocks until actionPerformed hides the dialog or the user closes it.
    show();
  }
  
  public void stateChanged( ChangeEvent e ) {
    if( adjusting ) {
      // With the box unchecked, the two spinners change independently.
      if( keepRatioBox.isSelected()) {
        // The flag is cleared while the partner spinner is set, so that change does not scale back
        // into the spinner that started it.
        adjusting = false;
        if( e.getSource().equals( widthSpinner )) {
          // The ratio is taken against the base size from open, not the previous value, so
          // rounding errors do not build up. Example: with base 200x100, a width of 300 gives
          // ratio 1.5 and height 150, and a width of 1 gives round(0.5) = 1.
          double ratio = ((Integer)widthSpinner.getValue()).doubleValue() / baseWidth;
          int newHeight = ( int )Math.max( 1, Math.min( 10000, Math.round( baseHeight * ratio )));
          // The spinner model stores a value outside 1..10000 unchecked, so the result is kept
          // within that range.
          heightSpinner.setValue( new Integer( newHeight ) );
        } else {
          // This branch handles heightSpinner, the only other registered source, and mirrors the
          // width case.
          double ratio = ((Integer)heightSpinner.getValue()).doubleValue() / baseHeight;
          int newWidth = ( int )Math.max( 1, Math.min( 10000, Math.round( baseWidth * ratio )));
          widthSpinner.setValue( new Integer( newWidth ));
        }
        adjusting = true;
      }
    }
  }
  
  // ActionListener ------------------------------------------------------------
  
  public void actionPerformed( ActionEvent e ) {
    // Only the "OK" command confirms; any other action just hides the dialog.
    if( e.getActionCommand().equals( "OK" ))
      confirmed = true;
    setVisible( false );
  }
  
  // Getter --------------------------------------------------------------------

  public boolean isConfirmed() { return confirmed; }
  /**
   * Returns whatever the spinners hold, even after a cancel, so check isConfirmed first. The
   * values are Integers because the models were built with int arguments.
   */
  public Dimension getSelectedSize() { return new Dimension( ((Integer)widthSpinner.getValue()).intValue(),
                                                             ((Integer)heightSpinner.getValue()).intValue() ); }
  
}
