/*
 * Shows a titled row of two image buttons, a number spinner and a label, and turns their clicks
 * into horizontal layout commands for a set of property bags. updateState must be called first: it
 * stores the targets and enables all four controls together. actionPerformed then sends those
 * stored targets to Globals.statusBars, either to be spread out or to be stacked at the spinner's
 * size. The row is built by reusing the shared AppSettings2.helper constraints object, so each
 * setConstraints call has to come right before the add it is meant for.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class AllotPanel
  extends JPanel implements ActionListener
  {
  private ImageButton divideButton;
  private ImageButton absoluteButton;
  private JSpinner spinner;
  private JLabel sizeLabel;
/**
 * Set only by updateState and read by actionPerformed; may be null or hold a single bag, in which
 * case the controls stay disabled.
 */
private PropertyBag[] targets;

  public AllotPanel( )
    {
    super( new GridBagLayout( ) );
    setBorder( BorderFactory.createTitledBorder( MenuStrings.strings[ 13 ] ) );
    divideButton = new ImageButton( "allot_horizontal_divide.gif", this );
    divideButton.setToolTipText(
      ToolTipNames.names[ 1 ] );
    absoluteButton = new ImageButton(
      "allot_horizontal_absolute.gif", this );
    absoluteButton.setToolTipText(
     ToolTipNames.names[ 0 ] );
    // Starts at 0 and accepts whole numbers from 0 to 10000 in steps of 1; it stays disabled until
    // updateState enables it.
    spinner = new JSpinner( new SpinnerNumberModel( 0, 0, 10000, 1 ) );
    spinner.setBorder( BorderFactory.createEmptyBorder( ) );
    spinner.setPreferredSize( new Dimension( spinner.getPreferredSize( ).width, 16 ) );
    spinner.setEnabled( false );
    sizeLabel = new JLabel(MenuStrings.strings[ 17 ] );
    // Columns 1 to 4 of row 1, each anchored west with a 1-pixel inset, so the controls sit side
    // by side in the order they are added.
    AppSettings2.helper.setConstraints( 1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets( 1, 1, 1, 1 ), 0, 0 );
    add( divideButton, AppSettings2.helper );
    AppSettings2.helper.setConstraints( 2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets( 1, 1, 1, 1 ), 0, 0 );
    add( absoluteButton, AppSettings2.helper );
    AppSettings2.helper.setConstraints( 3, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets( 1, 1, 1, 1 ), 0, 0 );
    add( spinner, AppSettings2.helper );
    AppSettings2.helper.setConstraints( 4, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets( 1, 1, 1, 1 ), 0, 0 );
    add( sizeLabel, AppSettings2.helper );
    }

  public void updateState(PropertyBag[] targets, boolean canDivide, boolean readOnly )
    {
    this.targets = targets;
    // The null check comes first, so a null array never reaches the length test. For example, two
    // targets with canDivide true and readOnly false enable the controls, while a single target
    // disables them.
    boolean enabledState = (targets != null && targets.length > 1 && canDivide && !readOnly);
    divideButton.setEnabled( enabledState );
    absoluteButton.setEnabled( enabledState );
    spinner.setEnabled( enabledState );
    sizeLabel.setEnabled( enabledState );
    }

  public void actionPerformed( ActionEvent event )
    {
    // Any source other than divideButton is handled as the absolute button.
    if ( event.getSource( ).equals( divideButton ) )
      Globals.statusBars.distributeHorizontally( targets );
    else
      {
      // The spinner value is read through its text form; with the 0 to 10000 model, 250 parses to
      // 250 and becomes the stack size.
      int size = Integer.parseInt( spinner.getValue( ).toString( ) );
      Globals.statusBars.stackHorizontally( targets, size );
      }
    }
  }
