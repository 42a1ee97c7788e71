/*
 * Offers a modal dialog for editing the page width and height held in result.pageSize, next to a
 * scaled preview of the page. commitResult loads a Settings object into the two spinners, and each
 * later spinner change writes both values back and rescales the preview. result has to be set
 * before show, since show and the preview read result.pageSize. Closing through cancel also writes
 * the spinner values back, then hides this dialog and shows the parent dialog again, if there is
 * one.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MainDialog extends BaseDialog implements ChangeListener {  
  private Preview preview;	
  private JSpinner widthSpinner;
  private JSpinner heightSpinner;  
  private boolean listening = true;
	  
  public MainDialog(Frame owner, BaseDialog parentDialog) {
    super(owner, true, parentDialog, 13);
    
    // Spinner edits are limited to 1..10000 in steps of 1, and the model holds Integer values,
    // which applySize depends on when it casts.
    widthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
    widthSpinner.addChangeListener(this);
    heightSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
    heightSpinner.addChangeListener(this);
    preview = new Preview();
    
    JPanel paperSizePanel = new JPanel(new GridBagLayout());
	// The shared helper constraints are overwritten before every add. Row 1 holds the width label,
	// its spinner and a unit label, and row 2 holds the same for height. The empty panel in row 3
	// has weights of 1.0 and BOTH fill, so it takes up the spare space.
	AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
	paperSizePanel.add(new JLabel(MessageStrings.values[16]), AppSettings2.helper);	
	AppSettings2.helper.setConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
	paperSizePanel.add(widthSpinner, AppSettings2.helper);	
	AppSettings2.helper.setConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
	paperSizePanel.add(new JLabel(MessageStrings.values[18]), AppSettings2.helper);	
	
	AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
	paperSizePanel.add(new JLabel(MessageStrings.values[17]), AppSettings2.helper);	
	AppSettings2.helper.setConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
	paperSizePanel.add(heightSpinner, AppSettings2.helper);	
	AppSettings2.helper.setConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
	paperSizePanel.add(new JLabel(MessageStrings.values[18]), AppSettings2.helper);	
	AppSettings2.helper.setConstraints(1, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0);
	paperSizePanel.add(new JPanel(), AppSettings2.helper);	
	
	JPanel rightPanel = new JPanel(new GridBagLayout());
	AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
	rightPanel.add(new JLabel(MessageStrings.values[19]), AppSettings2.helper);	
	AppSettings2.helper.setConstraints(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0);
	rightPanel.add(new JPanel(), AppSettings2.helper);	
	
    // The preview sits on the left, the size fields in the centre and the label panel on the
    // right, with 10 pixels between them.
    contentPanel.setLayout(new BorderLayout(10, 0));
    contentPanel.add(preview, BorderLayout.WEST);
    contentPanel.add(paperSizePanel, BorderLayout.CENTER);
    contentPanel.add(rightPanel, BorderLayout.EAST);
  
    pack();  
	setResizable(false);
	setLocationRelativeTo(owner);
  }
  
  /**
   * The preview is rescaled before it is shown, because result may have changed since the last
   * time.
   */
  public void show() {
    preview.updateScale();  	  
    super.show();
  }
  
  public void commitResult(Settings value) {
    result = value;
    // setValue fires stateChanged. Without this flag, setting the width would run applySize while
    // the height spinner still held its old value, and that old height would overwrite
    // result.pageSize.
    listening = false;
    widthSpinner.setValue(new Integer(result.pageSize.width));
    heightSpinner.setValue(new Integer(result.pageSize.height));
    listening = true;
  }
  
  public void cancel() {
	applySize();
    setVisible(false);
	if (parentDialog != null) {
	  parentDialog.show();
	}
  }

  /**
   * Invoked when the target of the listener has changed its state.
   *
   */
  public void stateChanged(ChangeEvent e) {
	// Every user edit to either spinner copies both values into result.pageSize and redraws the
	// preview.
	if (listening) {
	  applySize();
	  preview.updateScale();
	}
  }
  
  private void applySize() {
    result.pageSize.setSize(((Integer)widthSpinner.getValue()).intValue(),((Integer)heightSpinner.getValue()).intValue());
  }	

  /**
   * The preview is a fixed 200x200 box. getPreferredSize returns the current size, so the layout
   * keeps it at that size.
   */
  private class Preview extends JComponent {
	private int margin = 5;
	private int size = 200;
	private Dimension scaled;
	
	public Preview() {
	  setSize(size, size);
      scaled = new Dimension(1, 1);
	}
	
	public Dimension getPreferredSize() {
	  return getSize();	
	}
	
	/**
	 * The page is scaled down only when its larger side exceeds 190 pixels (200 minus two 5-pixel
	 * margins). For example, a 380x95 page gives s = 0.5 and is drawn at 190x48, while a 100x50
	 * page keeps s = 1 and is never enlarged.
	 */
	public void updateScale() {
	  float s;
	  float available = size - 2 * margin;
	  float largest = Math.max(result.pageSize.width, result.pageSize.height);
	  if (largest <= available) {
		s = 1.0f;
	  } else {
		s = available / largest;
	  }
      scaled.setSize(Math.round(result.pageSize.width * s), Math.round(result.pageSize.height * s));
	  repaint();
	}
	
	/**
	 * The page is filled with the paper colour and then outlined in black. The outline is one
	 * pixel smaller so it lands on the filled area's last row and column.
	 */
	public void paint(Graphics g) {
	  g.setColor(result.paperColor);
	  g.fillRect(margin, margin, scaled.width, scaled.height);	
	  g.setColor(Color.black);
      g.drawRect(margin, margin, scaled.width - 1, scaled.height - 1);	
	}
  }	
}
