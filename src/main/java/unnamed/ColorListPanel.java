/*
 * Edits a list of colors inside a table cell, shown as a caption plus a swatch label and a pipette
 * icon. setValue2 must run first: it copies the incoming list and hands the copy to the shared
 * ColorListDialog. Clicking the swatch opens that dialog. Clicking the pipette marks this panel as
 * the active page and switches the view manager to mode 2. A color reported through onColorChanged
 * is appended to the copy and ends cell editing, so getValue3 then returns the grown list.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ColorListPanel extends BasePanel implements MouseListener, ValueEditor, ColorListener2
{
	private CellEditor2 editor;
	private JLabel label;
	private JLabel colorLabel;
	private JLabel pipetteLabel;
	private ColorListDialog chooser;
	private ArrayList colors;

	public ColorListPanel(CellEditor2 editor)
	{
		super(new BorderLayout());
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		this.editor = editor;
		colorLabel = CallDialogLabel.create();
		colorLabel.addMouseListener(this);
		pipetteLabel = new JLabel(Globals.imageLoader.getIcon("pipette.gif"));
		pipetteLabel.setPreferredSize(new Dimension(14, 14));
		pipetteLabel.addMouseListener(this);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(colorLabel, BorderLayout.CENTER);
		panel.add(pipetteLabel, BorderLayout.EAST);
		label = new JLabel(StringResources.values[15]);
		add(label, BorderLayout.CENTER);
		add(panel, BorderLayout.EAST);
		chooser = new ColorListDialog(this.editor, AppSettings2.mainWindow);
	}

	/**
	 * Both labels share this listener, so the event source decides between pipette mode and
	 * opening the dialog.
	 */
	public void mousePressed(MouseEvent event)
	{
		if (event.getSource().equals(pipetteLabel))
		{
			AppSettings2.activePage = this;
			Globals.viewManager.setMode((byte) 2);
		}
		else
		{
			chooser.show();
		}
	}

	public void mouseExited(MouseEvent event)
	{
		//no op
	}

	public void mouseEntered(MouseEvent event)
	{
		//no op
	}

	public void mouseReleased(MouseEvent event)
	{
		//no op
	}

	public void mouseClicked(MouseEvent event)
	{
		//no op
	}

	public Component getComponent()
	{
		return this;
	}

	/**
	 * Copying keeps additions from onColorChanged out of the caller's list until the editor reads
	 * them back through getValue3.
	 */
	public void setValue2(Object value)
	{
		colors = new ArrayList((ArrayList) value);
		chooser.setColors(colors);
	}

	public Object getValue3()
	{
		return colors;
	}

	/**
	 * Needs setValue2 to have set colors first; stopping the edit right after the add makes the
	 * editor collect the new value at once.
	 */
	public void onColorChanged(Color color)
	{
		colors.add(color);
		editor.stopCellEditing();
	}
}
