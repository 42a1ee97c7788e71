/*
 * A panel holding a single centred label taken from StringTable6.names[11].
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlaceholderPanel extends JPanel
{
	private JLabel label = new JLabel(StringTable6.names[11]);

	public PlaceholderPanel()
	{
		super(new BorderLayout());
		add(label, BorderLayout.CENTER);
	}
}
