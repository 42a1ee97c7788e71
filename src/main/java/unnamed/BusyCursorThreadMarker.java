/*
 * An empty class whose type appears as the ignored second parameter of the public BusyCursorThread
 * constructor.
 */
package unnamed;

public class BusyCursorThreadMarker
{
}
