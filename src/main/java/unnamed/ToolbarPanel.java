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
    // BorderLayout stacks the main bar on top and the secondary bar below it.
    super(new BorderLayout());

    // --- Hautleiste ---

    // Leiste erzeugen
    this.mainToolBar = new JToolBar();
    mainToolBar.setRollover(true);
    // The bars cannot be dragged out, so the panel keeps both in place.
    mainToolBar.setFloatable(false);

    // Schaltflächen einfügen
    mainToolBar.add(Globals.actionSet.exit.createIconButton());

    // Buttons are added in the order shown, and separators split them into groups; every action
    // must exist in the action set before this constructor runs.
    mainToolBar.add(Globals.actionSet.saveFile.createIconButton());
    mainToolBar.add(Globals.actionSet.saveAsFile.createIconButton());
    mainToolBar.add(Globals.actionSet.redo.createIconButton());
    mainToolBar.addSeparator();

    mainToolBar.add(Globals.actionSet.replace.createIconButton());
    mainToolBar.add(Globals.actionSet.zoomIn.createIconButton());
    mainToolBar.add(Globals.actionSet.copy.createIconButton());
    mainToolBar.add(Globals.actionSet.zoomOut.createIconButton());
    mainToolBar.add(Globals.actionSet.rotateLeft.createIconButton());
    mainToolBar.add(Globals.actionSet.rotateRight.createIconButton());
    mainToolBar.addSeparator();

    mainToolBar.add(Globals.actionSet.selectAll.createIconButton());
    mainToolBar.add(Globals.actionSet.find.createIconButton());
    mainToolBar.addSeparator();

    mainToolBar.add(Globals.actionSet.flipHorizontal.createIconButton());
    mainToolBar.add(Globals.actionSet.flipVertical.createIconButton());
    mainToolBar.add(Globals.actionSet.alignLeft.createIconButton());
    mainToolBar.add(Globals.actionSet.alignRight.createIconButton());
    mainToolBar.addSeparator();

    // This action contributes its own toolbar component, not an icon button.
    mainToolBar.add(Globals.actionSet.about.createToolBarComponent());
    mainToolBar.addSeparator();

    mainToolBar.add(Globals.actionSet.cut.createIconButton());
    mainToolBar.add(Globals.actionSet.paste.createIconButton());
    mainToolBar.addSeparator();

    mainToolBar.add(Globals.actionSet.lock.createIconButton());

    // --- Zweitleiste ---

    // Leiste erzeugen
    this.secondaryToolBar = new JToolBar();

    // Ränder vorgeben, Komponente einpacken
    secondaryToolBar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    secondaryToolBar.setMargin(new Insets(1, 1, 1, 1));
    // The secondary bar holds one component from AppSettings2.icons.
    secondaryToolBar.add(AppSettings2.icons.getToolBarComponent());

    secondaryToolBar.setRollover(true);
    secondaryToolBar.setFloatable(false);

    // Leisten einsetzen
    add(mainToolBar, BorderLayout.NORTH);
    add(secondaryToolBar, BorderLayout.CENTER);

    // Sichtbarkeit aus den Einstellungen übernehmen
    mainToolBar.setVisible(Globals.settings.viewMainbar);
    // The initial visibility comes from the settings; the setters below change it later.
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
    mainToolBar.setVisible(visible);
  }

  // Zweitleiste ein- oder ausblenden
  public void setSecondaryToolBarVisible(boolean visible)
  {
    secondaryToolBar.setVisible(visible);
  }
}
