package unnamed;

/**
 * A frame of an animator (PanelStack): a panel holding the elements shown while this frame is the
 * current one.
 */
public class StackPanel extends ContentPanel {
	/**
	 * Only hands the bag to ContentPanel; a frame keeps no state of its own.
	 */
	public StackPanel(PropertyBag bag) {
		super(bag);
	}
}
