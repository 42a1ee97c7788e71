/*
 * A callback interface with four notifications, deleted, added, changed and removed, each carrying
 * an int.
 */
package unnamed;

public interface IntEventListener
{
    public abstract void notifyDeleted(int i);
    public abstract void notifyAdded(int i);
    public abstract void notifyChanged(int i);
    public abstract void notifyRemoved(int i);
}
