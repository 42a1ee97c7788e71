/*
 * Shows one of several page panels at a time and cycles through them on a daemon thread. Pages
 * arrive through addPage at their own index, and the thread starts once the expected count has
 * loaded. The current index lives in the context under VALUE_51: the thread writes it, bindData
 * repaints when told it changed, and paint delegates to that page.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;

public class SlideShow extends PaintablePanel
                       implements Runnable {
					   
private boolean running = true;

private boolean forward  = true;
private int     loadedCount = 0;
private int     runCount   = 0;
private int     selectedIndex  = 0;

private BackgroundPanel[] pages;
private Thread  thread;

public SlideShow( TextLayoutElement context) {
	super( context);
	effectsEnabled = false;
	setLayout( null);
	pages = new BackgroundPanel[ context.getInt( IntegerConstants.VALUE_52)];
}

public void updateBounds( Rectangle bounds) {
	for( int p=0; p<pages.length; p++) {
		if( pages[p] != null) {
			pages[p].context.setIntProperty( IntegerConstants.VALUE_7, bounds.width);
			pages[p].context.setIntProperty( IntegerConstants.VALUE_8, bounds.height);
			pages[p].context.updateBounds( );
			pages[p].context.refresh( );
		}
	}
}

public void bindData( Object prty) {
	if( prty.equals( IntegerConstants.VALUE_51 )) {
	  selectedIndex = context.getInt( IntegerConstants.VALUE_51 );
	  repaint( );
	}
}

public void paint( Graphics g) {
	if( pages != null && pages[selectedIndex] != null) {
		pages[selectedIndex].paint( g);
	}
}

public void addPage( BackgroundPanel page) {
	int pageNum = page.context.getInt( IntegerConstants.VALUE_53);
	// A repeated page number is ignored, so loadedCount counts distinct pages.
	if( pages[pageNum] == null) {
		loadedCount++;
		pages[pageNum] = page;
		add( page);
		attachListeners(( PaintablePanel) page);		
		if( loadedCount == context.getInt( IntegerConstants.VALUE_52)) {
			//All the pages have been loaded, begin cycling
			thread = new Thread( this);
			thread.setDaemon( true);
			thread.start( );
		}		
	}
}

public void run( ) {
	while( running) {
		try {			
		  TextLayoutElement src = pages[context.getInt( IntegerConstants.VALUE_51)].context;
		  src.controller.startFirst( );
			// Each page holds its own display time, in milliseconds, under VALUE_56.
			Thread.sleep( src.getInt( IntegerConstants.VALUE_56));
			if( running) {
				int newVal = 0;
				if( forward) {
					newVal = context.getInt( IntegerConstants.VALUE_51)+1;
					// At the end, a true VALUE_55 bounces back and runs backwards, so with 3 pages
					// index 2 goes to 1. Otherwise the index wraps to 0 and a run is counted.
					if( newVal == loadedCount) {
						if( context.getBoolean( IntegerConstants.VALUE_55)) {
							forward = false;
							newVal-=2;
						} else {
							runCount++;
							newVal = 0;
						}
					}
				} else {
					newVal = context.getInt( IntegerConstants.VALUE_51)-1;
					// Going backwards, passing index 0 counts a run and turns forward again at
					// index 1.
					if( newVal < 0 && context.getBoolean( IntegerConstants.VALUE_55)) {
						runCount++;
						forward = true;
						newVal  = 1;
					}
				}
				// A VALUE_54 of 0 means no run limit; otherwise the loop stops once that many runs
				// are counted.
				if( context.getInt( IntegerConstants.VALUE_54 ) != 0 && runCount >= context.getInt( IntegerConstants.VALUE_54)) {
					running = false;
				} else {
					context.setIntProperty( IntegerConstants.VALUE_51, newVal);
				}				
			}
		} catch( Exception exc) {
			exc.printStackTrace( );
			running = false;
		}
	}
	onPrepare( );
}

public void onPrepare( ) {
	if( thread != null) {
		running = false;	
	}
}

public void setCursor( Cursor cursor) {
	super.setCursor( cursor);
	for( int i=0; i<pages.length; i++) {
		if( pages[i] != null) {
			pages[i].setCursor( cursor);
		} 
	}
}

}
