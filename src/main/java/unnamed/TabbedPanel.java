/*
 * Holds a file handler and an image manager as the two tabs of a tabbed pane that fills the panel.
 * update loads the image manager's state and release saves it. showFile gives a file to the image
 * manager first and then opens it in the file handler.
 */
package unnamed;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JTabbedPane;

/**
* Contains the file handling panels in tabs.
*/
public class TabbedPanel
  extends ComponentBase {
    public ImageManagerPanel imageManager;
  private FileActionHandler fileHandler;

  public TabbedPanel( ) {
    super( (byte) 0 );
    setLayout( new BorderLayout( ) );
    imageManager = new ImageManagerPanel( );
    fileHandler = new FileActionHandler( );
    JTabbedPane tabs = new JTabbedPane( );
    tabs.add( StringTable8.values[ 13 ], fileHandler );
    tabs.add( StringTable8.values[ 12 ], imageManager );
    add( tabs, BorderLayout.CENTER );
    }

  public void update( ) {
    imageManager.loadState();
    }

  public void release( ) {
    imageManager.save( );
    }

  public void showFile(File file) {
    imageManager.addFile( file );
    fileHandler.openFile( file );
    }
  }
