/*
 * A final ContentPanel that passes its property bag to the parent class and adds nothing of its
 * own.
 */
package unnamed;

public final class WrappedPanel extends ContentPanel {
    public WrappedPanel(PropertyBag bag) {
        super(bag);
    }
}
