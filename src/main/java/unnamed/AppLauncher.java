/*
 * Fills the shared ServiceRegistry when it is constructed, then builds the main FTP window lazily.
 * The first showMainWindow call creates the log panel, the file panels, the toolbar, the frame and
 * two progress dialogs. The firstRun flag gates both the one-time setup and refreshLookAndFeel,
 * which does nothing until a window exists.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.SwingUtilities;

public class AppLauncher
{
	private boolean firstRun = true;
	
	/**
	 * Only registers services; no window is created here.
	 */
	public AppLauncher()
	{
		ServiceRegistry.resourceLoader = new ResourceLoader2();
		ServiceRegistry.ftpMessages = new FtpMessages();
		ServiceRegistry.ftpSettings = new FtpSettings();
		ServiceRegistry.modeController = new ModeController();
		ServiceRegistry.ftpActions = new FtpActions();
		ServiceRegistry.fileFormatter = new FileFormatter();
		ServiceRegistry.session = new FtpSession();
	}
	
	public void showMainWindow()
	{
		try
		{
			// Create the main frame and the child 
			// dialogs on the first call.
			if (firstRun)
			{
				// Created before FileTransfer because it is passed to that constructor.
				Services.logPanel = new LogPanel();
				ServiceRegistry.fileTransfer = new FileTransfer(Services.logPanel, true);
				
				// create other panels
				Services.localFiles = new FileManagerPanel();
				Services.remoteFiles = new ContentPanel2();
				Services.timerPanel = new ElapsedTimerPanel();
				Services.toolBar = new FtpToolBar();
				
				Services.ftpFrame = new FtpFrame();
				// Both progress dialogs are owned by the frame, so the frame must exist first.
				Services.connectProgress = new MainProgressDialog(Services.ftpFrame);
				Services.transferProgress = new ProgressDialog3(Services.ftpFrame);
				
				ServiceRegistry.modeController.setEnabled(false); // initially
				
				// Packed only once all panels and dialogs exist, so the preferred size covers
				// every child.
				Services.ftpFrame.pack(); // after everything has been initialized
			}
			
			Services.ftpFrame.show();
			
			if (firstRun)
			{
				// Maximising and divider adjustment happen after the first show, so the dividers
				// are set against the maximised size.
				Services.ftpFrame.setExtendedState(Frame.MAXIMIZED_BOTH);
				Services.ftpFrame.adjustDividers();
				firstRun = false;
			}
			
			Services.ftpFrame.validate();
			Services.ftpFrame.repaint();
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
			SwingUtilities.updateComponentTreeUI(Services.connectProgress);
			SwingUtilities.updateComponentTreeUI(Services.transferProgress);
			SwingUtilities.updateComponentTreeUI(Services.ftpFrame);
		}
	}
}
