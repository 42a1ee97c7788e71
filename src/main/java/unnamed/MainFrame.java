/*
 * Main application window. The constructor loads the icon and records the default screen
 * configuration, which other code uses to create compatible images. buildLayout must run after
 * AppSettings2.controller and statusBar exist. It puts the controller in the layered pane's
 * default layer and the status bar above it. Internal frames go on the drag layer so they float
 * over the controller. Closing the window goes through exitApplication, which exits only if the
 * open document closes.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;

public class MainFrame extends JFrame {
	
	public JLayeredPane layeredPane;
	public GraphicsConfiguration graphicsConfig;
	
	public MainFrame() {
		super("Xpage Internet Studio");
		this.setIconImage(Globals.imageLoader.loadImage("xpage.gif"));
		this.layeredPane = new JLayeredPane();
		this.graphicsConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}
	
	public void buildLayout() {
		
		layeredPane.add(AppSettings2.controller, JLayeredPane.DEFAULT_LAYER);
		layeredPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// JLayeredPane has no layout manager by default, so this listener keeps the
				// controller the same size as the pane.
				if(AppSettings2.controller.getSize() != layeredPane.getSize()) {
					AppSettings2.controller.setSize(layeredPane.getSize());
					AppSettings2.controller.validate();
				}
			}
		});
		
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(AppSettings2.statusBar, BorderLayout.NORTH);
		this.getContentPane().add(layeredPane, BorderLayout.CENTER);
		// Closing is left to the window listener, so that exitApplication can cancel it.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { exitApplication(); }
			public void windowActivated(WindowEvent e) { AppSettings2.styles.imageManager.updatePasteState(); }
		});
		
		//independent pasting
		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_DOWN_MASK);
		// Registered for WHEN_IN_FOCUSED_WINDOW, so Ctrl+V triggers openAction wherever focus is
		// inside this window.
		layeredPane.getActionMap().put("PASTE3", Globals.actionSet.openAction);
		layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(paste, "PASTE3");
	}
	
	public void addFrame(JInternalFrame frame) { this.layeredPane.add(frame, JLayeredPane.DRAG_LAYER); }
	public void refreshWorkspace() {
		AppSettings2.controller.initPalettes();
		// Visits all nine frame slots and skips the empty ones.
		for(int i = 0; i < 9; i++) {
			if(VersionInfo.frames[i] != null) VersionInfo.frames[i].update();
		}
		AppSettings2.controller.validate();
	}
	
	/**
	 * If closeDocument returns false, nothing is saved and the application keeps running.
	 * Otherwise settings, recent files and palettes are saved, resources are released and
	 * connections closed before the process exits with status 0.
	 */
	public void exitApplication() {
		boolean result = true;
		
		if(Session.documents != null)
			result = Session.documents.closeDocument(false);
		
		if(result) {
			Globals.mediaPlayers.saveToFile();
			AppSettings2.controller.saveToFile();
			for(int i = 0; i < 9; i++) {
				if(VersionInfo.frames[i] != null)
					VersionInfo.frames[i].release();
			}
			Globals.treeModels.saveRecentFiles();
			Globals.treeModels.prepareWorkDirs(true, true, true);
			AppSettings2.listener.saveSettings();
			Globals.settings.save();
			Globals.clipboard.clear();
			ConnectDialog.disconnect();
			IpAddressDialog.applyConfig();
			System.exit(0);
		}
	} //exitApplication
	
} //MainFrame
