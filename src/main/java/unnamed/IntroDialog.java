/*
 * Modal welcome dialog that shows an image in a scroll pane, with a checkbox and a button row
 * beneath it. Pressing the button and closing the window both end in dismiss. When the checkbox is
 * ticked, dismiss clears the global showFirstAid setting, and in every case it hides the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A Dialog that shows a welcome screen. 
 * The checkbox makes it possible to not show this dialog again on future startups.
 */
public class IntroDialog extends JDialog implements ActionListener
{
	private JCheckBox skipAgainCheck;	
	private DialogButtonPanel menuPanel;
	
	
	public IntroDialog(JDialog parent)
	{
		super(parent, "Xpage Internet Studio" + " " + "5.2", true);
				
		JLabel intro = new JLabel(Globals.imageLoader.getIcon("first.jpg"));
		skipAgainCheck = new JCheckBox(LabelStrings2.values[ 11 ]);				
		menuPanel = new DialogButtonPanel(LabelStrings2.values[ 10 ], this, true);
		// The button panel's inner panel is given a BorderLayout, so the checkbox sits at the west
		// and an empty panel fills the centre.
		menuPanel.getPanel().setLayout(new BorderLayout());
		menuPanel.getPanel().add(skipAgainCheck, BorderLayout.WEST);
		menuPanel.getPanel().add(new JPanel(), BorderLayout.CENTER);
		
		JPanel content = new JPanel(new BorderLayout(0, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10 ,10 ,10 ,10));
		content.add(new JScrollPane(intro, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		content.add(menuPanel, BorderLayout.SOUTH);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(content, BorderLayout.CENTER);
		setSize(550, 400);
		setLocationRelativeTo(parent);
		// The default close is turned off so the close box runs through the window listener and
		// dismiss, which reads the checkbox just as the button does.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				closeWindow(IntroDialog.this);
			}
		});
	}
	
	public void actionPerformed(ActionEvent e)
	{		
		dismiss();
	}
	
	private void dismiss()
	{
		// An unticked box leaves the setting as it was, because this code only ever sets it to
		// false.
		if (skipAgainCheck.isSelected())
		{
			Globals.settings.showFirstAid = false;
		}
		// The dialog is hidden, not disposed, so the same instance can be shown again.
		setVisible(false);
	}
	
	public static void closeWindow(IntroDialog d){
		d.dismiss();
	}
}
