package unnamed;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

/**
 * Static holder for message tables that are filled elsewhere; they are null until then.
 */
public final class DemoNotice
{
  // Nachrichtentexte
  static public String[] messages;

  // Überschriften
  static public String[] titles;

  // feste Meldung für Demoversion, bezogen auf das Hauptfenster ausgeben
  static public final void showDemoNotice()
  {
    // Meldung für die Demoversion ausgeben, bezogen auf das Hauptfenster
    showDemoNoticeFor(AppSettings2.mainWindow);
  }

  // feste Meldung für Demoversion und vorgegebenen Komponenten ausgeben
  static public final void showDemoNoticeFor(Component parentComponent)
  {
    // Meldung für die Demoversion ausgeben
    JOptionPane.showMessageDialog(parentComponent, "Diese Funktion ist nur in der Vollversion verf\u00fcgbar.", "Demoversion", JOptionPane.INFORMATION_MESSAGE);
  }

  // Fehlermeldung zum Dateizugriff ausgeben
  static public final void showFileAccessError(File file, Component parent)
  {
    // The file's name is the dialog title and its full path appears in the message; file must not
    // be null.
    JOptionPane.showMessageDialog(parent, new StringBuffer().append("Auf die Datei '").append(file.getPath()).append("' kann nicht zugegriffen werden.").toString(), file.getName(), JOptionPane.ERROR_MESSAGE);
  }
}
