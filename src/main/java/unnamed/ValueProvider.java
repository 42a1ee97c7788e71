/*
 * Lets the option dialog read the current value from whichever editor is active.
 */
package unnamed;

public interface ValueProvider
{

    Object getValue2();
}
