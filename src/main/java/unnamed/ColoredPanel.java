package unnamed;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * Implementations expose one colour and a way to redraw after it changes.
 */
public interface ColoredPanel {
	/**
	 * Returns this component as <code>JComponent</code>.
	 * @return This component.
	 */
	public JComponent getPanel();

	/**
	 * Returns the current color.
	 * @return The color.
	 */
	public Color getColor();

	/**
	 * Sets the current color.
	 * @param color
	 *            The new color to be set.
	 */
	public void setColor(Color color);

	/**
	 * Refreshes the panel.
	 */
	public void refresh();
}
