/*
 * Edits a file-path table cell as a label showing only the file name, with a delete icon and a
 * trailing label that starts a pick. Pressing the pick label puts the view manager into mode 10
 * and registers this editor as AppSettings2.activeTool; when handle later receives the chosen
 * ImageEntry it stores the entry's path, clears the tool, restores mode 0 and stops editing.
 * Clearing via the delete icon or a right press on the text stores an empty path and stops editing
 * at once.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class FileCellEditor 
	extends BasePanel 
	implements MouseListener, ValueEditor, SliderListener
{
	private TableCellEditor editor;
	
	private JLabel textLabel;
	private JLabel dropLabel;
	private JLabel deleteLabel;
	
	private String path;
	
	public FileCellEditor(TableCellEditor editor)
	{
		super(new BorderLayout());
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
		this.editor = editor;
		
		//label that starts picking a file
		dropLabel = CallDialogLabel.create();
		dropLabel.addMouseListener(this);
		
		//delete button
		deleteLabel = new JLabel(Globals.imageLoader.getIcon("delete_small.gif"));
		deleteLabel.setBorder(BorderFactory.createEmptyBorder());
		deleteLabel.setPreferredSize(new Dimension(14, 14));
		deleteLabel.setFocusable(false);
		deleteLabel.addMouseListener(this);
		
		//text
		textLabel = new JLabel();
		textLabel.addMouseListener(this);
				
		//wrap text label and delete button in left panel
		JPanel lp = new JPanel(new BorderLayout());
		lp.setOpaque(false);
		lp.add(textLabel, BorderLayout.CENTER);
		lp.add(deleteLabel, BorderLayout.EAST);
		
		//create editor sub panel
		this.add(lp, BorderLayout.CENTER);
		this.add(dropLabel, BorderLayout.EAST); 		
	}
	
	public void mousePressed(MouseEvent evt)
	{
		// Only a right press on the text clears it; a left press on the text does nothing.
		if (evt.getSource().equals(textLabel))
		{
			//remove text
			if (SwingUtilities.isRightMouseButton(evt))
			{
				setValue2("");
				editor.stopCellEditing();
			}
		}
		else if (evt.getSource().equals(deleteLabel))
		{
			//remove text
			setValue2("");
			editor.stopCellEditing();
		}
		else
		{
			//switch to pick mode
			Globals.viewManager.setMode((byte) 10);
			AppSettings2.activeTool = this;
		}
	}
	
	public void mouseExited(MouseEvent evt) {}
	public void mouseEntered(MouseEvent evt) {}
	public void mouseReleased(MouseEvent evt) {}
	public void mouseClicked(MouseEvent evt) {}

	public Component getComponent() 
	{
		return this;
	}
	
	public void setValue2(Object obj) 
	{
		// The value must be a String; an empty string clears the label, and any other path shows
		// only its last name element, so "images/logo.gif" shows "logo.gif" while getValue3 still
		// returns the full path.
		path = (String)obj;
		if (path.equals(""))
		{
			textLabel.setText("");
		}
		else
		{		
			File file = new File(path);
			textLabel.setText(file.getName());
		}
	}

	public Object getValue3() 
	{
		return path;
	}

	public void handle(ImageEntry entry) 
	{
		setValue2(entry.file.getPath());
		AppSettings2.activeTool = null;
		Globals.viewManager.setMode((byte) 0);
		editor.stopCellEditing();
	}
}
