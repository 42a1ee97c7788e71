package unnamed;

import java.awt.Frame;

import javax.swing.SwingUtilities;

public class AppLauncher
{
	private boolean firstRun = true;
	
	public AppLauncher()
	{
		ServiceRegistry.resourceLoader = new ResourceLoader2();
		ServiceRegistry.ftpMessages = new FtpMessages();
		ServiceRegistry.ftpSettings = new FtpSettings();
		ServiceRegistry.modeController = new ModeController();
		ServiceRegistry.ftpActions = new FtpActions();
		ServiceRegistry.fileFormatter = new FileFormatter();
		ServiceRegistry.irHandler = new FtpSession();
	}
	
	/**
	 * The frame and its dialogs are built only on the first call; later calls only show, validate
	 * and repaint it.
	 */
	public void showMainWindow()
	{
		try
		{
			// Create the main frame and the child 
			// dialogs on the first call.
			if (firstRun)
			{
				Services.documentRegistry = new LogPanel();
				ServiceRegistry.fileTransfer = new FileTransfer(Services.documentRegistry, true);
				
				// create other panels
				Services.fontRegistry = new FileManagerPanel();
				Services.styleRegistry = new ContentPanel2();
				Services.colorRegistry = new ElapsedTimerPanel();
				Services.fileRegistry = new FtpToolBar();
				
				Services.editRegistry = new FtpFrame();
				Services.mainFrame = new MainProgressDialog(Services.editRegistry);
				Services.toolPanel = new ProgressDialog3(Services.editRegistry);
				
				ServiceRegistry.modeController.setEnabled(false); // initially
				
				// Packing waits until every panel and dialog exists so the frame is sized with all
				// of them.
				Services.editRegistry.pack(); // after everything has been initialized
			}
			
			Services.editRegistry.show();
			
			if (firstRun)
			{
				// Maximizing and adjusting dividers run after show and only on the first call.
				Services.editRegistry.setExtendedState(Frame.MAXIMIZED_BOTH);
				Services.editRegistry.adjustDividers();
				firstRun = false;
			}
			
			Services.editRegistry.validate();
			Services.editRegistry.repaint();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void refreshLookAndFeel()
	{
		// Refresh the UI of all frames once they have been created.
		if (!firstRun)
		{
			SwingUtilities.updateComponentTreeUI(Services.mainFrame);
			SwingUtilities.updateComponentTreeUI(Services.toolPanel);
			SwingUtilities.updateComponentTreeUI(Services.editRegistry);
		}
	}
}
