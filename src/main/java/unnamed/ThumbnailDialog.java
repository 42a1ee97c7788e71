/*
 * Shows a modal dialog with the children of an item as a grid of thumbnails. populate sorts the
 * children by a byte key, wraps each one in a LayerPanel and places them. layoutThumbnails then
 * computes the grid from the viewport width, thumbSize and spacing, and positions each panel by
 * hand. The size slider and viewport resizes both call the layout again. The static accessors let
 * the anonymous resize listener read and update the dialog's fields. applyTo turns the three combo
 * selections into flags for copying one component onto another.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* Shows the children of an item as a grid of thumbnails.
*/
public class ThumbnailDialog
extends JDialog
implements AdjustmentListener, ChangeListener, IdConstants {
  private static ThumbnailDialog instance;
  private JPanel thumbnailPanel;
  private JScrollPane scrollPane;
  private JSlider sizeSlider;
  private JComboBox sortCombo;
  private JComboBox filterCombo;
  private JComboBox groupCombo;
  /**
   * The width used in the last layout; the resize listener compares against it so that a resize
   * keeping the same width does not trigger another layout.
   */
  private int viewportWidth = 0;
  /**
   * Side length of each thumbnail in pixels; it follows the slider and starts at the slider's
   * initial value, 50.
   */
  private int thumbSize = 50;
  /**
   * With a spacing of 0 the thumbnails touch, but every layout formula still adds it so that a gap
   * can be set here.
   */
  private int spacing = 0;
  /**
   * The LayerPanels in sorted order; the layout places them row by row in this order.
   */
  private Vector thumbnails = new Vector();

  public static ThumbnailDialog getInstance() {
    if ( instance == null ) {
      instance = new ThumbnailDialog();
    }
    return instance;
  }

  public static void refreshUi() {
    if ( instance != null ) {
      SwingUtilities.updateComponentTreeUI( instance );
    }
  }

  public static JScrollPane getScrollPane( ThumbnailDialog dialog ) {
    return dialog.scrollPane;
  }

  public static int getViewportWidth( ThumbnailDialog dialog ) {
    return dialog.viewportWidth;
  }

  public static void setViewportWidth( ThumbnailDialog dialog, int width ) {
    dialog.viewportWidth = width;
  }

  public static Vector getThumbnails( ThumbnailDialog dialog ) {
    return dialog.thumbnails;
  }

  public ThumbnailDialog() {
    super( AppSettings2.mainWindow, NameTable.names[ 0 ], true );
    // With a null layout, thumbnail positions come only from the setBounds calls in
    // layoutThumbnails.
    thumbnailPanel = new JPanel( null );
    thumbnailPanel.setBackground( UIManager.getColor( "controlShadow" ) );
    scrollPane = new JScrollPane( thumbnailPanel,
        ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
    // Starting step for scroll-bar arrows; stateChanged later sets it to the current thumbnail
    // size.
    scrollPane.getVerticalScrollBar().setUnitIncrement( 56 );
    scrollPane.getVerticalScrollBar().addAdjustmentListener( this );
    scrollPane.getViewport().putClientProperty(
        "EnableWindowBlit", Boolean.TRUE );
    // Thumbnail size can range from 24 to 500 pixels and starts at 50.
    sizeSlider = new JSlider( 24, 500, 50 );
    sizeSlider.addChangeListener( this );
    sizeSlider.setPreferredSize( new Dimension( 100,
        sizeSlider.getPreferredSize().height ) );
    Object[] sortItems = { NameTable.names[ 4 ],
        NameTable.names[ 5 ] };
    sortCombo = new JComboBox( sortItems );
    Object[] filterItems = { NameTable.names[ 6 ],
        NameTable.names[ 7 ] };
    filterCombo = new JComboBox( filterItems );
    Object[] groupItems = { NameTable.names[ 8 ],
        NameTable.names[ 9 ] };
    groupCombo = new JComboBox( groupItems );
    Container controls = new JPanel( new GridBagLayout() );
    AppSettings2.helper.setConstraints( 1, 1, 1, 1, 0, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets( 1, 1, 1, 1 ), 0, 0 );
    controls.add( sizeSlider, AppSettings2.helper );
    AppSettings2.helper.setConstraints( 2, 1, 1, 1, 0, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets( 1, 10, 1, 5 ), 0, 0 );
    controls.add( new JLabel( NameTable.names[ 3 ] ), AppSettings2.helper );
    AppSettings2.helper.setConstraints( 3, 1, 1, 1, 0, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets( 1, 1, 1, 1 ), 0, 0 );
    controls.add( sortCombo, AppSettings2.helper );
    AppSettings2.helper.setConstraints( 4, 1, 1, 1, 0, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets( 1, 1, 1, 1 ), 0, 0 );
    controls.add( filterCombo, AppSettings2.helper );
    AppSettings2.helper.setConstraints( 5, 1, 1, 1, 0, 0,
        GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets( 1, 1, 1, 1 ), 0, 0 );
    controls.add( groupCombo, AppSettings2.helper );
    // The empty filler has weightx 1 and fills horizontally, so it takes up the extra width and
    // keeps the controls on the left.
    AppSettings2.helper.setConstraints( 6, 1, 1, 1, 1, 0,
        GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL,
        new Insets( 1, 1, 1, 1 ), 0, 0 );
    controls.add( new Panel(), AppSettings2.helper );
    getContentPane().setLayout( new BorderLayout() );
    getContentPane().add( controls, BorderLayout.NORTH );
    getContentPane().add( scrollPane, BorderLayout.CENTER );
    getContentPane().add( new JLabel( NameTable.names[ 1 ] ), BorderLayout.SOUTH );
    // Opens at half the usable screen width and height, centered on the screen.
    Rectangle maximumWindowBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    setSize( maximumWindowBounds.width / 2, maximumWindowBounds.height / 2 );
    setLocationRelativeTo( null );
    // Lays out again only when there are thumbnails and the viewport width really changed; it
    // passes false, so the images are rescaled too.
    scrollPane.getViewport().addComponentListener( new ComponentAdapter() {
      public void componentResized( ComponentEvent event ) {
        if ( ThumbnailDialog.getThumbnails( ThumbnailDialog.this ).size() > 0 &&
             ThumbnailDialog.getViewportWidth( ThumbnailDialog.this ) !=
             ThumbnailDialog.getScrollPane( ThumbnailDialog.this ).getViewport().getWidth() ) {
          ThumbnailDialog.setViewportWidth( ThumbnailDialog.this, ThumbnailDialog.getScrollPane( ThumbnailDialog.this ).getViewport().getWidth() );
          ThumbnailDialog.relayoutThumbnails( ThumbnailDialog.this, false );
        }
      }
    }
           );
  }

  /**
   * While the slider is being dragged the layout is called with true, which skips rescaling the
   * images; the final event, which is not adjusting, rescales them.
   */
  public void stateChanged( ChangeEvent event ) {
    thumbSize = sizeSlider.getValue();
    scrollPane.getVerticalScrollBar().setUnitIncrement( thumbSize );
    layoutThumbnails( sizeSlider.getValueIsAdjusting() );
  }

  public void adjustmentValueChanged( AdjustmentEvent event ) {
    thumbnailPanel.validate();
    thumbnailPanel.repaint();
  }

  public void populate( PropertyBag root ) {
    int index, pass, j;
    PropertyBag temp;
    // The children come from root.getRoot(), not from root directly.
    final PropertyBag[] children =  root.getRoot().toArray();
    thumbnailPanel.removeAll();
    thumbnails.clear();
    thumbnailPanel.setPreferredSize( new Dimension( 1, 1 ) );
    final int length = children.length;
    // sort children
    for ( pass = 0; pass < length - 1; pass++ ) {
      for ( j = 0; j < length - 1 - pass; j++ ) {
        if ( children[ j + 1 ].getByte( IdConstants.code64) < children [ j ].getByte(  IdConstants.code64 ) ) {
          temp = children[ j ];
          children[ j ] = children[ j + 1 ];
          children[ j + 1 ] = temp;
        }
      }
    }

    for ( index = 0; index < children.length; index++ ) {
      final LayerPanel layer = new LayerPanel( children[ index ], root );
      thumbnails.add( layer );
      thumbnailPanel.add( layer );
    }
    layoutThumbnails( false );
    // The dialog is modal, so this call returns only when it is closed.
    setVisible( true );
  }

  /**
   * A true argument skips rescaleImage on each panel, and false rescales them all. With a viewport
   * of 230, thumbSize 50 and spacing 0, perRow is 4; ten thumbnails then need a 200 by 150 panel,
   * and three need 150 by 50.
   */
  private void layoutThumbnails( boolean rescale ) {
    int size = thumbnails.size();
    if ( size > 0 ) {
      int row = 0, column = 0;
      viewportWidth = scrollPane.getViewport().getWidth();
      // Never less than one per row, even when the viewport is narrower than a thumbnail or still
      // has zero width.
      int perRow = Math.max( ( viewportWidth -
                               spacing ) / ( thumbSize + spacing ), 1 );
      int width = ( size < perRow ) ? ( ( ( size ) * ( thumbSize + spacing ) ) + spacing ) : ( ( ( perRow ) * ( thumbSize + spacing ) ) + spacing );
      int height = ( size < perRow ) ? ( thumbSize + spacing + spacing ) : ( ( size / perRow + ( ( size % perRow > 0 ) ? 1 : 0 ) ) * ( thumbSize + spacing ) + spacing );
      thumbnailPanel.setPreferredSize( new Dimension( width, height ) );
      for ( int index = 0; index < size; index++ ) {
        LayerPanel layer = (LayerPanel) thumbnails.elementAt( index );
        layer.setBounds( column * ( thumbSize + spacing ) + spacing,
                         row * ( thumbSize + spacing ) + spacing,
                         thumbSize, thumbSize );
        if ( !rescale ) {
          layer.rescaleImage();
        }
        column++;
        // Starts a new row after perRow thumbnails.
        if ( column == perRow ) {
          row++;
          column = 0;
        }
      }
    } else {
      // With no thumbnails the panel shrinks to nothing, so the scroll pane shows nothing to
      // scroll.
      thumbnailPanel.setPreferredSize( new Dimension( 0, 0 ) );
    }
    thumbnailPanel.validate();
    thumbnailPanel.repaint();
    // Revalidating the scroll pane makes its scroll bars follow the new preferred size.
    scrollPane.revalidate();
  }

  public static void relayoutThumbnails( ThumbnailDialog dialog, boolean rescale ) {
    dialog.layoutThumbnails( rescale );
  }

  /**
   * Sort index 1 and filter or group index 0 each become true; for example, picking the first
   * entry in all three combos passes false, true and true.
   */
  public void applyTo( PropertyBag source, PropertyBag target ) {
    Globals.statusBars.copyComponent( source, target,
                                 sortCombo.getSelectedIndex() ==
                                 1, filterCombo.getSelectedIndex() == 0,
                                 groupCombo.getSelectedIndex() == 0 );
  }
}
