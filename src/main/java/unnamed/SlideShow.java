package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Panel that shows one page at a time and, once all pages have loaded, cycles through them on a
 * daemon thread.
 */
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
	// Page slots are sized from the page count at construction; a page index outside it throws.
	pages = new BackgroundPanel[ context.getInt( LayoutKeys.PAGE_COUNT)];
}

public void updateBounds( Rectangle bounds) {
	for( int p=0; p<pages.length; p++) {
		if( pages[p] != null) {
			pages[p].context.putInt( LayoutKeys.WIDTH, bounds.width);
			pages[p].context.putInt( LayoutKeys.HEIGHT, bounds.height);
			pages[p].context.updateBounds( );
			pages[p].context.refresh( );
		}
	}
}

public void bindData( Object prty) {
	if( prty.equals( LayoutKeys.CURRENT_PAGE )) {
	  selectedIndex = context.getInt( LayoutKeys.CURRENT_PAGE );
	  repaint( );
	}
}

public void paint( Graphics g) {
	// Nothing paints until the selected page has been added.
	if( pages != null && pages[selectedIndex] != null) {
		pages[selectedIndex].paint( g);
	}
}

public void addPage( BackgroundPanel page) {
	int pageNum = page.context.getInt( LayoutKeys.PAGE_INDEX);
	// A page index that is already filled is ignored, so duplicates do not raise loadedCount.
	if( pages[pageNum] == null) {
		loadedCount++;
		pages[pageNum] = page;
		add( page);
		attachListeners(( PaintablePanel) page);		
		// The cycling thread starts only once, when the last missing page arrives.
		if( loadedCount == context.getInt( LayoutKeys.PAGE_COUNT)) {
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
		  TextLayoutElement src = pages[context.getInt( LayoutKeys.CURRENT_PAGE)].context;
		  src.controller.activate( );
			// Each page sets its own delay before moving on.
			Thread.sleep( src.getInt( LayoutKeys.PAGE_DELAY));
			if( running) {
				int newVal = 0;
				if( forward) {
					newVal = context.getInt( LayoutKeys.CURRENT_PAGE)+1;
					// At the end, bounce mode steps back to the second-to-last page, e.g. with 4
					// pages index 4 becomes 2; otherwise it wraps to 0 and counts a run.
					if( newVal == loadedCount) {
						if( context.getBoolean( LayoutKeys.BOUNCE)) {
							forward = false;
							newVal-=2;
						} else {
							runCount++;
							newVal = 0;
						}
					}
				} else {
					newVal = context.getInt( LayoutKeys.CURRENT_PAGE)-1;
					// Without bounce, going backward is not wrapped, so a negative index reaches
					// the page lookup and the exception ends the loop.
					if( newVal < 0 && context.getBoolean( LayoutKeys.BOUNCE)) {
						runCount++;
						forward = true;
						newVal  = 1;
					}
				}
				// A repeat count of 0 means cycle forever.
				if( context.getInt( LayoutKeys.REPEAT_COUNT ) != 0 && runCount >= context.getInt( LayoutKeys.REPEAT_COUNT)) {
					running = false;
				} else {
					context.putInt( LayoutKeys.CURRENT_PAGE, newVal);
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
