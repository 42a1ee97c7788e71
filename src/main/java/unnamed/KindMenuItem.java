/*
 * Menu item whose label and icon come from ComponentAssets at its kind index; it keeps that kind
 * so a shared listener can tell items apart.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public class KindMenuItem extends JMenuItem {
  public byte kind;
  private final MainMenuBar owner;

  public KindMenuItem(MainMenuBar owner, byte kind, ActionListener actl) {
    super(ComponentAssets.names[kind], ComponentAssets.icons[kind]);
    this.owner = owner;
    addActionListener(actl);
    this.kind = kind;
  }
}
