/*
 * Shows a picture and sample choices for one component type in a single shared window. showImage
 * fills the title, icon, picture, sample project file and both buttons' visibility from
 * index-aligned tables in ComponentAssets. actionPerformed then starts the animation, opens the
 * sample project or just hides the window. Every way of hiding goes through hideWindow, which
 * records the don't-show choice for the current index.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ImageViewerFrame extends JFrame implements ActionListener {

  private static ImageViewerFrame instance;

  /**
   * Reuses the single instance, refreshing its component tree so a changed look and feel applies.
   */
  public static ImageViewerFrame getInstance() {
    if (instance == null) {
      instance = new ImageViewerFrame();
    } else {
      SwingUtilities.updateComponentTreeUI(instance);
    }
    return instance;
  }


  private JButton openButton;
  private JCheckBox dontShowCheckBox;
  private JLabel imageLabel;
  private ButtonDialogPanel buttonPanel;
  private byte index;
  private File file = null;

  public ImageViewerFrame() {
    imageLabel = new JLabel();

    openButton = new JButton(LabelStrings2.values[21]);
    openButton.addActionListener(this);
    dontShowCheckBox = new JCheckBox(LabelStrings2.values[11]);
    buttonPanel = new ButtonDialogPanel(LabelStrings2.values[12], LabelStrings2.values[10], this,
                                  true);
    buttonPanel.getContentPanel().setLayout(new BorderLayout(10, 0));
    buttonPanel.getContentPanel().add(dontShowCheckBox, BorderLayout.WEST);
    buttonPanel.getContentPanel().add(new JPanel(), BorderLayout.CENTER);
    buttonPanel.getContentPanel().add(openButton, BorderLayout.EAST);

    JPanel buttonPanelWrapper = new JPanel(new BorderLayout(0, 10));
    buttonPanelWrapper.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
        10));
    buttonPanelWrapper.add(new JScrollPane(imageLabel,
                                           JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                           JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
                           BorderLayout.CENTER);
    buttonPanelWrapper.add(buttonPanel, BorderLayout.SOUTH);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(buttonPanelWrapper, BorderLayout.CENTER);

    setBounds(50, 50, 550, 400);
    // Closing is handled by the listener below so it also goes through hideWindow.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e) {
        closeWindow(ImageViewerFrame.this);
      }
    });
  }

  /**
   * The checkbox is cleared on every showing. The OK button shows only when the sample file
   * exists, and the open button only when this platform's animation exists: an executable under
   * animWinDir when the OS name contains "Windows", otherwise a movie under animMovDir.
   */
  public void showImage(byte formIndex) {
    index = formIndex;

    dontShowCheckBox.setSelected(false);

    this.setTitle(ComponentAssets.names[formIndex]);
    this.setIconImage(ComponentAssets.icons[formIndex].getImage());
    imageLabel.setIcon(Globals.imageLoader.getIcon("cpn_".
        concat(String.valueOf(formIndex)).concat(".jpg")));
    file = new File(new File(Paths.samplesDir + ComponentAssets.xpgFiles[formIndex]).
                    getAbsolutePath());
    buttonPanel.setOkVisible(file.exists());

    File movieFile;
    if (System.getProperty("os.name", "").indexOf("Windows") >= 0) {
      movieFile = new File(Paths.animWinDir + ComponentAssets.exeFiles[formIndex]);
    } else {
      movieFile = new File(Paths.animMovDir + ComponentAssets.movFiles[formIndex]);
    }
    openButton.setVisible(movieFile.exists());

    setVisible(true);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals(openButton)) {
      hideWindow();

      // This test ignores case, unlike the one in showImage. On Windows the executable runs
      // directly; elsewhere the movie's file URL, with spaces replaced by %20, goes to the
      // browser. Failures are only printed.
      if (System.getProperty("os.name", "none").toUpperCase().indexOf(
          "WINDOWS") >= 0) {
        File movieFile = new File(Paths.animWinDir + ComponentAssets.exeFiles[index]);
        try {
          Runtime.getRuntime().exec(new String[] {movieFile.getAbsolutePath()});
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else {
        File movieFile = new File(Paths.animMovDir + ComponentAssets.movFiles[index]);
        try {
          SystemLauncher.openBrowser(movieFile.toURL().toExternalForm().
                                      replaceAll(" ", "%20"));
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    } else if (e.getActionCommand().equals("OK")) {
      // The current document is closed first; if that returns false the window stays open and no
      // project is opened.
      boolean okToProceed = true;
      if (Session.documents != null) {
        okToProceed = Session.documents.closeDocument(true);
      }
      if (okToProceed) {
        hideWindow();
        Globals.viewManager.setMode((byte) 0);
        Globals.dialogs.openProject(file, true, false);
      }
    } else {
      hideWindow();
    }


  }

  /**
   * Only a selected checkbox writes to the settings; leaving it clear never switches the aid back
   * on.
   */
  private void hideWindow() {
    if (dontShowCheckBox.isSelected()) {
      Globals.settings.showFirstCpnAid[index] = false;
    }
    setVisible(false);
  }

  public static void closeWindow(ImageViewerFrame win) {
    win.hideWindow();
  }
}
