/*
 * Single shared progress dialog with an indeterminate bar and one cancel button. showDialog
 * creates it on first use and replaces the callback on each call; the button runs the callback and
 * then hides the dialog. setVisible disables the main window while the dialog is visible, and the
 * window close control does nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressDialog extends JDialog implements ActionListener {

	/**
	 * Created lazily by showDialog and kept for reuse; hideDialog and refreshUI do nothing until
	 * it exists.
	 */
	private static ProgressDialog instance;
	
	private Callback listener;
	private  DialogButtonPanel buttons;
	
	public static void showDialog(Frame owner, Callback callback)
  	{        
        if (instance == null)
            instance = new ProgressDialog(owner);
        // Each call replaces the callback, so only the latest caller is told about a cancel.
        instance.listener = callback;
        instance.show();
	}
	
	public static void hideDialog()
    {        
        if (instance != null) 
        {
            instance.setVisible(false);            
        }    
    }
    
    public static void refreshUI()
    {
        if (instance != null)        
            SwingUtilities.updateComponentTreeUI(instance);        
    }
    
	private ProgressDialog(Frame owner)
	{
	
			super(owner,TextResources.texts[16], false);
		
			JProgressBar bar = new JProgressBar();
			bar.setIndeterminate(true);
			
			JPanel panel = new JPanel(new GridLayout(2, 1, 0, 10));
			panel.add(new JLabel(TextResources.texts[6]));
			panel.add(bar);
			
			buttons = new DialogButtonPanel(TextResources.texts[9], this, true);
			
			JPanel pnlContent = new JPanel(new BorderLayout(0, 10));
			pnlContent.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			pnlContent.add(panel, BorderLayout.CENTER);
			pnlContent.add(buttons, BorderLayout.SOUTH);

			setContentPane(pnlContent);
		
			pack();
			setResizable(false);
			setLocationRelativeTo(owner);
		
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		//tell to listener of cancel to stop whatever it's doing
		listener.invoke();
		
		//hide dialog
		setVisible(false);
	}

	/**
	 * Every hide, whether from the button or from hideDialog, re-enables the main window.
	 */
	public void setVisible(boolean visible)
	{
		AppSettings2.mainWindow.setEnabled(!visible);
		
		super.setVisible(visible);
	}

}
