package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Draws an outline around the component's bounds.
 */
public class ShadowBox extends JComponent {

	public void paintComponent(Graphics g) {
		g.setColor(UIManager.getColor("controlDkShadow"));
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}

}
