/*
 * Edits an integer level within a range, taken from an IntRange cell, through a spinner and a drag
 * slider. setValue2 reads start, end and level and derives a 0 to 100 percent; pressing the arrow
 * label opens a SliderPopup placed so its thumb sits under the pointer, dragging moves the percent
 * one unit per pixel and recomputes the value, and releasing hides the popup and ends editing.
 * Spinner changes made by the user clamp the value and end editing at once, while changes made
 * from code are kept out through ignoreChanges.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputListener;
import javax.swing.table.TableCellEditor;

public class SliderCellEditor extends BasePanel implements ValueEditor, ChangeListener, MouseInputListener
{
	private TableCellEditor editor;
	private JLabel arrowLabel;
	private SliderPopup popup;
	private StyledSpinner spinner;
	private int minimum;
	private int maximum;
	private int value;
	private int percent;
	private int dragOriginY;
	private int startPercent;
	private int previousValue = 0;
	/**
	 * stateChanged acts only while this is true; it is set false around setModel and setValue so
	 * that updates made from code do not stop editing.
	 */
	private boolean ignoreChanges = true;
	
	public SliderCellEditor(TableCellEditor editor)
	{
		super(new BorderLayout());
		this.editor = editor;
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
			
		//spinner
		spinner = new StyledSpinner();
		spinner.setOpaque(false);
		spinner.setBorder(BorderFactory.createEmptyBorder());
		spinner.addChangeListener(this);
		
		//arrow label
		arrowLabel = new JLabel(Globals.imageLoader.getIcon("vsdown.gif")); 
		arrowLabel.setBorder(BorderFactory.createEtchedBorder(
				UIManager.getColor("controlHighlight"), UIManager.getColor("controlShadow")));
		arrowLabel.setBackground(UIManager.getColor("control"));
		arrowLabel.setOpaque(true);
		arrowLabel.setPreferredSize(new Dimension(15, 14));
		arrowLabel.addMouseListener(this);
		arrowLabel.addMouseMotionListener(this);
		
		//arrange layout
		add(spinner, BorderLayout.CENTER);
		add(arrowLabel, BorderLayout.EAST);
		
		//popup slider
		popup = new SliderPopup(this);
		popup.setSize(16, 114);
	}

	public Component getComponent() 
	{
		return this;
	}
	
	public void setValue2(Object obj) 
	{
		//cast to layout cell
		IntRange cell = (IntRange)obj;
		this.minimum = cell.getStart();
		this.maximum = cell.getEnd();
		this.previousValue = this.value = cell.getLevel();
		
		int offset = -minimum;
		// The level is shifted by -minimum to get a percent. For minimum -10, maximum 10 and
		// value 0 this gives round(10/20*100) = 50.
		this.percent =  (int)Math.round((double)(value + offset) / (maximum + offset) * 100.0);
		
		//set spinner model
		ignoreChanges = false;
		spinner.setModel(new SpinnerNumberModel(value, minimum, maximum, 1));
		ignoreChanges = true;		
	}

	public Object getValue3() 
	{
		return new Integer(value);
	}
	
	public void stateChanged(ChangeEvent e)
	{
		if (ignoreChanges)
		{
			//value in spinner was changed
			int n = ((Integer)spinner.getValue()).intValue();
			// The spinner value is clamped to minimum..maximum before it is stored and committed.
			value = Math.max(minimum, Math.min(maximum, n));
			editor.stopCellEditing();
		}
	}
	
	public void mousePressed(MouseEvent evt)
	{
		previousValue = value;
		
		Point p = evt.getPoint();
		SwingUtilities.convertPointToScreen(p, arrowLabel);		
		startPercent = this.percent;
		// The popup's x is the arrow label's left edge on screen; its y is moved up by 7 plus
		// startPercent, and since SliderPopup draws the thumb at percent + 7, the thumb lands
		// right under the pointer.
		popup.setLocation(p.x - evt.getX(), p.y - 7 - startPercent);
		dragOriginY = evt.getY();
		popup.setVisible(true);
	}
	
	public void mouseReleased(MouseEvent evt)
	{
		popup.setVisible(false);
		editor.stopCellEditing();
	}
	
	public void mouseDragged(MouseEvent evt)
	{
		// One pixel of vertical drag is one percent, clamped to 0..100; with minimum 0, maximum
		// 200, startPercent 25 and a 10-pixel drag down, percent is 35, value is 70, and the
		// percent recomputed from that value is 35 again.
		int percent = this.startPercent + evt.getY()	- dragOriginY;
		if (percent  > 100) percent = 100;
		else if (percent < 0) percent = 0;
		value = minimum + (int)Math.round((double)Math.abs(maximum - minimum) * (double)percent / (double)100.0);
		int offset = -minimum;
		this.percent =  (int)Math.round((double)(value + offset) / (maximum + offset) * 100.0);
		
		ignoreChanges = false;
		spinner.setValue(new Integer(value));
		ignoreChanges = true;
		
		//update popup
		popup.repaint(0);
	}

	public void mouseClicked(MouseEvent evt) 
	{
		//ignore		
	}
	
	public void mouseEntered(MouseEvent evt) {}
	public void mouseExited(MouseEvent evt) {}
	public void mouseMoved(MouseEvent evt) {}
	
	/**
	 * Static accessor that SliderPopup.paint uses to place the thumb.
	 */
	public static int getPercent(SliderCellEditor b)
	{
		return b.percent;
	}
}
