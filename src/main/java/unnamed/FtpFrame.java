/*
 * Window for the FTP module, built from panels shared through Services. The local and remote file
 * views sit side by side above the log and timer panel, with the toolbar on top. Closing
 * disconnects any active session and then only hides the frame.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Rahmen für den FTP-Dialog.
 */
public class FtpFrame extends JFrame
{
  private JSplitPane splitPane1, splitPane2;

  public FtpFrame()
  {
    super("Xpage FTP");
    // Default closing is turned off, so the windowClosing listener alone decides what happens.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

    JPanel rightPanel = new JPanel(new BorderLayout());
    rightPanel.add(Services.logPanel, BorderLayout.CENTER);
    rightPanel.add(Services.timerPanel, BorderLayout.SOUTH);

    splitPane1 = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, Services.localFiles, Services.remoteFiles);
    splitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, splitPane1, rightPanel);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(Services.toolBar, BorderLayout.NORTH);
    getContentPane().add(splitPane2, BorderLayout.CENTER);

    setIconImage(Globals.imageLoader.loadImage("ftp.gif"));
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        onWindowClosing();
      }
    });
  }

  /**
   * Aktion beim Klick auf die Schließ-Box.
   */
  public void onWindowClosing()
  {
    // An open connection is closed before the frame is hidden.
    if (ServiceRegistry.session.isActive()) {
      ServiceRegistry.session.disconnect(true);
    }
    setVisible(false);
  }

  public void adjustDividers()
  {
    // Proportional divider locations take effect only once the split panes have a real size. This
    // gives the file views 80% of the height and splits them evenly.
    splitPane2.setDividerLocation(0.8);
    splitPane1.setDividerLocation(0.5);
    splitPane2.validate();
    splitPane1.validate();

    Services.localFiles.refreshSplit();
    Services.remoteFiles.resetSplit();
  }
}
