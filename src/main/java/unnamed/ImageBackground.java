/*
 * Renders a panel's background image once, in the constructor, into a translucent buffer sized for
 * the given bounds, then blits that buffer on each paint. The image is loaded only while
 * panel.image is null, from the given path or else from a file of the same name in the wrk
 * directory, and is cached on the panel. The fit mode setting picks centered (0), stretched (1) or
 * tiled (2). Any exception is printed and stops the build.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;

public class ImageBackground 
implements Paintable, IdConstants {
                
private BufferedImage buffer;
private byte  fitMode;
private Rectangle clipBounds;
private Rectangle imageBounds;

public ImageBackground( Rectangle bounds, ViewPanel panel, String sourcePath) {
	// Read once here; a value other than 0, 1 or 2 leaves buffer null, so paint draws nothing.
	fitMode = panel.settings.getByte( code17);
	try {
		if( panel.image == null) {
			//Try the given path
			File file = new File( sourcePath);
			if( !file.exists( )) {
				//Try the wrk directory
				file = new File( "wrk", file.getName( ));				
			}
			if( file.exists( )) {
				Image image = panel.getToolkit( ).getImage( file.getPath( ));
				MediaTracker tracker = new MediaTracker( panel);
				tracker.addImage( image, 0);
				// Blocks until the image has loaded or failed; an interruption is caught below.
				tracker.waitForID( 0);
				// A dimension of -1 means it is not known, so a failed load leaves panel.image
				// null.
				if( image.getWidth( null) >= 0 && image.getHeight( null) >= 0) {
					panel.image = image;
				}
			}		
		}
		if( panel.image != null) {
			switch( fitMode) {
				// The buffer is the overlap of image and bounds. An image larger than the bounds
				// is drawn at a negative offset so that its middle is kept.
				case 0 : { //Centered
					int imageWidth  = panel.image.getWidth( null);
					int imageHeight = panel.image.getHeight( null);
					//Destination image
					if( bounds.width >= imageWidth && bounds.height >= imageHeight) {  
						//If the image fits in the containing dimensions, just paint
						buffer = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage( imageWidth, imageHeight, Transparency.TRANSLUCENT);
						Graphics2D graphics = buffer.createGraphics( );
            Globals.renderers.applyHints( graphics);
            graphics.drawImage( panel.image, 0,0, null);
            graphics.dispose( );
						// Centers within bounds: an image 200×100 in bounds 400×300 at (10,20) is
						// placed at (110,120).
						imageBounds = new Rectangle( bounds.x + ( bounds.width-imageWidth)/2, bounds.y+(bounds.height-imageHeight)/2, imageWidth, imageHeight);
					} else {
						if( bounds.width >= imageWidth) {
							//If it fits in the width, only clip the height
							buffer = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage( imageWidth, bounds.height, Transparency.TRANSLUCENT);
              Graphics2D graphics = buffer.createGraphics( );
              Globals.renderers.applyHints( graphics);
              graphics.drawImage( panel.image, 0, (bounds.height-imageHeight)/2, null);
              graphics.dispose( );
							imageBounds = new Rectangle( bounds.x + (bounds.width-imageWidth)/2, bounds.y, imageWidth, bounds.height);
						} else {
							// An image 200×150 in bounds 100×300 at (0,0) gives a 100×150 buffer,
							// with the image drawn at x -50 and imageBounds (0,75,100,150).
							if( bounds.height >= imageHeight) {
								//If it fits in the height, only clip the width
								buffer = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage( bounds.width, imageHeight, Transparency.TRANSLUCENT);
                Graphics2D graphics = buffer.createGraphics( );
                Globals.renderers.applyHints( graphics);
                graphics.drawImage( panel.image, (bounds.width-imageWidth)/2, 0, null);
                graphics.dispose( );
								imageBounds = new Rectangle( bounds.x, bounds.y+(bounds.height-imageHeight)/2, bounds.width, imageHeight);
							} else {
								//If it does not fit in either the width or the height, clip it in both directions
								buffer = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage( bounds.width, bounds.height, Transparency.TRANSLUCENT);
                Graphics2D graphics = buffer.createGraphics( );
                Globals.renderers.applyHints( graphics);
                graphics.drawImage( panel.image, (bounds.width-imageWidth)/2, (bounds.height-imageHeight)/2, null);
                graphics.dispose( );
								imageBounds = new Rectangle( bounds);
							}
						}
					}
					break;
				}
				case 1 : { //Stretched
					// Modes 1 and 2 fill the whole bounds and set no imageBounds; paint places
					// them at repaintArea instead.
					buffer = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage( bounds.width, bounds.height, Transparency.TRANSLUCENT);
          Graphics2D graphics = buffer.createGraphics( );
          Globals.renderers.applyHints( graphics);
					graphics.drawImage( panel.image, 0,0, bounds.width, bounds.height, null);
          graphics.dispose( );
					break;
				}
				case 2 : { //Tiled
					buffer = AppSettings2.mainWindow.graphicsConfig.createCompatibleImage( bounds.width, bounds.height, Transparency.TRANSLUCENT);
          Graphics2D graphics = buffer.createGraphics( );
          Globals.renderers.applyHints( graphics);
          int imageWidth  = panel.image.getWidth( null);
          int imageHeight = panel.image.getHeight( null);          
          // Rounds up so a partial tile covers the remainder: width 250 with a 100-pixel image
          // gives 3 columns. A zero image dimension throws here and is printed.
          int colCount  = (bounds.width/imageWidth)+(((bounds.width%imageWidth) > 0) ? 1 : 0);
          int rowCount  = (bounds.height/imageHeight)+(((bounds.height%imageHeight) > 0) ? 1 : 0);
					int dWidth, dHeight;
					for( int c=0; c<colCount; c++) {
						for( int r=0; r<rowCount; r++) {
							dWidth = c*imageWidth;
							dHeight = r*imageHeight;
							// The last column and row copy only what fits: at c = 2 that is source
							// columns 0 to 50, drawn at 200 to 250.
							graphics.drawImage( panel.image, dWidth, dHeight, dWidth+Math.min( imageWidth, bounds.width-imageWidth*c), dHeight+Math.min( imageHeight, bounds.height-imageHeight*r),
																					 0,0,  Math.min( imageWidth, bounds.width-imageWidth*c), Math.min( imageHeight, bounds.height-imageHeight*r), null);
						}
					}
          graphics.dispose( );
					break;
				}
			} //End of switch
		}
	} catch( Exception exc) {
		exc.printStackTrace( );
	}
}

public void paint( Graphics2D g, Rectangle repaintArea) {
	if( buffer != null) {
		clipBounds = g.getClipBounds( );
		switch( fitMode) {
			case 0 : {
				// Drawn only when the clip reaches the centered image, or when there is no clip.
				if( clipBounds == null || clipBounds.intersects( imageBounds)) {
					g.drawImage( buffer, imageBounds.x, imageBounds.y, null);
				}
				break;
			}
			case 1 :
			case 2 : {			
				if( clipBounds == null) {
					g.drawImage( buffer, repaintArea.x,repaintArea.y, null);
				} else {
					if( clipBounds.intersects( repaintArea)) {
						// Copies just the clipped region, shifting source coordinates by the
						// repaintArea origin. A repaintArea at (10,10) with clip (50,60,20,20)
						// takes source (40,50) to (60,70).
						g.drawImage( buffer, 
												 clipBounds.x, clipBounds.y, 
												 clipBounds.x+clipBounds.width, 
												 clipBounds.y+clipBounds.height,
												 clipBounds.x-repaintArea.x, 
												 clipBounds.y-repaintArea.y,
												 clipBounds.x+clipBounds.width-repaintArea.x, 
												 clipBounds.y+clipBounds.height-repaintArea.y, null);
					}
				}
				break;
			}
		}
	}
}

public void refresh( ) {
	if( buffer != null) {
		// Releases the buffer's cached resources but keeps it assigned, so later paints still draw
		// it.
		buffer.flush( );
	}
}

}
