/*
 * A table cell editor for a color: it shows the color as a swatch, its red,green,blue values as
 * text, and a pipette icon beside the swatch. Pressing the swatch or the text opens
 * ColorPickerPopup for this panel. Pressing the pipette stores this panel in
 * AppSettings2.activePage and switches Globals.viewManager to mode 2. A picked color arrives
 * through onColorChanged, which sets the swatch and ends editing on the wrapped TableCellEditor.
 * refresh also ends editing, unless the pointer last entered the pipette.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

public class ColorCellEditor extends BasePanel
	implements ValueEditor, MouseListener, ColoredPanel, ColorListener2
{

	public ColorCellEditor(TableCellEditor editor)
	{
		super(new BorderLayout());
		// Transparent so the table cell shows through, with a 2-pixel inset on the right only.
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		this.editor = editor;
		swatch = new JLabel();
		swatch.setOpaque(true);
		swatch.setBorder(BorderFactory.createEtchedBorder(UIManager.getColor("controlHighlight"), UIManager.getColor("controlShadow")));
		swatch.setPreferredSize(new Dimension(25, 14));
		swatch.setFocusable(false);
		swatch.addMouseListener(this);
		pipetteButton = new JLabel(Globals.imageLoader.getIcon("pipette.gif"));
		pipetteButton.setPreferredSize(new Dimension(14, 14));
		pipetteButton.addMouseListener(this);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(swatch, "Center");
		panel.add(pipetteButton, "East");
		valueLabel = new JLabel();
		valueLabel.addMouseListener(this);
		add(valueLabel, "Center");
		add(panel, "East");
		// Starting at white makes the swatch and the text agree before setValue2 supplies a cell
		// value.
		setColor(Color.white);
	}

	public Component getComponent()
	{
		return this;
	}

	public void setValue2(Object obj)
	{
		// A value that is not a Color fails the cast. A null reaches setColor, where
		// color.getRed() throws.
		setColor((Color)obj);
	}

	public Object getValue3()
	{
		// The swatch background is the only store of the value; there is no separate color field.
		return getColor();
	}

	public void mousePressed(MouseEvent mouseevent)
	{
		if(mouseevent.getSource().equals(pipetteButton))
		{
			AppSettings2.activePage = this;
			Globals.viewManager.setMode((byte)2);
		} else
		{
			ColorPickerPopup.show(this);
		}
	}

	public void mouseEntered(MouseEvent mouseevent)
	{
		// True only while the pointer is over the pipette; entering the swatch or the text sets it
		// back to false.
		overPipette = mouseevent.getSource().equals(pipetteButton);
	}

	public void mouseExited(MouseEvent mouseevent)
	{
		overPipette = false;
	}

	public void mouseReleased(MouseEvent mouseevent)
	{
	}

	public void mouseClicked(MouseEvent mouseevent)
	{
	}

	public Color getColor()
	{
		return swatch.getBackground();
	}

	public void setColor(Color color)
	{
		swatch.setBackground(color);
		// The text is the decimal RGB triple without alpha, e.g. Color.orange (255,200,0) shows
		// "255,200,0".
		valueLabel.setText((new StringBuffer()).append(color.getRed()).append(",").append(color.getGreen()).append(",").append(color.getBlue()).toString());
	}

	public JComponent getPanel()
	{
		return swatch;
	}

	/**
	 * A press on the pipette closes the color picker first; the cell then stays open for the
	 * color the pipette picks.
	 */
	public void refresh()
	{
		if (!overPipette)
			editor.stopCellEditing();
	}

	public void onColorChanged(Color color)
	{
		setColor(color);
		editor.stopCellEditing();
	}

	private TableCellEditor editor;
	private JLabel pipetteButton;
	private JLabel swatch;
	private JLabel valueLabel;
	private boolean overPipette;
}
