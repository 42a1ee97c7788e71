package unnamed;

import java.awt.AWTEvent;

/**
 * Interface for handling AWT events.
 */
public interface AwtEventHandler {

	// *****************************
	// ************ API ************
	// *****************************

	void handleAwtEvent(AWTEvent event);

}
