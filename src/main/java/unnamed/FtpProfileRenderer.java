/*
 * Draws FtpProfile entries in a list by their label and keeps the default renderer's selection and
 * focus look.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer für die Einträge in der Profil-Liste.
 * 
 */
public class FtpProfileRenderer extends DefaultListCellRenderer {

  public FtpProfileRenderer() {

  }

  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

    if (value instanceof FtpProfile) {
      // Any other value keeps the text the superclass took from toString.
      setText(((FtpProfile) value).getLabel());
    }
    return this;
  }
}

// End of FtpProfileRenderer.java
