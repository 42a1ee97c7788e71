/*
 * A progress dialog for one long operation, shared through a single instance that is created on
 * first use. start resets the dialog, disables the main window and shows it. setStatus,
 * setProgress and resetProgress then drive the step bar, and onValueChanged appends colored lines
 * to the message log. setDone ends the running phase. The single button and the window's close box
 * both go through handleButton: while running, the first press cancels through Globals.editors and
 * a second press closes. After setDone, one press closes. finish re-enables the main window and
 * then notifies the callback.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class AppController extends JDialog
    implements ActionListener, ValueListener
{
	/**
	 * Created on first getInstance call; refreshLookAndFeel leaves it alone until then.
	 */
	private static AppController instance = null;
	
	public static AppController getInstance()
	{
		if (instance == null)
			instance = new AppController();
		
		return instance;
	}
	
	public static void refreshLookAndFeel()
	{
		if (instance != null)
			SwingUtilities.updateComponentTreeUI(instance);
	}


    private JProgressBar overallProgress;
    private JProgressBar stepProgress;
    private JLabel statusLabel;
    private JList messageList;
    private DefaultListModel listModel;
    private JScrollPane scrollPane;
    private JToggleButton detailsToggle;
    private DialogButtonPanel buttonPanel;

    /**
     * Together with running, this picks what handleButton does. start resets both flags, and
     * setDone clears running.
     */
    private boolean stopRequested = false;
    private boolean running = false;

    /**
     * Refreshed by finish if not null; it is replaced on every start.
     */
    private Updatable callback;

    public AppController()
    {
        // The dialog is non-modal, so start disables the owner window itself and finish is the
        // only place that enables it again.
        super(AppSettings2.mainWindow, "", false);
        
        overallProgress = new JProgressBar();
        overallProgress.setStringPainted(false);
        
        // The range is 0 to 100, so setProgress callers pass a percentage; the bar's model clamps
        // values outside that range.
        stepProgress = new JProgressBar(0, 100);
        stepProgress.setStringPainted(true);
        stepProgress.setString("");
        stepProgress.setIndeterminate(false);

        // Holds NamedColor rows added only by onValueChanged and emptied by each start.
        messageList = new JList(listModel = new DefaultListModel());
		messageList.setCellRenderer(new IndexedListCellRenderer());
        scrollPane = new JScrollPane(messageList);
        scrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
        // The log stays hidden until the details toggle is selected.
        scrollPane.setVisible(false);
        
        statusLabel = new JLabel();

        detailsToggle = new JToggleButton(Strings2.values[23], false);
        detailsToggle.addActionListener(this);
        
        // This first label is overwritten by start and setDone. The panel's inner area is relaid
        // to carry the status label on its west side.
        buttonPanel = new DialogButtonPanel("WWWWWWWWWW", this, true);
        buttonPanel.getPanel().setLayout(new BorderLayout());
        buttonPanel.getPanel().add(statusLabel, BorderLayout.WEST);
        buttonPanel.getPanel().add(new JPanel(), BorderLayout.CENTER);
        
        JPanel container = new JPanel(new GridBagLayout());

		// Rows 1 to 4 hold the overall bar, step bar, toggle and log. Only the log row has
		// vertical weight, so it alone takes extra height.
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0);        
        container.add(overallProgress, AppSettings2.helper);
        
		AppSettings2.helper.setConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0);        
        container.add(stepProgress, AppSettings2.helper);
        
		AppSettings2.helper.setConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0);        
		container.add(detailsToggle, AppSettings2.helper);

		AppSettings2.helper.setConstraints(1, 4, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 10, 10), 0, 0);        
        container.add(scrollPane, AppSettings2.helper);
        
        JPanel panel = new JPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(container, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        
        setContentPane(panel);

        pack();
        setResizable(false);
        setLocationRelativeTo(null);
        // The close box does not hide the dialog directly; it follows the same stop-then-close
        // steps as the button.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() { 
            public void windowClosing(WindowEvent e) { onWindowClosing(AppController.this); }
        });
    }
    
    /**
     * Keeps the packed height but forces the width to 450, so toggling the log changes only the
     * height.
     */
    public void pack()
    {
    	super.pack();
    	setSize(450, getHeight());
    	validate();
    	repaint();
    }

    /**
     * session must not be null, because its title is read for the window title.
     */
    public void start(DocumentManager session, Updatable callback)
    {
        this.callback = callback;
        setTitle(Strings2.values[3] + " " + session.getTitle());
        
        listModel.clear();
        buttonPanel.setButtonEnabled(true);
        overallProgress.setIndeterminate(true);
        statusLabel.setText(Strings2.values[4]);
        buttonPanel.setButtonText(StringResources.values[8]);
        resetProgress();
        
        stopRequested = false;
        running = true;
        
        // show returns immediately because the dialog is non-modal; the main window stays disabled
        // until finish.
        AppSettings2.mainWindow.setEnabled(false);
        show();
    }
    
    private void finish()
    {
        AppSettings2.mainWindow.setEnabled(true);
        setVisible(false);
        
        if (callback != null)
            callback.refresh();
    }

    public void setStatus(String name)
    {
        stepProgress.setValue(0);
        stepProgress.setString(name);
    }

    public void setProgress(int value)
    {
        stepProgress.setValue(value);
    }

    public void resetProgress()
    {
        stepProgress.setValue(0);
        stepProgress.setString("");
    }
    
    /**
     * The details toggle shows or hides the log and repacks. Any other source, namely the panel's
     * button, goes to handleButton.
     */
    public void actionPerformed(ActionEvent e)
    {
    	if (e.getSource().equals(detailsToggle))
    	{
    		scrollPane.setVisible(detailsToggle.isSelected());
    		pack();
    	}
    	else
        	handleButton();
    }

    /**
     * While running with no stop yet, this requests cancellation and leaves the dialog open. While
     * running after a stop request, it disables the button and closes without waiting for setDone.
     * When not running, it just closes.
     */
    private void handleButton()
    {
        if (running)
        {
            if (!stopRequested)
            {
                stopRequested = true;
                Globals.editors.cancel();
                overallProgress.setIndeterminate(false);
                overallProgress.setString(Strings2.values[7]);
            }
            else
            {
                buttonPanel.setButtonEnabled(false);
                finish();
            }
        }
        else
        {
            finish();
        }
    }
    
    public static void onWindowClosing(AppController dialog)
    {
    	dialog.handleButton();
    }
    
    /**
     * result picks message 5 for true or 6 for false. After this, the button closes the dialog.
     */
    public void setDone(boolean result)
    {
        statusLabel.setText(Strings2.values[result ? 5 : 6]);
        overallProgress.setIndeterminate(false);
        buttonPanel.setButtonText(StringResources.values[9]);
        running = false;
    }
    
    /**
     * Non-null values are expected, since the fallback branch calls toString. After any branch,
     * the view scrolls to the newest row.
     */
    public void onValueChanged(Object value)
    {
    	if (value instanceof Option)
    	{
    		Option o = (Option)value;
    		Color color = o.isOk() ? Color.blue : Color.red;
    		// Mapping CR to LF lets "a\r\nb" split into just "a" and "b", because the tokenizer
    		// skips empty tokens.
    		StringTokenizer t = new StringTokenizer(o.getLabel().replaceAll("\r", "\n"), "\n");
    		
    		while (t.hasMoreTokens())
				listModel.addElement(new NamedColor(" << " + t.nextToken(), color));
    	}
    	else if (value instanceof TextHolder)
    	{
    		TextHolder t = (TextHolder)value;
    		listModel.addElement(new NamedColor(" -- " + t.getText(), Color.red));
    	}
    	else
    	{
    		String str = value.toString();
    		// hide the password of a PASS command in the log
    		if (str.startsWith("PASS"))
    		{
    			StringBuffer buf = new StringBuffer();
    			buf.append("PASS ");
    			
				// One star is written per character after the first five. For example, "PASS
				// secret" (11 characters) gets 6 stars, and a bare "PASS" becomes "PASS " with
				// none.
				for (int x = 0; x < str.length() - 5; x ++)
					buf.append("*");
					
				str = buf.toString();
    		}
    		
    		listModel.addElement(new NamedColor(" >> " + str, Color.black));
    	}
    	
    	// The list cannot be empty here, because a row was just added, so size is always a valid
    	// last index.
    	int size = listModel.getSize() - 1;
   		scrollPane.getViewport().scrollRectToVisible(messageList.getCellBounds(size, size));
   		messageList.repaint();
    }
}
