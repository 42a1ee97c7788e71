/*
 * Builds a panel with two toolbars. The main bar holds icon buttons taken from Globals.actionSet,
 * grouped by separators; the secondary bar wraps the panel from AppSettings2.icons. Neither bar
 * can be dragged off, each starts visible or hidden according to Globals.settings, and each can be
 * toggled later through the setters. Globals.actionSet, Globals.settings and AppSettings2.icons
 * are read in the constructor, so they must be set first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;

// Klasse: ToolbarPanel
// für Werkzeugleisten

public class ToolbarPanel extends JPanel
{
  // Komponenten
  private JToolBar mainToolBar, secondaryToolBar;

  // Konstruktor
  public ToolbarPanel()
  {
    // In BorderLayout the main bar at NORTH keeps its preferred height and the secondary bar at
    // CENTER takes the rest; a hidden bar takes no space.
    super(new BorderLayout());

    // --- Hautleiste ---

    // Leiste erzeugen
    this.mainToolBar = new JToolBar();
    // Rollover shows button borders only under the mouse.
    mainToolBar.setRollover(true);
    mainToolBar.setFloatable(false);

    // Schaltflächen einfügen
    mainToolBar.add(Globals.actionSet.newFileAction.createIconButton());

    mainToolBar.add(Globals.actionSet.openFileAction.createIconButton());
    mainToolBar.add(Globals.actionSet.saveAction2.createIconButton());
    mainToolBar.add(Globals.actionSet.newAction.createIconButton());
    mainToolBar.addSeparator();

    mainToolBar.add(Globals.actionSet.saveItem.createIconButton());
    mainToolBar.add(Globals.actionSet.closeItem.createIconButton());
    mainToolBar.add(Globals.actionSet.cutAction.createIconButton());
    mainToolBar.add(Globals.actionSet.previewAction.createIconButton());
    mainToolBar.add(Globals.actionSet.pasteAction3.createIconButton());
    mainToolBar.add(Globals.actionSet.exportAction.createIconButton());
    mainToolBar.addSeparator();

    mainToolBar.add(Globals.actionSet.printAction.createIconButton());
    mainToolBar.add(Globals.actionSet.find.createIconButton());
    mainToolBar.addSeparator();

    mainToolBar.add(Globals.actionSet.flipHorizontal.createIconButton());
    mainToolBar.add(Globals.actionSet.flipVertical.createIconButton());
    mainToolBar.add(Globals.actionSet.pageUp.createIconButton());
    mainToolBar.add(Globals.actionSet.prevPage.createIconButton());
    mainToolBar.addSeparator();

    // This action gets a toggle button, so its button keeps a pressed state, unlike the others.
    mainToolBar.add(Globals.actionSet.reloadAction.createIconToggleButton());
    mainToolBar.addSeparator();

    mainToolBar.add(Globals.actionSet.runAction.createIconButton());
    mainToolBar.add(Globals.actionSet.findNextAction.createIconButton());
    mainToolBar.addSeparator();

    mainToolBar.add(Globals.actionSet.helpAction.createIconButton());

    // --- Zweitleiste ---

    // Leiste erzeugen
    this.secondaryToolBar = new JToolBar();

    // Ränder vorgeben, Komponente einpacken
    secondaryToolBar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    // The empty border pads the bar by 2 pixels on each side, and the margin adds 1 pixel between
    // the border and the content.
    secondaryToolBar.setMargin(new Insets(1, 1, 1, 1));
    secondaryToolBar.add(AppSettings2.icons.getPanel());

    secondaryToolBar.setRollover(true);
    secondaryToolBar.setFloatable(false);

    // Leisten einsetzen
    add(mainToolBar, BorderLayout.NORTH);
    add(secondaryToolBar, BorderLayout.CENTER);

    // Sichtbarkeit aus den Einstellungen übernehmen
    mainToolBar.setVisible(Globals.settings.viewMainbar);
    secondaryToolBar.setVisible(Globals.settings.viewFontPanel);
  }

  // Höhe der Hauptleiste liefern
  public int getToolBarHeight()
  {
    // Höhe zurückgeben
    return mainToolBar.getHeight();
  }

  // Hauptleiste ein- oder ausblenden
  public void setMainToolBarVisible(boolean visible)
  {
    // Only the component changes; the flag in Globals.settings is left as it is.
    mainToolBar.setVisible(visible);
  }

  // Zweitleiste ein- oder ausblenden
  public void setSecondaryToolBarVisible(boolean visible)
  {
    secondaryToolBar.setVisible(visible);
  }
}
