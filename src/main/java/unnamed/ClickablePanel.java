/*
 * An editor component that shows a text label with an icon label on its right. Pressing the icon
 * opens an options dialog created for the owning cell editor. setValue2 stores a copy of the
 * incoming ScriptArrayInfo and loads that same object into the dialog, and getValue3 returns it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class ClickablePanel extends BasePanel
	implements MouseListener, ValueEditor
{
	private CellEditor2 owner;
	private JLabel label;
	private JLabel iconLabel;

	private OptionsDialog3 popup;
	private ScriptArrayInfo value;
	
	public ClickablePanel(CellEditor2 owner)
	{
		super(new BorderLayout());
		
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		
		this.owner = owner;
		// Only the icon listens for the mouse, so presses on the text label do nothing.
		this.iconLabel = CallDialogLabel.create();
		iconLabel.addMouseListener(this);
		
		label = new JLabel();
		
		add(label, BorderLayout.CENTER);
		add(iconLabel, BorderLayout.EAST);
		
		popup = new OptionsDialog3(this.owner, AppSettings2.mainWindow);
	}

	/**
	 * Reacts on press rather than on a full click, so the dialog opens at once.
	 */
	public void mousePressed(MouseEvent e)
	{
		popup.show();
	}
	
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	
	public Component getComponent()
	{
		return this;
	}
	
	public void setValue2(Object value)
	{
		// The argument must be a ScriptArrayInfo, otherwise the cast throws.
		this.value = ((ScriptArrayInfo)value).copy();
		popup.loadSettings(this.value);
	}
	
	public Object getValue3()
	{
		return value;
	}
}
